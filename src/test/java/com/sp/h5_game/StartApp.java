package com.sp.h5_game;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sp.stub.SPServerStub;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start: Robolectric stands in for Android, the host of this app. It does the host's part and no
 * more: starts the SP server stand-in on loopback, creates GameApplication and MainActivity as Android
 * would, grants the permissions a user grants, runs the main looper until the game page has loaded,
 * and prints what the screen then shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The start loop below stops at the first of three things: a loaded game URL, any dialog,
        // or the 15-second deadline.
        SPServerStub.start(18325);
        // the stand-in's answer to device/active for game 1001: -Dvouchers=1 gives the personal centre its 代金券 entry
        SPServerStub.VOUCHERS.put("1001", Integer.getInteger("vouchers", 0));
        // The permissions are granted before the activity is built, so the permission checks made
        // during setup already see them as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        WebView web = activity.findViewById(R.id.wb_dream_web);
        long end = System.currentTimeMillis() + 15000;
        while (web.getUrl() == null && ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
            // Each pass advances the main looper's clock by 500 ms. The real sleep gives threads
            // outside the looper time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that is still showing counts as a failed init. Its tip_text view is looked up
        // by name and, when present, gives the reason.
        if (dialog != null && dialog.isShowing()) {
            TextView tip = dialog.findViewById(activity.getResources().getIdentifier("tip_text", "id", activity.getPackageName()));
            System.out.println("SDK init: failed" + (tip != null ? " - " + tip.getText() : ""));
        } else {
            // No dialog and no URL means the deadline passed without an answer.
            System.out.println("SDK init: " + (web.getUrl() != null ? "1 (ok)" : "no answer"));
        }
        System.out.println("game WebView URL: " + web.getUrl());
        System.out.println("start button: " + (activity.findViewById(R.id.start_game).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        // The activity runs through the rest of its lifecycle before the stub is stopped.
        controller.pause().stop().destroy();
        SPServerStub.stop();
    }
}
