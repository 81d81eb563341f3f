// Stand-in for the UC game SDK (cn.uc.gamesdk.UCGameSdk, the channel's sign-in/billing SDK, not served).
// Results reach the app only through the registered receivers' @Subscribe(event = {N}) methods, called by
// reflection on the main looper (as the pay screen would close after pay() returns): 1 init ok, 4 login ok(sid),
// 7 order created(OrderInfo), 8 pay screen closed(OrderInfo or null = unpaid), 13 logout ok, 15/16 exit ok/cancelled.
// Billing answers unpaid unless a test's own call setPaidForTest(true).
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.tornevia.sdk.shell.AppContextHolder;
import cn.tornevia.sdk.shell.even.SDKEventReceiver;
import cn.tornevia.sdk.shell.even.Subscribe;
import cn.tornevia.sdk.shell.exception.AliLackActivityException;
import cn.tornevia.sdk.shell.exception.AliNotInitException;
import cn.tornevia.sdk.shell.open.OrderInfo;
import cn.tornevia.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {
    private static final String TAG = "UCGameSdk";
    private static final UCGameSdk INSTANCE = new UCGameSdk();
    private static boolean paidForTest;
    private static boolean exitCancelForTest;

    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<SDKEventReceiver>();
    private boolean inited;
    private SDKParams roleData;

    public static UCGameSdk defaultSdk() {
        return INSTANCE;
    }

    /** Test only: makes pay() create a paid order (events 7 then 8). Default false: unpaid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** Test only: makes exit() report 16 (cancelled) instead of 15. */
    public static void setExitCancelForTest(boolean cancel) {
        exitCancelForTest = cancel;
    }

    /** The last role data submitRoleData took. */
    public SDKParams getRoleData() {
        return roleData;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("activity is null");
        }
        AppContextHolder.setContext(activity);
        inited = true;
        Log.i(TAG, "initSdk " + params);
        send(1, null);
    }

    public void login(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        send(4, UUID.randomUUID().toString());
    }

    public void logout(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        send(13, null);
    }

    public void pay(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        if (params == null || params.get("cpOrderId") == null || params.get("amount") == null) {
            throw new IllegalArgumentException("cpOrderId and amount are required");
        }
        float amount = Float.parseFloat(String.valueOf(params.get("amount")));
        if (paidForTest) {
            OrderInfo order = new OrderInfo(String.valueOf(params.get("cpOrderId")), amount);
            send(7, order);
            send(8, order);
        } else {
            send(8, null);
        }
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        roleData = params;
        Log.i(TAG, "submitRoleData " + params);
    }

    public void exit(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        send(exitCancelForTest ? 16 : 15, null);
    }

    private void check(Activity activity) throws AliNotInitException, AliLackActivityException {
        if (!inited) {
            throw new AliNotInitException("sdk not initialized");
        }
        if (activity == null) {
            throw new AliLackActivityException("activity is null");
        }
    }

    private void send(final int event, final Object arg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : receivers) {
                    deliver(receiver, event, arg);
                }
            }
        });
    }

    private static void deliver(Object receiver, int event, Object arg) {
        for (Class<?> c = receiver.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Subscribe s = m.getAnnotation(Subscribe.class);
                if (s == null) {
                    continue;
                }
                for (int e : s.event()) {
                    if (e != event) {
                        continue;
                    }
                    try {
                        m.setAccessible(true);
                        if (m.getParameterTypes().length == 0) {
                            m.invoke(receiver);
                        } else {
                            m.invoke(receiver, arg);
                        }
                    } catch (Exception ex) {
                        throw new RuntimeException("event " + event, ex);
                    }
                    break;
                }
            }
        }
    }
}
