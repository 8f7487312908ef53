/*
 * Static entry points that pass a toast's text or string resource to ToastUtil.
 */
package com.daltavia.base.utils;

import app.common2.ToastUtil;

/**
 * 短提示，转交 ToastUtil
 */
public class ToastUtils {

    public static void show(String text) {
        ToastUtil.showText(text);
    }

    public static void show(int resId) {
        ToastUtil.showResId(resId);
    }
}
