// Stand-in for the FaceUnity beauty SDK (com.faceunity), not served; its renderer is native code: one of its demo panel views, shown empty.
package com.faceunity.fulivedemo.ui.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DiscreteSeekBar extends View {
    public DiscreteSeekBar(Context context) {
        super(context);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
