/*
 * A single, eagerly created instance holds one TextArtViewFrag, so separate screens can pass that
 * frame along by setting it, reading it and clearing it to null.
 */
package com.km.textartfrag.strings;

import com.km.textartfrag.TextArtViewFrag;

public class TextArtHolder {

    private static TextArtHolder INSTANCE = new TextArtHolder();

    private TextArtHolder() {

    }

    public static TextArtHolder getInstance() {
        return INSTANCE;
    }

    private TextArtViewFrag frame;

    public void clearFrame() {
        frame = null;

    }

    public TextArtViewFrag getFrame() {
        return frame;

    }

    public void setFrame(TextArtViewFrag frame) {
        this.frame = frame;
    }

}
