/*
 * Broadcast receiver that, for each broadcast it is handed, calls AppHelper.initWxApi with the
 * receiving context.
 */
package com.daltavia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.common2.AppHelper;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppHelper.initWxApi(context);
    }
}
