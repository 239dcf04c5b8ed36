/*
 * Turns the categories JSON asset into Category objects holding Template and Sticker lists.
 * loadCategories reads the text through TemplateAssetReader and hands it to parseCategories, which
 * walks the categories array and calls parseTemplate for each poster. Each field is copied only
 * when its key exists, so absent keys leave Java defaults: null strings, false for pro and 0 for
 * rotation. Errors are caught at three levels: a file error keeps the categories added so far, a
 * template error returns the fields read so far, and a failing sticker is dropped.
 */
package com.km.nameart.frameselectiontab;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TemplateParser
{
	public static ArrayList<Category> loadCategories(Context context, String fileName)
	{
		String categoriesData = TemplateAssetReader.readAssetText(context, fileName);
		return parseCategories(categoriesData);
	}

	public static ArrayList<Category> parseCategories(String categoriesData)
	{
		ArrayList<Category> categories = new ArrayList<>();
		try
		{
			// A null or malformed string fails here and the catch below returns an empty list.
			JSONObject object = new JSONObject(categoriesData);
			// Without a categories key the result is an empty list.
			if (object.has("categories"))
			{
				JSONArray jsonArray = object.getJSONArray("categories");
				for (int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Category category = new Category();
					// A category is added even without name or posters, so its tab title can be
					// null and its templates null.
					if (jsonObject.has("name"))
					{
						category.name = jsonObject.getString("name");
					}
					if (jsonObject.has("posters"))
					{
						JSONArray postersArray = jsonObject.getJSONArray("posters");
						ArrayList<Template> posters = new ArrayList<>();
						for (int j = 0; j < postersArray.length(); j++)
						{
							// Each poster object is turned back into a string for parseTemplate; a
							// bad poster still gives a Template with the fields read before the
							// error.
							Template template = parseTemplate(postersArray.getJSONObject(j).toString());
							posters.add(template);
						}
						category.templates = posters;
					}
					categories.add(category);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Never null; an error partway through the array keeps the categories added before it.
		return categories;
	}

	public static Template parseTemplate(String templateData)
	{
		Template template = new Template();
		try
		{
			JSONObject jsonObject = new JSONObject(templateData);
			if (jsonObject.has("bg_path"))
			{
				template.bgPath = jsonObject.getString("bg_path");
			}
			if (jsonObject.has("bg_preview"))
			{
				template.bgPreview = jsonObject.getString("bg_preview");
			}
            if (jsonObject.has("position1"))
			{
				// getString also turns numeric values into strings, so positions and angles are
				// stored as text either way.
				template.position1 = jsonObject.getString("position1");
			}
            if (jsonObject.has("position2"))
			{
				template.position2 = jsonObject.getString("position2");
			}if (jsonObject.has("angle1"))
			{
				template.angle1 = jsonObject.getString("angle1");
			}
            if (jsonObject.has("angle2"))
			{
				template.angle2 = jsonObject.getString("angle2");
			}
			if (jsonObject.has("color"))
			{
				template.color = jsonObject.getString("color");
			}
			if (jsonObject.has("pro"))
			{
				// A value that is not a boolean throws, and stickerlist is then never read for
				// this template.
				template.pro = jsonObject.getBoolean("pro");
			}
			if (jsonObject.has("stickerlist"))
			{
				JSONArray stickerList = jsonObject.getJSONArray("stickerlist");
				ArrayList<Sticker> stickers = new ArrayList<>();
				for (int i = 0; i < stickerList.length(); i++)
				{
					// A malformed sticker is skipped, the rest are still parsed
					try
					{
						// Each sticker has its own try, so one bad entry is skipped without losing
						// those before or after it.
						JSONObject stickerObject = stickerList.getJSONObject(i);
						Sticker sticker = new Sticker();
						if (stickerObject.has("type"))
						{
							sticker.type = stickerObject.getString("type");
						}
						if (stickerObject.has("content"))
						{
							sticker.content = stickerObject.getString("content");
						}
						if (stickerObject.has("font"))
						{
							sticker.font = stickerObject.getString("font");
						}
						if (stickerObject.has("font_size"))
						{
							sticker.fontSize = stickerObject.getString("font_size");
						}if (stickerObject.has("font_color"))
						{
							sticker.fontColor = stickerObject.getString("font_color");
						}
						if (stickerObject.has("rotation"))
						{
							// getDouble accepts a number or a numeric string and the result is
							// narrowed to float; anything else throws and this sticker is skipped.
							sticker.rotation = (float) stickerObject.getDouble("rotation");
						}
						if (stickerObject.has("position"))
						{
							sticker.position = stickerObject.getString("position");
						}
						if (stickerObject.has("path"))
						{
							sticker.path = stickerObject.getString("path");
						}if (stickerObject.has("center"))
						{
							// The JSON key center fills centerPosition.
							sticker.centerPosition = stickerObject.getString("center");
						}
						stickers.add(sticker);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

				}
				// Set only when stickerlist exists; otherwise stickers stays null.
				template.stickers = stickers;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return template;
	}
}
