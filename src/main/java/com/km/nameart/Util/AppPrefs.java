/*
 * Stores and reads the app's user choices and bookkeeping values in one private SharedPreferences
 * file, named by the app_name string resource. Each getter opens that file and returns the stored
 * value or a fixed default. Each setter opens it again and writes one key with commit, so the
 * value is on disk when the call returns and the next getter sees it. Keys are string literals,
 * except the launch count, whose key sits in a static field. The class itself keeps no state, so
 * its methods can be called in any order.
 */
package com.km.nameart.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.km.nameart.R;

public class AppPrefs {

    /**
     * Returns the first saved name, or the default_text1 string resource when setSelectedName has
     * never stored one.
     */
    public static String getSelectedNameDefault(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        return prefs.getString("selected_name", context.getString(R.string.default_text1));
    }

    /**
     * Writes under the same selected_name key the getter reads. commit writes synchronously and
     * blocks the calling thread until the value is stored.
     */
    public static void setSelectedName(Context context, String value) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("selected_name", value);
        editor.commit();
    }

    /**
     * Lowercases the key with the default locale before storing, so "Font" and "font" share one
     * entry. A key such as JSON_FILE written here therefore lands in json_file, which is not the
     * entry getJsonFile reads.
     */
    public static void setValueForKey(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key.toLowerCase(), value).commit();
    }

    /**
     * Applies the same lowercasing as setValueForKey. Returns null, not an empty string, when
     * nothing was stored for that key.
     */
    public static String getValueForKey(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        return prefs.getString(key.toLowerCase(), null);
    }

    /**
     * Returns an empty string until setJsonFile has stored something. The key here is
     * case-sensitive, unlike the key in the generic key methods.
     */
    public static String getJsonFile(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        return prefs.getString("JSON_FILE", "");
    }

    public static void setJsonFile(Context context, String value) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("JSON_FILE", value).commit();
    }

    /**
     * Reports true until setFirstTimeLaunch(context, false) is called, because true is the default
     * for a missing entry.
     */
    public static boolean isFirstTimeLaunch(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        return prefs.getBoolean("IsFirstTimeLaunch", true);
    }

    public static void setFirstTimeLaunch(Context context, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IsFirstTimeLaunch", value).commit();
    }

    /**
     * Returns 0 when no download time was ever stored. Otherwise it returns whatever long
     * setDownloadTime was last given, unchanged.
     */
    public static long getDownloadTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        return prefs.getLong("DOWNLOAD_TIME", 0);
    }

    public static void setDownloadTime(Context context, long value) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("DOWNLOAD_TIME", value).commit();
    }

    /**
     * Returns an empty string, not null, when no tier has been set.
     */
    public static String getTier(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        return prefs.getString("settier", "");
    }

    public static void setTier(Context context, String value) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("settier", value).commit();
    }

    /**
     * The fallback is parsed from the hex string on each call. parseColor turns the six-digit form
     * into an opaque ARGB int with alpha 0xFF.
     */
    public static int getSelectedNameColor(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        return prefs.getInt("selected_name_color", Color.parseColor("#d41a07"));
    }

    public static void setSelectedNameColor(Context context, int value) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("selected_name_color", value);
        editor.commit();
    }

    /**
     * Defaults to 0, which as an ARGB int is fully transparent black, unlike the opaque default of
     * getSelectedNameColor.
     */
    public static int getSelectedTextColorValue(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        return prefs.getInt("selected_text_color", 0);
    }

    public static void setSelectedTextColor(Context context, int value) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("selected_text_color", value);
        editor.commit();
    }

    /**
     * Defaults to 0. The int is returned exactly as setSelectedBackgroundImage stored it, with no
     * range check.
     */
    public static int getSelectedBackgroundImage(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        return prefs.getInt("selected_background_image", 0);
    }

    public static void setSelectedBackgroundImage(Context context, int value) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("selected_background_image", value);
        editor.commit();
    }

    /**
     * The second name defaults to the default_text2 string resource. It is kept under its own key,
     * separate from selected_name.
     */
    public static String getSelectedName2(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        return prefs.getString("selected_name_2", context.getString(R.string.default_text2));
    }

    public static void setSelectedName2(Context context, String value) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("selected_name_2", value);
        editor.commit();
    }

    /**
     * launchCountKey is initialized when the class loads, so its declaration further down is not a
     * problem. The count is stored exactly as passed; nothing is incremented here.
     */
    public static void setLaunchCount(Context context, int count) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        prefs.edit().putInt(launchCountKey, count).commit();
    }

    private static String launchCountKey = "NumberOfTimeAppLaunched";

    /**
     * Returns 0 before any count has been stored.
     */
    public static int getLaunchCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
            context.getString(R.string.app_name),
            Context.MODE_PRIVATE);
        return prefs.getInt(launchCountKey, 0);
    }

    /**
     * The free text and the two name fields below each return a fixed English default until their
     * setter runs.
     */
    public static String getEnteredText(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        return prefs.getString("entered_text", "Hello how are you?");
    }

    public static void setEnteredText(Context context, String value) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("entered_text", value);
        editor.commit();
    }

    public static String getEnteredTextName1(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        return prefs.getString("entered_text_name1", "HELLO");
    }

    public static void setEnteredTextName1(Context context, String value) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("entered_text_name1", value);
        editor.commit();
    }

    public static String getEnteredTextName2(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        return prefs.getString("entered_text_name2", "WORLD");
    }

    public static void setEnteredTextName2(Context context, String value) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("entered_text_name2", value);
        editor.commit();
    }

    /**
     * Both style values default to 0. selected_love_style and selected_style are independent keys.
     */
    public static int getSelectedLoveStyle(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        return prefs.getInt("selected_love_style", 0);
    }

    public static void setSelectedLoveStyle(Context context, int value) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("selected_love_style", value);
        editor.commit();
    }

    public static int getSelectedStyle(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        return prefs.getInt("selected_style", 0);
    }

    public static void setSelectedStyle(Context context, int value) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("selected_style", value);
        editor.commit();
    }
}
