/*
 * Marker interface that groups ViewPager page transformers under one type name.
 */
package com.daltavia.ui.live.group.view;

import androidx.viewpager.widget.ViewPager;

public interface IViewPagerTransformer extends ViewPager.PageTransformer {
}
