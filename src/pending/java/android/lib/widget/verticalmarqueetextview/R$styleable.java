/*
 * Groups the widget's attribute IDs into one array, with a named index constant for each entry.
 */
package android.lib.widget.verticalmarqueetextview;

public final class R$styleable {
    public static final int[] VerticalMarqueeTextView = new int[]{2130903147, 2130903971, 2130904571, 2130904573, 2130904596, 2130904603, 2130904605, 2130904675};
    /**
     * Each index points into the array above: index 0 holds 2130903147, equal to
     * R$attr.autoStartMarquee, and the remaining indexes follow the same order.
     */
    public static final int VerticalMarqueeTextView_autoStartMarquee = 0;
    public static final int VerticalMarqueeTextView_marqueeSpeed = 1;
    public static final int VerticalMarqueeTextView_text = 2;
    public static final int VerticalMarqueeTextView_textAppearance = 3;
    public static final int VerticalMarqueeTextView_textColor = 4;
    public static final int VerticalMarqueeTextView_textSize = 5;
    public static final int VerticalMarqueeTextView_textStyle = 6;
    public static final int VerticalMarqueeTextView_typeface = 7;
}
