/*
 * Confirmation dialog built from the select_confirm_dialog layout, with a tip line and cancel and
 * confirm labels. Back presses and outside taps cannot dismiss it. Text, click listeners and
 * cancel visibility are set through the setters after construction.
 */
package com.sp.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sp.channel.utils.XResourceUtil;

public class PayErrorDialog extends Dialog {
	private TextView mTipText;//提示语
	private TextView mCancelText;
	private TextView mConfirmText;
	public PayErrorDialog(Context context) {
		// Takes its style from the sp_edit_dialog resource; all ids are looked up by name through
		// XResourceUtil.
		super(context, XResourceUtil.getStyleId(context, "sp_edit_dialog"));
		View inflate = LayoutInflater.from(context).inflate(XResourceUtil.getLayoutId(context, "select_confirm_dialog"), null);
		LinearLayout view = (LinearLayout) inflate.findViewById(XResourceUtil.getId(context,"dialog_view"));
		mTipText = (TextView) inflate.findViewById(XResourceUtil.getId(context,"tip_text"));
		mCancelText = (TextView) inflate.findViewById(XResourceUtil.getId(context,"cancel"));
		mConfirmText = (TextView) inflate.findViewById(XResourceUtil.getId(context,"sure"));
		// With both cancel paths off, closing the dialog is left to code, such as the listeners
		// given to the labels.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		// Only the dialog_view container, not the inflated root, becomes the content, filling the
		// window.
		setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}
	/**
	 * Same as the first constructor but with a caller-given theme; resources are looked up through
	 * getContext().
	 */
	public PayErrorDialog(Context context, int theme) {
		super(context, theme);
		View inflate = LayoutInflater.from(context).inflate(XResourceUtil.getLayoutId(getContext(), "select_confirm_dialog"), null);
		LinearLayout layout = (LinearLayout) inflate.findViewById(XResourceUtil.getId(getContext(), "dialog_view"));
		mTipText = (TextView) inflate.findViewById(XResourceUtil.getId(getContext(),"tip_text"));
		mCancelText = (TextView) inflate.findViewById(XResourceUtil.getId(getContext(),"cancel"));
		mConfirmText = (TextView) inflate.findViewById(XResourceUtil.getId(getContext(),"sure"));
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(layout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}

	/**
	 * Skips inflation, so the text fields stay null and the setters below need one of the other
	 * constructors.
	 */
	public PayErrorDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public void setTipText(String str){
		mTipText.setText(str);
	}
	
	public void setCancelText(String str){
		mCancelText.setText(str);
	}

	public void setConfirmText(String str){
		mConfirmText.setText(str);
	}

	/**
	 * Replaces any listener set before; this class itself does not dismiss the dialog on click.
	 */
	public void setOnConfirmListener(View.OnClickListener listener){
		mConfirmText.setOnClickListener(listener);
	}

	/**
	 * Takes a View click listener on the cancel label, separate from the Dialog cancel listener of
	 * the same name.
	 */
	public void setOnCancelListener(View.OnClickListener listener){
		mCancelText.setOnClickListener(listener);
	}

	/**
	 * GONE also frees the label's space in the layout, unlike INVISIBLE.
	 */
	public void setCancelIsGone(boolean isGone){
		if(isGone){
			mCancelText.setVisibility(View.GONE);
		}else{
			mCancelText.setVisibility(View.VISIBLE);
		}
	}
}
