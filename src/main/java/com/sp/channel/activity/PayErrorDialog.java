/*
 * Confirmation dialog built from the "sp_select_confirm_dialog" layout, with a tip text and
 * cancel, confirm and "other" buttons. Callers set their text, listeners and visibility through
 * the setters before calling show(). The one- and two-argument constructors inflate the layout and
 * make the dialog non-cancelable. The three-argument constructor inflates nothing, so its view
 * fields stay null. saveAccountPic draws the "dialog_view" view into a bitmap the size of the
 * display and writes it as a PNG to external storage.
 */
package com.sp.channel.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sp.channel.utils.XResourceUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PayErrorDialog extends Dialog {

	private TextView mCancelText;
	private TextView mConfirmText;
	private TextView mOther;
	private TextView mTipText;
	private LinearLayout mLlOtt;

	/**
	 * This constructor inflates no views, so none of the setters can be used on a dialog made this
	 * way.
	 */
	public PayErrorDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public PayErrorDialog(Context context) {
		// The "edit_dialog" style is looked up by name.
		super(context, XResourceUtil.getStyleId(context, "edit_dialog"));
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(XResourceUtil.getLayoutId(context, "sp_select_confirm_dialog"), null);
		LinearLayout layout = (LinearLayout) v.findViewById(XResourceUtil.getId(context, "dialog_view"));
		mTipText = (TextView)v.findViewById(XResourceUtil.getId(context, "tip_text"));
		mCancelText = (TextView) v.findViewById(XResourceUtil.getId(context, "cancel"));
		mConfirmText = (TextView)v.findViewById(XResourceUtil.getId(context, "sure"));
		mOther = (TextView)v.findViewById(XResourceUtil.getId(context, "other"));
		mLlOtt = (LinearLayout)v.findViewById(XResourceUtil.getId(context, "ll_ott"));
		// Neither the back key nor an outside touch closes the dialog, so a button listener has to
		// call dismiss.
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
	}

	public PayErrorDialog(Context context, int theme) {
		super(context, theme);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Same steps as the one-argument constructor, but resources are resolved through
		// getContext() with the caller's theme.
		View v = inflater.inflate(XResourceUtil.getLayoutId(getContext(), "sp_select_confirm_dialog"), null);
		LinearLayout layout = (LinearLayout) v.findViewById(XResourceUtil.getId(getContext(), "dialog_view"));
		mTipText = (TextView)v.findViewById(XResourceUtil.getId(getContext(), "tip_text"));
		mCancelText = (TextView) v.findViewById(XResourceUtil.getId(getContext(), "cancel"));
		mConfirmText = (TextView)v.findViewById(XResourceUtil.getId(getContext(), "sure"));
		mOther = (TextView)v.findViewById(XResourceUtil.getId(getContext(), "other"));
		mLlOtt = (LinearLayout)v.findViewById(XResourceUtil.getId(getContext(), "ll_ott"));
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
	}

	public void setTipText(String text){
		mTipText.setText(text);
	}
	public void setCancelText(String text){
		mCancelText.setText(text);
	}
	public void setConfirmText(String text){
		mConfirmText.setText(text);
	}
	public void setOtherText(String text){
		mOther.setText(text);
	}

	public void setOnConfirmListener(android.view.View.OnClickListener listener) {
		mConfirmText.setOnClickListener(listener);
	}
	public void setOnCancelListener(android.view.View.OnClickListener listener) {
		mCancelText.setOnClickListener(listener);
	}
	
	public void setOnOtherListener(android.view.View.OnClickListener listener){
		mOther.setOnClickListener(listener);
	}

	/**
	 * The cancel button and the "ll_ott" container are hidden or shown together.
	 */
	public void setCancelIsGone(boolean isGone){
		if(isGone){
			mCancelText.setVisibility(View.GONE);
			mLlOtt.setVisibility(View.GONE);
		}else{
			mCancelText.setVisibility(View.VISIBLE);
			mLlOtt.setVisibility(View.VISIBLE);
		}
	}

	public void setOtherIsGone(boolean isGone){
		if(isGone){
			mOther.setVisibility(View.GONE);
		}else{
			mOther.setVisibility(View.VISIBLE);
		}
	}

	public void saveAccountPic(String accountName) {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

		// The bitmap uses the display's full width and height, not the measured size of the dialog
		// view.
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		// For account "abc", the name is "sp_abc_" followed by a 14-digit yyyyMMddHHmmss timestamp
		// and ".png", in the external storage root.
		String picPath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/sp_" + accountName + "_" + sdf.format(curDate) + ".png";

		// This lookup only finds the view after a content view has been set, which the two
		// inflating constructors do.
		View dialogView = findViewById(XResourceUtil.getId(getContext(), "dialog_view"));
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		dialogView.draw(c);

		FileOutputStream fos;
		File file = new File(picPath);
		try {
			// If the file cannot be opened, the error is logged and nothing is written.
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		try {
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} finally {
			// The stream is closed even if compress throws.
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
