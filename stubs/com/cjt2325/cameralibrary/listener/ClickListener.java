// Stand-in for the JCamera view library (com.cjt2325.cameralibrary), not served: a click on one of its side buttons.
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {
    void onClick();
}
