// Stand-in for the FaceUnity beauty SDK (com.faceunity), not served; its renderer is native code: one of its demo panel views, shown empty.
package com.faceunity.fulivedemo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RecordBtn extends View {
    public RecordBtn(Context context) {
        super(context);
    }

    public RecordBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
