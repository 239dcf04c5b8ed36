package com.km.nameart.emoji.data;

/**
 * The nature category of the emoji picker.
 */
public class NatureCategory {
    public static final EmojiItem[] DATA = EmojiItem.of("🐶", "🐱", "🌸", "🌲", "🌞", "🌈", "🌙", "🍀");
}
