/*
 * Full-screen splash screen. onCreate builds a frame, a relative layout and an image view in code,
 * keeps the layout invisible, and reads the image name from the "splashImgName" extra. onResume
 * switches to a "_landscape" variant in landscape, loads that mipmap and fades the layout in over
 * 2 seconds. When the fade ends, the activity finishes with custom transition animations.
 */
package com.sp.channel.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sp.channel.utils.XResourceUtil;

public class SplashActivity extends Activity {

	public static final String IMG_NAME_TAG = "splashImgName";
	public static final String ORIENTATION_TAG = "orientation";
	
	private boolean inAnimation = false;
	private FrameLayout frameLayout;
	private RelativeLayout layout;
	private ImageView imageView;
	private String splashImgName;
	private int orientation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call comes after super.onCreate but still before setContentView, which is the point
		// where window features must already be requested.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏
		
		frameLayout = new FrameLayout(this);

		layout = new RelativeLayout(this);
		// The layout starts invisible so nothing shows before the fade begins; appendAnimation
		// makes it visible when the animation starts.
		layout.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		imageView = new ImageView(SplashActivity.this);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		RelativeLayout.LayoutParams imgLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.addView(imageView, imgLayoutParam);
		
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		frameLayout.addView(layout, frameParams);
		setContentView(frameLayout, layoutParam);
		splashImgName = getIntent().getStringExtra(SplashActivity.IMG_NAME_TAG);
	}

	@Override
	protected void onResume() {
		super.onResume();
		orientation = getResources().getConfiguration().orientation;
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			// The name is rebuilt from the extra each time, so several resumes in landscape still
			// give "name_landscape" and never "name_landscape_landscape".
			splashImgName = getIntent().getStringExtra(SplashActivity.IMG_NAME_TAG) + "_landscape";
		}
		appendAnimation();
	}
	
	/**
	 * 渐显闪屏图片，结束后关闭页面
	 */
	private void appendAnimation() {
		AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
		// With a repeat count of 0 the fade runs once, so the REVERSE repeat mode never comes into
		// play.
		anim.setRepeatMode(AlphaAnimation.REVERSE);
		anim.setRepeatCount(0);
		anim.setDuration(2000);

		if (imageView != null) {
			// The image is looked up as a mipmap by name, using the landscape variant if onResume
			// chose it.
			imageView.setImageResource(XResourceUtil.getMipmapId(SplashActivity.this, splashImgName));

			anim.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					// The activity closes as soon as the 2-second fade ends, so the image is on
					// screen only for the fade itself.
					SplashActivity.this.finish();
				}
			});
			layout.startAnimation(anim);
			layout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// overridePendingTransition must run right after finish to apply the enter and exit
		// animations, which are looked up by name.
		overridePendingTransition(XResourceUtil.getAnimId(this, "sp_activity_anim_enter"),XResourceUtil.getAnimId(this, "sp_activity_anim_exit"));
	}
}
