/*
 * Static helpers that log JVM and system memory in megabytes, open the app's notification settings
 * screen, and manage two WeChat API handles. One handle is for general use and one for payment.
 * Both are shared static state and kept mutually exclusive, because initialising either one
 * unregisters and nulls the other. A handle returned earlier may therefore already be
 * unregistered, so callers should fetch it again through the matching init method before use.
 */
package app.common2;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import cn.iyidui.R;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.common3.DeviceUtils;

import app.util5.LogHelperKt;

public class AppHelper {
    public static final String TAG = "a";
    public static IWXAPI wxApi;
    public static IWXAPI wxPayApi;

    public static void logMemory(Context context) {
        try {
            Runtime runtime = Runtime.getRuntime();
            // Two right shifts by 10 divide by 1024 twice, turning bytes into whole megabytes and
            // truncating; for example 268435456 bytes gives 256.
            String maxMemory = Long.toString(runtime.maxMemory() >> 10 >> 10);// 最大的内存
            String applicationName = context.getString(R.string.mi_app_name);
            String freeMemory = Long.toString(runtime.freeMemory() >> 10 >> 10);// Java虚拟机中的空闲内存量
            String totalMemory = Long.toString(runtime.totalMemory() >> 10 >> 10);// Java虚拟机中的内存数量
            LogHelperKt.logIgnoringFlag(TAG, applicationName + "-空闲内存/已分配/最大内存" + freeMemory + "M/" + totalMemory + "M/" + maxMemory + "M", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logSystemMemory(Context context) {
        // Any Exception here is printed and not rethrown, so a failed lookup only skips the log
        // line.
        try {
            long availMem;
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(outInfo);
            availMem = outInfo.availMem >> 10 >> 10;
            // totalMem is read only on API 16 and above; older devices log 0 for the total.
            long totalMem = Build.VERSION.SDK_INT >= 16 ? outInfo.totalMem >> 10 >> 10 : 0L;
            long threshold = outInfo.threshold >> 10 >> 10;
            boolean lowMemory = outInfo.lowMemory;
            LogHelperKt.logIgnoringFlag(TAG, "系统-剩余内存/总内存/剩余低内存阈值,是否低内存" + availMem + "M/" + totalMem + "M/" + threshold + "M," + lowMemory, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when either settings screen was started, and false only when both the first
     * attempt and the fallback threw.
     */
    public static boolean openNotificationSettings(Context context) {
        try {
            try {
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                // Package and uid are supplied under two older extra names and also under the
                // platform's APP_PACKAGE extra key, so the screen can read whichever key it looks
                // for.
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                context.startActivity(intent);
            } catch (Exception e) {
                // Fall back to the app details screen
                Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", context.getPackageName(), (String) null));
                context.startActivity(localIntent);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    public static IWXAPI initWxApi(Context context) {
        LogHelperKt.logInfo(TAG, "initWxApi ::");
        // The payment handle is unregistered and cleared first, so at most one of the two static
        // handles is set at a time.
        if (wxPayApi != null) {
            wxPayApi.unregisterApp();
            wxPayApi = null;
        }
        // Created lazily and then reused until initWxPayApi clears it; it is built with the
        // application context rather than the caller's context.
        if (wxApi == null) {
            String wxAppId = DeviceUtils.getWxAppId(context);
            wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), wxAppId, true);
            wxApi.registerApp(wxAppId);
        }
        return wxApi;
    }

    public static IWXAPI initWxPayApi(Context context) {
        LogHelperKt.logInfo(TAG, "initWxPayApi ::");
        if (wxApi != null) {
            wxApi.unregisterApp();
            wxApi = null;
        }
        if (wxPayApi == null) {
            String wxAppId = DeviceUtils.getWxPayAppId(context);
            wxPayApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), wxAppId, true);
            wxPayApi.registerApp(wxAppId);
        }
        return wxPayApi;
    }
}
