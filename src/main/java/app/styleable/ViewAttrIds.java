/*
 * Holds one fixed public array of integer values, kept in the order shown. The final modifier
 * fixes only the array reference, not its elements.
 */
package app.styleable;

public final class ViewAttrIds {
        public static final int[] attrs ={
                16842970,
                16843074,
                16843075,
                16843631,
                2130968919,
                2130969289,
                2130969415,
                2130969416,
                2130969417,
                2130969418,
                2130969419,
                2130969420,
                2130969441,
                2130969442,
                2130969443,
                2130969517,
                2130969624,
                2130969626,
                2130969633,
                2130969634,
                2130969668
        };
}
