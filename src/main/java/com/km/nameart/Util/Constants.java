package com.km.nameart.Util;

/**
 * These fields are static but not final, so any assignment changes them app-wide.
 */
public class Constants {

    public static int MORPH_DURATION = 2400;
    public static int THUMBNAIL_WIDTH = 200;
    public static int THUMBNAIL_HEIGHT = 200;

    public static int FLAG_ONE = 1;
    public static int FLAG_TWO = 2;
    public static int FLAG_THREE = 3;

    /** StickerView draws its background bitmap in this mode. */
    public static int DEFAULT_DRAW_MODE = FLAG_TWO;
}
