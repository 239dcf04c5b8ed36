package com.km.nameart.emoji.data;

/**
 * The cars category of the emoji picker.
 */
public class CarsCategory {
    public static final EmojiItem[] DATA = EmojiItem.of("🚗", "🚕", "🚌", "🚲", "🚂", "✈", "🚀", "⛵");
}
