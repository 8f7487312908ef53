/*
 * Holds int resource ID constants for the attributes of VerticalMarqueeTextView; R$styleable lists
 * the same values, in the same order, in its attribute array.
 */
package android.lib.widget.verticalmarqueetextview;

public final class R$attr {
    public static final int autoStartMarquee = 2130903147;
    public static final int marqueeSpeed = 2130903971;
    public static final int text = 2130904571;
    public static final int textAppearance = 2130904573;
    public static final int textColor = 2130904596;
    public static final int textSize = 2130904603;
    public static final int textStyle = 2130904605;
    public static final int typeface = 2130904675;
}
