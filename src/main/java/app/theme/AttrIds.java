/*
 * Holds three fixed integer arrays. Several values appear in more than one array, for example
 * 2130968906, which is present in all three.
 */
package app.theme;

public final class AttrIds {
    public static final int[] primaryAttrIds = {2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968914,
            2130969407, 2130969456};
    public static final int[] secondaryAttrIds = {2130968872, 2130968906, 2130968907, 2130968908, 2130968910, 2130968911, 2130968912,
            2130968913, 2130969518};
    public static final int[] tertiaryAttrIds = {2130968906, 2130968907, 2130968908, 2130968910, 2130968911, 2130968912, 2130968913};

}
