package com.km.nameart.emoji.data;

/**
 * One emoji of the picker: the text it inserts.
 */
public class EmojiItem {
    public final String emoji;

    public EmojiItem(String emoji) {
        this.emoji = emoji;
    }

    /**
     * Builds the items of a category from its emoji texts.
     */
    static EmojiItem[] of(String... emojis) {
        EmojiItem[] items = new EmojiItem[emojis.length];
        for (int i = 0; i < emojis.length; i++) {
            items[i] = new EmojiItem(emojis[i]);
        }
        return items;
    }
}
