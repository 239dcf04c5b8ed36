package com.km.nameart.emoji.data;

/**
 * The punctuation category of the emoji picker.
 */
public class PunctuationCategory {
    public static final EmojiItem[] DATA = EmojiItem.of("!", "?", "‼", "⁉", "❓", "❗", "〰", "❞");
}
