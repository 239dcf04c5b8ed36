/*
 * Serializable record for one overlay item of a template, filled field by field from a stickerlist
 * entry by TemplateParser; every field except rotation keeps the raw JSON text, including size,
 * color and positions.
 */
package com.km.nameart.frameselectiontab;

import java.io.Serializable;

public class Sticker implements Serializable
{
	public String type;
	public String content;
	public String font;
	public String fontSize;
	public String fontColor;
	public float rotation;
	public String position;
	public String path;
	public String centerPosition;

	@Override
	public String toString()
	{
		return "Sticker [type=" + type + ", content="+ content +", font="+ font + ", font_size=" + fontSize +  ", font_color=" + fontColor +", rotation="+ rotation
			+ ", position=" + position + ", path=" + path +", centerPosition="+centerPosition+ "]";
	}
}
