package com.km.nameart.letters;

import android.content.Context;

import androidx.core.graphics.PathParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a shape from a raw resource: SVG path data, one outline a line, in the 200 x 200 box the
 * wallpaper centres on screen. Blank lines are skipped.
 */
public class LetterLoader {

    public static LetterSet load(Context context, int rawResId) {
        List<Letter> letters = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getResources().openRawResource(rawResId), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() > 0) {
                    letters.add(new Letter(PathParser.createPathFromPathData(line.trim())));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read shape resource " + rawResId, e);
        }
        return new LetterSet(letters);
    }
}
