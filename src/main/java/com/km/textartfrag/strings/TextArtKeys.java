/*
 * Holds the intent extra names that theme the text editor screen and that flag an edit of the held
 * frame.
 */
package com.km.textartfrag.strings;

public class TextArtKeys {

    /**
     * Read as a boolean; when true, the editor loads the frame held by TextArtHolder.
     */
    public static String KEY_EDIT = "TEXT_ART_EDIT";

    public static String KEY_TITLE_BAR_BG_COLOR = "INTENT_FLAG_TITLE_BAR_BACKGROUND_COLOR";
    public static String KEY_TITLE_BAR_DONE_COLOR = "TEXT_ART_TITLE_BAR_DONE_BTN_COLOR";
    public static String KEY_TITLE_BAR_BACK_COLOR = "TEXT_ART_TITLE_BAR_BACK_BTN_COLOR";
    public static String KEY_PREVIEW_BG_COLOR = "TEXT_ART_PREVIEW_BG_IMAGE_COLOR";
    /**
     * Expects a drawable resource id; when it is absent, the preview falls back to the background
     * color.
     */
    public static String KEY_PREVIEW_BG_IMAGE = "TEXT_ART_PREVIEW_BG_IMAGE";
    public static String KEY_PREVIEW_TEXT_COLOR = "TEXT_ART_PREVIEW_TEXT_COLOR";
    public static String KEY_FONT_SIZE_BG_COLOR = "TEXT_ART_FONT_SIZE_BG_COLOR";
    public static String KEY_FONT_SIZE_TEXT_COLOR = "TEXT_ART_FONT_SIZE_TEXT_COLOR";
    public static String KEY_INPUT_BG_COLOR = "TEXT_ART_EDIT_TEXT_INPUT_FIELD_BG_COLOR";
    public static String KEY_INPUT_TEXT_COLOR = "TEXT_ART_EDIT_TEXT_INPUT_FIELD_TEXT_COLOR";
    public static String KEY_INPUT_HINT_COLOR = "TEXT_ART_EDIT_TEXT_INPUT_FIELD_HINT_TEXT_COLOR";
    /**
     * This key and the two seek bar keys carry drawable resource ids; the other keys carry color
     * ints.
     */
    public static String KEY_TAB_SELECTOR_IMAGE = "TEXT_ART_TAB_SELECTOR_IMAGE";
    public static String KEY_SEEKBAR_THUMB = "TEXT_ART_SEEKBAR_THUMB";
    public static String KEY_SEEKBAR_PROGRESS = "TEXT_ART_SEEKBAR_PROGRESS";
}
