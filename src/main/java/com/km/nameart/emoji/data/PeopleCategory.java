package com.km.nameart.emoji.data;

/**
 * The people category of the emoji picker.
 */
public class PeopleCategory {
    public static final EmojiItem[] DATA = EmojiItem.of("😀", "😂", "😍", "😉", "😎", "😢", "😡", "👍");
}
