/*
 * Reads a text asset from the templates folder into one string, dropping line breaks, and returns
 * null when opening or reading throws an IOException.
 */
package com.km.nameart.frameselectiontab;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TemplateAssetReader
{
	public static String readAssetText(Context context, final String fileName)
	{
		try
		{
			InputStream stream = context.getAssets().open("templates/" + fileName);
			BufferedReader reader = new BufferedReader(new InputStreamReader
					(stream));
			StringBuilder builder = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null)
			{
				// readLine strips the line ending, so a file with the two lines a and b reads as
				// ab.
				builder.append(line);
			}
			reader.close();

			return builder.toString();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
