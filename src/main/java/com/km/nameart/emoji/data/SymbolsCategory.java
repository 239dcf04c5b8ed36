package com.km.nameart.emoji.data;

/**
 * The symbols category of the emoji picker.
 */
public class SymbolsCategory {
    public static final EmojiItem[] DATA = EmojiItem.of("❤", "✨", "⭐", "✅", "❌", "♻", "☮", "♫");
}
