package com.km.nameart.emoji.data;

/**
 * The sticker category of the emoji picker.
 */
public class StickerCategory {
    public static final EmojiItem[] DATA = EmojiItem.of("🎉", "🎈", "🏆", "👑", "💎", "🔥", "💯", "🌹");
}
