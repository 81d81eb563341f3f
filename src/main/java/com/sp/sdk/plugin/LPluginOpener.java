/*
 * Gives a ServiceConnection a binder from a Service class that this process creates directly
 * instead of through the system. bindService posts to the main thread, ends any service already
 * opened for that connection, calls LApkManager.open, instantiates the class with the app's class
 * loader, runs onCreate and onBind, and passes the binder to the connection. BOUND records each
 * connection's service so that unBindService can call onUnbind and onDestroy.
 */
package com.sp.sdk.plugin;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import com.sp.sdk.plugin.manager.LApkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件服务的打开器：插件不带代码，服务类在本进程内，由插件文件就位后直接创建。
 * 与 Android 一样，服务的生命周期与连接回调都在主线程上。
 */
public class LPluginOpener {
    private static final String TAG = "LPluginOpener";
    /** 连接 -> 为它打开的服务及绑定用的 Intent（只在主线程上访问） */
    private static final Map<ServiceConnection, Pair<Service, Intent>> BOUND = new HashMap<>();

    /**
     * 打开 apkPath 插件里的 serviceClassName 服务并把它的 binder 交给 connection；
     * 插件文件打不开时以 onServiceDisconnected 告知。flags 总是按 BIND_AUTO_CREATE 处理。
     */
    public static void bindService(final Context context, final String apkPath, final String serviceClassName,
                                   final Intent intent, final ServiceConnection connection, int flags) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Rebinding the same connection first ends its earlier service, so a connection
                // never holds two services.
                unBindService(context, connection);
                // Uses the app's own package, because the service class is loaded into this
                // process.
                ComponentName name = new ComponentName(context.getPackageName(), serviceClassName);
                try {
                    LApkManager.open(apkPath);
                    // newInstance requires a public no-argument constructor on the service class.
                    Service service = (Service) context.getClassLoader().loadClass(serviceClassName).newInstance();
                    service.onCreate();
                    // Stored before onServiceConnected, so an unbind issued from inside that
                    // callback still finds and ends the service.
                    BOUND.put(connection, Pair.create(service, intent));
                    connection.onServiceConnected(name, service.onBind(intent));
                } catch (Exception e) {
                    Log.e(TAG, "open " + serviceClassName + " in " + apkPath + " failed", e);
                    // Errors such as a missing class or a failing onCreate are reported as a
                    // disconnect instead of being thrown.
                    connection.onServiceDisconnected(name);
                }
            }
        });
    }

    /** 结束为 connection 打开的服务（正常解绑不回调 connection） */
    public static void unBindService(Context context, ServiceConnection connection) {
        // remove makes a second unbind of the same connection do nothing.
        Pair<Service, Intent> bound = BOUND.remove(connection);
        if (bound != null) {
            bound.first.onUnbind(bound.second);
            bound.first.onDestroy();
        }
    }
}
