/*
 * Shows hot-update download state to the user through dialogs on the given activity, reacting to
 * UpdateListener callbacks. onStart and onProgress post to the UI thread to create or refresh one
 * reused horizontal ProgressDialog. onError swaps it for an error alert, and onComplete dismisses
 * it, shows a toast and calls InnerController.getInstance().callSDKPlugin(). Both the cancel
 * button and the alert's OK button finish the activity, and cancelling first calls
 * InnerController.stop().
 */
package com.sp.sdk.dynamic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.format.Formatter;
import android.widget.Toast;

import com.sp.sdk.core.InnerController;

public class SDKPluginUpdateListener implements UpdateListener {
    private Activity mainActivity;
    /**
     * Reused across progress updates and reset to null when dismissed, so the next show builds a
     * fresh dialog.
     */
    private ProgressDialog updateProgressDialog;
    private Dialog updateErrorDialog;

    public SDKPluginUpdateListener(Activity activity) {
        this.mainActivity = activity;
    }

    /**
     * Description: 显示进度条对话框
     */
    private void showProgressDialog(String msg,int progress) {
        if (updateProgressDialog == null) {
            updateProgressDialog = new ProgressDialog(mainActivity);
        }
        updateProgressDialog.setTitle("热更进度");
        updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        updateProgressDialog.setIndeterminate(false);
        updateProgressDialog.setCancelable(false);
        
        updateProgressDialog.setMessage(msg);
        updateProgressDialog.setProgress(progress);
        updateProgressDialog.setMax(100);
        // Set again on every call, replacing the previous listener with an identical one.
        updateProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消更新",
                new DialogInterface.OnClickListener() {
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					// Stops the update before closing the dialog and finishing the activity.
    					InnerController.stop();
    					dismissProgressDialog();
    					Toast.makeText(mainActivity, "已取消更新，请下次继续更新！", Toast.LENGTH_SHORT).show();
    					mainActivity.finish();
    					
    				}
                });
        // Shown only once; later calls just update the message and bar of the visible dialog.
        if (!updateProgressDialog.isShowing())
            updateProgressDialog.show();

    }

    /**
     * Description: 销毁进度条对话框
     */
    private void dismissProgressDialog() {
        // Clears the field only when the dialog was showing; a created but hidden dialog is kept.
        if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
            updateProgressDialog.dismiss();
            updateProgressDialog = null;
        }
    }

    private void showErrorDialog() {
        dismissProgressDialog();
        // Only the first call builds and shows the alert. Later calls only dismiss the progress
        // dialog.
        if (updateErrorDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            builder.setTitle("错误提示");
            builder.setMessage("下载出错，请退出重试！");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    mainActivity.finish();
                }
            });
            updateErrorDialog = builder.create();
            if (!updateErrorDialog.isShowing()) updateErrorDialog.show();
        }
    }

    @Override
    public void onStart() {
        // Dialogs must be touched on the UI thread, so the work is posted there.
        mainActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showProgressDialog("准备下载更新...", 0);
            }
        });

    }

    @Override
    public void onStop() {
    }

    @Override
    public void onProgress(long current, long total) {
        // Computed in double before the cast; for example, current 512 and total 2048 give 0.25 *
        // 100 = 25.
        final int progress=(int)((double) current / total * 100);
        // Sizes are formatted here and captured as final locals for the posted Runnable.
        final String progressStr = Formatter.formatFileSize(mainActivity, current);
        final String totalStr = Formatter.formatFileSize(mainActivity, total);

        mainActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showProgressDialog("更新进度(" + progressStr + "/" + totalStr + ")", progress);
            }
        });
    }

    @Override
    public void onError() {
        mainActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showErrorDialog();
            }
        });
    }

    @Override
    public void onComplete() {
        mainActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                dismissProgressDialog();
                Toast.makeText(mainActivity, "更新完成", Toast.LENGTH_SHORT).show();
                // Runs after the dialog is dismissed and the toast is queued.
                InnerController.getInstance().callSDKPlugin();
            }
        });
    }

}
