// Stand-in for the Android-PickerView options picker (com.bigkoo.pickerview), not served: the hook that binds a custom picker layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
