package com.km.tattoonamephotoeditor.shapes;

import android.graphics.Path;

/**
 * Class that defines a single SVG Path Item.
 * Multiple paths make up a complete SVG image.
 */
public class SvgPathItem
{
	/** SVG Path */
	private Path path = new Path();

	/**
	 * The path starts empty; shapes are added to the Path getPath returns.
	 */
	public SvgPathItem()
	{
	}

	public Path getPath()
	{
		return path;
	}

	@Override
	public String toString()
	{
		// The output is labelled PathSegment, not SvgPathItem.
		return "PathSegment [path=" + path + "]";
	}
}
