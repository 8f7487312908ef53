/*
 * Builds and shows toasts from string resources or plain text, always on the main thread and with
 * the application context from InviteDialogGuard. Every show method ends in postToast or postText,
 * which post a runnable that creates a YDToast, sets gravity and offsets, and shows it. On API 25
 * each created toast also has its internal handler replaced by reflection with SafeToastHandler.
 * That handler logs exceptions raised while handling messages instead of letting them propagate.
 */
package app.common2;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.daltavia.base.utils.YDToast;

import app.util5.ThreadUtils;

import app.InviteDialogGuard;

import app.util5.LogHelperKt;

import java.lang.reflect.Field;

public final class ToastUtil {

    /**
     * makeToast and makeToastText only delegate to the create methods; they are what the posted
     * runnables call.
     */
    public static Toast makeToast(Context context, int resId, int duration) {
        return createToastFromId(context, resId, duration);
    }

    public static Toast makeToastText(Context context, CharSequence text, int duration) {
        return createToastFromText(context, text, duration);
    }

    // Wraps the toast's handler so exceptions thrown while showing it are logged instead of crashing
    public static class SafeToastHandler extends Handler {
        public Handler wrappedHandler;

        public SafeToastHandler(Handler handler) {
            this.wrappedHandler = handler;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Only Exception is caught; its message is logged and the message being handled is
                // dropped instead of propagating out of the looper.
                wrappedHandler.handleMessage(msg);
            } catch (Exception e) {
                LogHelperKt.logDebug("ToastUtil", e.getMessage());
            }
        }
    }

    /**
     * Reads Toast's private mTN field, then that object's mHandler field, and replaces the handler
     * with a SafeToastHandler wrapping the original. If either field is missing or inaccessible,
     * the failure is logged and the toast is left unchanged.
     */
    public static void hookToastHandler(Toast toast) {
        try {
            Field toastTN = Toast.class.getDeclaredField("mTN");
            toastTN.setAccessible(true);
            Object tN = toastTN.get(toast);
            Field toastTNHandler = toastTN.getType().getDeclaredField("mHandler");
            toastTNHandler.setAccessible(true);
            Handler handler = (Handler) toastTNHandler.get(tN);
            toastTNHandler.set(tN, new SafeToastHandler(handler));
        } catch (Exception e) {
            LogHelperKt.logDebug("ToastUtil", e.getMessage());
        }
    }

    public static Toast createToastFromId(Context context, int resId, int duration) {
        final Toast toast = new YDToast(context.getApplicationContext())
                .setTextId(resId)
                .setYDDuration(duration);
        // The hook is applied only when the SDK level is exactly 25; all other versions get the
        // unmodified toast.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            hookToastHandler(toast);
        }
        return toast;
    }

    public static Toast createToastFromText(Context context, CharSequence text, int duration) {
        final Toast toast = new YDToast(context.getApplicationContext())
                .setTextContent(text)
                .setYDDuration(duration);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            hookToastHandler(toast);
        }
        return toast;
    }

    public static void showResId(int resId) {
        // Duration 0 has the same value as Toast.LENGTH_SHORT and is passed to setYDDuration
        // unchanged.
        showResIdWithDuration(resId, 0);
    }

    public static void showResIdDefault(int resId) {
        ToastUtil.showResId(resId);
    }

    public static void showToast(int resId) {
        showResId(resId);
    }

    public static void showToast(String text) {
        showText(text);
    }

    public static void showResIdWithDuration(final int resId, final int duration) {
        postToast(resId, duration, Gravity.CENTER, 0, 0);
    }

    public static void showText(final String text) {
        showTextWithDuration(text, 0);
    }

    public static void showTextDefault(final String text) {
        ToastUtil.showText(text);
    }

    /**
     * Both this and showTextShort pass the caller's duration through unchanged, so the length
     * shown depends only on that argument.
     */
    public static void showTextLong(final String text, final int duration) {
        showTextWithDuration(text, duration);
    }

    public static void showTextShort(final String text, final int duration) {
        showTextWithDuration(text, duration);
    }


    public static void showTextAt(final String text, final int offsetX, final int offsetY, final int duration) {
        // Uses CENTER_VERTICAL with the caller's offsets, unlike the other text paths, which use
        // CENTER with zero offsets.
        postText(text, duration, Gravity.CENTER_VERTICAL, offsetX, offsetY);
    }


    public static void showTextWithDuration(final String text, final int duration) {
        // Null or empty text is dropped here and checked again in postText, so nothing is posted.
        if (TextUtils.isEmpty(text)) return;
        postText(text, duration, Gravity.CENTER, 0, 0);
    }

    public static void postToast(final int resId, final int duration, final int gravity, final int offsetX, final int offsetY) {
        // The toast is built and shown on the main thread with the app context, so callers
        // need no Context. The resource id is not checked before posting.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The context is fetched when the runnable runs on the main thread, not when the
                // toast is posted.
                final Context context = InviteDialogGuard.getAppContext();
                final Toast toast = makeToast(context, resId, duration);
                toast.setGravity(gravity, offsetX, offsetY);
                toast.show();
            }
        });
    }

    public static void postText(final String text, final int duration, final int gravity, final int offsetX, final int offsetY) {
        // Unlike postToast, the input is checked here: null or empty text returns before anything
        // is posted.
        if (TextUtils.isEmpty(text)) return;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final Context context = InviteDialogGuard.getAppContext();
                final Toast toast = makeToastText(context, text, duration);
                toast.setGravity(gravity, offsetX, offsetY);
                toast.show();
            }
        });
    }
}
