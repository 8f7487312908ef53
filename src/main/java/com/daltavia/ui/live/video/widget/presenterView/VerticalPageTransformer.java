/*
 * Makes ViewPager pages move vertically. For pages within one page of the centre, it cancels the
 * horizontal slide and shifts each page down by position times its height.
 */
package com.daltavia.ui.live.video.widget.presenterView;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {

        if (position >= -1 && position <= 1)
        {    // [-1,1]
            page.setTranslationX(page.getWidth() * -position); //反向
            float yPosition = position * page.getHeight();

            page.setTranslationY(yPosition);
        }
    }
}
