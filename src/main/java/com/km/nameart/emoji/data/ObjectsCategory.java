package com.km.nameart.emoji.data;

/**
 * The objects category of the emoji picker.
 */
public class ObjectsCategory {
    public static final EmojiItem[] DATA = EmojiItem.of("⌚", "📱", "💡", "📷", "🎁", "🔑", "📚", "✏");
}
