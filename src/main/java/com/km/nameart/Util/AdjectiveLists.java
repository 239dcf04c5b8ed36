/*
 * Holds upper-case word lists, one public static array per letter A to Z plus one holding a single
 * space, and every entry in a letter array begins with the letter in that array's name. Most
 * letters have ten entries, while K, Q, X, Y and Z have five, so any code that indexes into these
 * arrays must use each array's own length rather than a fixed count.
 */
package com.km.nameart.Util;

/**
 * The arrays are public, static and not final, so any code in the process can replace or edit
 * them, and every later reader sees the change.
 */
public class AdjectiveLists {

    /**
     * Ten entries, like most letters; a random or positional pick over this array can use indexes
     * 0 to 9.
     */
    public static String[] adjectivesA = {"ADORABLE", "AGELESS", "AMAZING", "ANGEL", "ARTIST", "ATHLETE", "ARCHITECT", "AFFIRMATIVE", "ACTIVE", "ADVENTUROUS"};
    public static String[] adjectivesB = {"BALANCED", "BEAUTIFUL", "BELOVED", "BOUNDLESS", "BRAINY", "BRAVO", "BLISSFUL", "BIG", "BEST", "BLAZING"};
    /**
     * Entries are not always single words: this list holds one with spaces, and the O, R, S and W
     * lists hold hyphenated ones, so text built from them can contain several tokens and
     * non-letter characters.
     */
    public static String[] adjectivesC = {"CALM", "CANDOR", "CAPABLE", "CENTER OF ATTENTION", "CHAMPION", "CHARISMATIC", "CHARITABLE", "CLEVER", "COLORFUL", "CONFIDENT"};
    public static String[] adjectivesD = {"DEBONAIR", "DEDICATED", "DECENT", "DAZZLING", "DIGNITY", "DYNAMIC", "DIVINE", "DIVERSE", "DISCIPLINED", "DEVOTIONAL"};
    public static String[] adjectivesE = {"EARTHLY", "ECSTATIC", "ELIGIBLE", "EXPRESSIVE", "EXCEL", "ETHIC", "ENTHUSIASTIC", "ENTERTAINING", "ENORMOUS", "ENERGETIC"};
    public static String[] adjectivesF = {"FABULOUS", "FAITHFUL", "FAMOUS", "FASCINATING", "FAULTLESS", "FEARLESS", "FIRM", "FLEXIBLE", "FRIENDLY", "FUNNY"};
    public static String[] adjectivesG = {"GUIDE", "GUTSY", "GREATEST", "GRATIFICATION", "GRAND", "GRACIOUS", "GORGEOUS", "GLAMOROUS", "GENTLE", "GENIAL"};
    public static String[] adjectivesH = {"HANDSOME", "HAPPY", "HARMONIOUS", "HEALTHY", "HONEST", "HONORABLE", "HUMOROUS", "HUMBLE", "HERO", "HARMLESS"};
    public static String[] adjectivesI = {"ICON", "IDEAL", "ILLUSTRIOUS", "IMAGINATIVE", "IMMORTAL", "IMPARTIAL", "IMPRESSIVE", "INCREDIBLE", "INNOVATIVE", "INSPIRING"};
    public static String[] adjectivesJ = {"JEWEL", "JOCOSE", "JOCUND", "JOLLY", "JOVIAL", "JOYFUL", "JUBILANT", "JUDICIOUS", "JUGGLER", "JUVENESCENT"};
    /**
     * Only five entries, like the Q, X, Y and Z lists, so an index valid for a ten-entry list such
     * as A can fall outside this one.
     */
    public static String[] adjectivesK = {"KEEN", "KEMPT", "KIND", "KNIGHT", "KNOWLEDGEABLE"};
    public static String[] adjectivesL = {"LEADER", "LARGE", "LEGEND", "LITERATE", "LOGICAL", "LOVELY", "LOYAL", "LUXURIOUS", "LUCENT", "LIBERAL"};
    public static String[] adjectivesM = {"MAESTRO", "MAGICAL", "MAGNANIMOUS", "MAGNETIC", "MAJESTIC", "MARVELLOUS", "MASTERPIECE", "MATURE", "MIRACLE", "MULTIDIMENSIONAL"};
    public static String[] adjectivesN = {"NURSLING", "NOTICEABLE", "NOTABLE", "NONVIOLENT", "NONPAREIL", "NOBLE", "NICE", "NEW", "NEUTRAL", "NATURAL"};
    public static String[] adjectivesO = {"OBEDIENT", "OBSERVANT", "OMNIPOTENT", "OPTIMISTIC", "ORIGINAL", "OPEN-HEARTED", "OPEN-MINDED", "OPERATIVE", "OPTIMUM", "OPULENT"};
    public static String[] adjectivesP = {"PATRIOTIC", "PROSPEROUS", "POWERFUL", "PEACE", "PERFECTIONIST", "PHILOSOPHER", "POPULAR", "POSITIVE", "POWERFUL", "PRESTIGE"};
    /**
     * Five entries; the same length rule as K applies.
     */
    public static String[] adjectivesQ = {"QUAINT", "QUALIFIED", "QUALITATIVE", "QUALITY", "QUICK"};
    public static String[] adjectivesR = {"ROYAL", "RULER", "ROMANTIC", "ROBUST", "ROCK-STAR", "REVOLUTIONARY", "RESPONSIBLE", "RESPECTED", "RELIABLE", "REGAL"};
    public static String[] adjectivesS = {"SACRED", "SAINT", "SALUTARY", "SAVIOUR", "SCHOLAR", "SECURE", "SEDUCTIVE", "SELF-CONFIDENT", "SENSATIONAL", "SIMPLE"};
    public static String[] adjectivesT = {"TRUTHFUL", "TRANSPARENT", "TRENDY", "TOUGH", "THRILLING", "TENABLE", "TERRIFICALLY", "THANKFUL", "THANKWORTHY", "TRANSFORMATIVE"};
    public static String[] adjectivesU = {"ULTIMATE", "UNABASHED", "UNBEATEN", "UNDERSTANDABLE", "UNDIVIDED", "USEFUL", "UNIQUE", "UNDISPUTED", "UNBREAKABLE", "UNBIASED"};
    public static String[] adjectivesV = {"VALUABLE", "VIVA", "VIVACIOUS", "VOGUE", "VISIONARY", "VIRTUOSITY", "VERACIOUS", "VERACITY", "VERSATILE", "VICTORIOUS"};
    public static String[] adjectivesW = {"WORTHY", "WELL-BEHAVED", "WELL-BEING", "WELL-EDUCATED", "WELLNESS", "WEALTHY", "WHOLE", "WISE", "WONDERFUL", "WORDSMITH"};
    /**
     * Five entries, all starting with X, so the letter rule holds even for this sparse letter.
     */
    public static String[] adjectivesX = {"XENIAL", "XEROX", "XENODOCHIAL", "XENOPHILE", "XFACTOR"};
    public static String[] adjectivesY = {"YEVE", "YIELD", "YOUNG", "YOUTHFUL", "YUMMY"};
    public static String[] adjectivesZ = {"ZEAL", "ZEALOUS", "ZESTFUL", "ZIPPY", "ZINGY"};
    /**
     * Holds one space rather than a word, giving a blank character a list of the same shape as the
     * letter lists, so it can be looked up the same way.
     */
    public static String[] adjectivesSpace = {" "};
}
