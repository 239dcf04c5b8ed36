package com.km.nameart.emoji;

import android.content.Context;
import android.content.SharedPreferences;

import com.km.nameart.emoji.data.EmojiItem;

import java.util.ArrayList;

/**
 * The recently picked emojis, newest first, and the last page the picker showed; both are kept in
 * preferences so a later picker shows them.
 */
public class RecentEmojis extends ArrayList<EmojiItem> {

    private static final String PREFS = "recent_emojis";
    private static final String KEY_EMOJIS = "emojis";
    private static final String KEY_PAGE = "last_page";
    private static final int MAX_RECENTS = 40;

    private static RecentEmojis instance;
    private final SharedPreferences prefs;

    private RecentEmojis(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_EMOJIS, "");
        for (String emoji : stored.split("\n")) {
            if (emoji.length() > 0) {
                add(new EmojiItem(emoji));
            }
        }
    }

    public static synchronized RecentEmojis getInstance(Context context) {
        if (instance == null) {
            instance = new RecentEmojis(context);
        }
        return instance;
    }

    /**
     * Puts the emoji first, dropping an earlier copy of it and the oldest past the limit.
     */
    public void addEmoji(EmojiItem emoji) {
        for (int i = size() - 1; i >= 0; i--) {
            if (get(i).emoji.equals(emoji.emoji)) {
                remove(i);
            }
        }
        add(0, emoji);
        while (size() > MAX_RECENTS) {
            remove(size() - 1);
        }
        StringBuilder joined = new StringBuilder();
        for (EmojiItem item : this) {
            joined.append(item.emoji).append('\n');
        }
        prefs.edit().putString(KEY_EMOJIS, joined.toString()).apply();
    }

    public int getLastPage() {
        return prefs.getInt(KEY_PAGE, 0);
    }

    public void setLastPage(int page) {
        prefs.edit().putInt(KEY_PAGE, page).apply();
    }
}
