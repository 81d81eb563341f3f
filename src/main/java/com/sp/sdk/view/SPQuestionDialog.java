/*
 * A full-width dialog for the forgot-password flow that lists ten selectable question rows from a
 * layout looked up by name at runtime. findViewById stores each row in a field, and setListener
 * then makes this dialog the click handler for all of them, so findViewById must run first. A tap
 * on any row closes the dialog, and the tapped view is passed to the caller's listener, which
 * tells the rows apart by their ids.
 */
package com.sp.sdk.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.sp.channel.utils.XResourceUtil;

/**
 * 忘记密码选择问题页面主界面布局
 */
public class SPQuestionDialog extends CSDialog {

	/**
	 * The ten row fields stay null until findViewById fills them, and setListener dereferences
	 * every one.
	 */
	private RelativeLayout rly_question;
	private RelativeLayout rly_question1;
	private RelativeLayout rly_question2;
	private RelativeLayout rly_question3;
	private RelativeLayout rly_question4;
	private RelativeLayout rly_question5;
	private RelativeLayout rly_question6;
	private RelativeLayout rly_question7;
	private RelativeLayout rly_question8;
	private RelativeLayout rly_question9;

	/**
	 * This listener receives every click that reaches onClick, with the clicked view as its
	 * argument.
	 */
	private CSDialog.OnDialogListener mDialogListener;

	/**
	 * @param context
	 * @param dialogListener 点击问题项时回调
	 */
	public SPQuestionDialog(Context context,
			CSDialog.OnDialogListener dialogListener) {
		super(context, 1.0F);
		this.mDialogListener = dialogListener;
	}

	@Override
	protected void loadLayout() {
		// The layout is resolved by its resource name, so the name must match a layout in the host
		// package.
		setContentView(XResourceUtil.getLayoutId(getContext(),
				"sp_findpwd_question"));
	}

	@Override
	protected void findViewById() {
		// Each row id is looked up by name; if the layout has no view with that id, the field
		// stays null and setListener will throw.
		rly_question = (RelativeLayout) findViewById(XResourceUtil.getId(
				getContext(), "lly_question"));
		rly_question1 = (RelativeLayout) findViewById(XResourceUtil.getId(
				getContext(), "lly_question1"));
		rly_question2 = (RelativeLayout) findViewById(XResourceUtil.getId(
				getContext(), "lly_question2"));
		rly_question3 = (RelativeLayout) findViewById(XResourceUtil.getId(
				getContext(), "lly_question3"));
		rly_question4 = (RelativeLayout) findViewById(XResourceUtil.getId(
				getContext(), "lly_question4"));
		rly_question5 = (RelativeLayout) findViewById(XResourceUtil.getId(
				getContext(), "lly_question5"));
		rly_question6 = (RelativeLayout) findViewById(XResourceUtil.getId(
				getContext(), "lly_question6"));
		rly_question7 = (RelativeLayout) findViewById(XResourceUtil.getId(
				getContext(), "lly_question7"));
		rly_question8 = (RelativeLayout) findViewById(XResourceUtil.getId(
				getContext(), "lly_question8"));
		rly_question9 = (RelativeLayout) findViewById(XResourceUtil.getId(
				getContext(), "lly_question9"));

	}

	@Override
	protected void setListener() {
		// All ten rows share this dialog as their handler, so onClick must identify the row by its
		// view id.
		rly_question.setOnClickListener(this);
		rly_question1.setOnClickListener(this);
		rly_question2.setOnClickListener(this);
		rly_question3.setOnClickListener(this);
		rly_question4.setOnClickListener(this);
		rly_question5.setOnClickListener(this);
		rly_question6.setOnClickListener(this);
		rly_question7.setOnClickListener(this);
		rly_question8.setOnClickListener(this);
		rly_question9.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The ids are resolved again on every click. For example, a tap on the "lly_question2" row
		// fails the first two tests, matches the third, and dismisses the dialog.
		if (v.getId() == XResourceUtil.getId(getContext(), "lly_question")) {
			dismiss();
		} else if (v.getId() == XResourceUtil.getId(getContext(), "lly_question1")) {
			dismiss();
		} else if (v.getId() == XResourceUtil.getId(getContext(), "lly_question2")) {
			dismiss();
		} else if (v.getId() == XResourceUtil.getId(getContext(), "lly_question3")) {
			dismiss();
		} else if (v.getId() == XResourceUtil.getId(getContext(), "lly_question4")) {
			dismiss();
		} else if (v.getId() == XResourceUtil.getId(getContext(), "lly_question5")) {
			dismiss();
		} else if (v.getId() == XResourceUtil.getId(getContext(), "lly_question6")) {
			dismiss();
		} else if (v.getId() == XResourceUtil.getId(getContext(), "lly_question7")) {
			dismiss();
		} else if (v.getId() == XResourceUtil.getId(getContext(), "lly_question8")) {
			dismiss();
		} else if (v.getId() == XResourceUtil.getId(getContext(), "lly_question9")) {
			dismiss();
		}
		// This runs after the chain whether or not an id matched, so the dialog is dismissed
		// before the listener is told of the tap.
		mDialogListener.onImageClick(v);
	}

	@Override
	protected void processLogic() {

	}
}
