/*
 * Shows toasts from any thread. show checks whether the caller is on the main looper and either
 * displays the toast at once or posts the same call to a main-thread Handler. The public methods
 * only pick the duration and, for a resource id, resolve the text.
 */
package com.sp.channel.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    public static void toastShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void toastLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public static void toastLong(Context context, int resId) {
        // The string is resolved on the calling thread, before any posting.
        show(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    // JS 接口等非主线程调用时切到主线程显示
    private static void show(final Context context, final String msg, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, duration).show();
                }
            });
        }
    }
}
