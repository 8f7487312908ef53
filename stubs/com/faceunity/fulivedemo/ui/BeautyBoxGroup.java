// Stand-in for the FaceUnity beauty SDK (com.faceunity), not served; its renderer is native code: one of its demo panel views, shown empty.
package com.faceunity.fulivedemo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BeautyBoxGroup extends LinearLayout {
    public BeautyBoxGroup(Context context) {
        super(context);
    }

    public BeautyBoxGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
