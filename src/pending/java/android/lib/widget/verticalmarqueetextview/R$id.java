/*
 * Holds int resource ID constants for the named text style and typeface options that this widget
 * package uses.
 */
package android.lib.widget.verticalmarqueetextview;

public final class R$id {
    public static final int bold = 2131231054;
    public static final int italic = 2131232610;
    public static final int monospace = 2131234558;
    public static final int normal = 2131234688;
    public static final int sans = 2131235416;
    public static final int serif = 2131235536;
}
