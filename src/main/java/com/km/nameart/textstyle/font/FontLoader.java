package com.km.nameart.textstyle.font;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;
import java.util.HashMap;

/**
 * Fonts are found by reading each file's internal name, so the map's keys come from the file
 * contents rather than the file names.
 */
public class FontLoader {
    /*
     * Scans the directories where system fonts should be,
     * and returns a map where the key is the internal font
     * name and the value is the absolute system path.
     * Returns null if no font was found.
     */

    public static HashMap<String,String> scanSystemFonts() {

        // search the following directories for potential fonts
        String[] directories = {
            "/system/fonts",
            "/system/font",
            "/data/fonts"
        };

        // places to store system fonts and names
        HashMap<String,String> filenames = new HashMap<String, String>();
        FontNameReader nameReader = new FontNameReader();

        // search each directory for possible system fonts
        // and attempt to read each file.
        for (int i = 0; i < directories.length; i++) {
            File dir = new File(directories[i]);

            if (!dir.exists())
                continue;

            File files[] = dir.listFiles();
            // listFiles returns null when the path is not a readable directory, so that entry is
            // skipped.
            if (files == null)
                continue;

            for (File file : files) {
                String internalName =
                    nameReader.readFontName(file.getAbsolutePath());

                if (internalName != null) {
                    // A font name that is found again replaces the earlier path, so the last
                    // directory scanned wins for duplicates.
                    filenames.put(internalName, file.getAbsolutePath());
                }
            }
        }

        if (filenames.isEmpty())
            return null;
        else
            return filenames;
    }

    /**
     * The same string is tried first as a file path and then as an asset path; null is returned
     * only when both attempts fail.
     */
    public static Typeface loadTypeface(Context context, String filename) {
        Typeface tf = null;

        // try loading the file as a system file first.
        // if that fails, try it as an asset
        try {
            tf = Typeface.createFromFile(filename);
        } catch (Exception e) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), filename);
            } catch (Exception e2) {
                tf = null;
            }
        }
        return tf;
    }
}
