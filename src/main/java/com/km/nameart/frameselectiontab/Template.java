/*
 * Serializable record of one poster template as parsed from JSON; the selection screen passes its
 * background path, color, positions and angles to the editor as string extras, and pro decides
 * whether a purchase is needed first.
 */
package com.km.nameart.frameselectiontab;

import java.io.Serializable;
import java.util.ArrayList;

public class Template implements Serializable
{
	public String bgPath;
	public String bgPreview;
	public String position1;
	public String position2;
	public String color;
	public ArrayList<Sticker> stickers;
	public boolean pro;
	public String angle1;
	public String angle2;

	@Override
	public String toString()
	{
		return "Template [bg_path=" + bgPath + ", bg_preview=" + bgPreview + ", stickerlist=" + stickers + ", position1 = "+position1+"position2 = "+
		position2
			+ "]";
	}
}
