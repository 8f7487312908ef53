// Stand-in for PhotoView (com.bm.library), not served: an image view that keeps its zoom settings; it shows the image
// unzoomed.
package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private boolean zoomEnabled;
    private float maxScale = 2.5f;
    private boolean doubleClickEnabled = true;
    private boolean rotateEnabled;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enable() {
        zoomEnabled = true;
    }

    public void disenable() {
        zoomEnabled = false;
    }

    public void setIsEnableDoubleClick(boolean enabled) {
        doubleClickEnabled = enabled;
    }

    public void setIsEnableRotate(boolean enabled) {
        rotateEnabled = enabled;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }
}
