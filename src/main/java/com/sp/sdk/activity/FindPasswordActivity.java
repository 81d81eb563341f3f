/*
 * Lets the user recover a password on one of two pages, by mobile or by security question, held in
 * a ViewPager and mirrored by a RadioGroup of tabs. getExtraParams takes an optional "userName"
 * from the intent, and the pager adapter passes it to each page's fragment in its arguments. The
 * two listeners in setListener keep the pager and the radio group in step: swiping checks the
 * matching button, and checking a button moves the pager.
 */
package com.sp.sdk.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.sp.channel.activity.BaseActivity;
import com.sp.channel.utils.XResourceUtil;
import com.sp.sdk.activity.fragment.MobileFindFragment;
import com.sp.sdk.activity.fragment.QuestionFindFragment;

public class FindPasswordActivity extends BaseActivity {
	private ViewPager mViewPager;
	private RadioGroup mRadioGroup;
	private ImageView mImgBack;
	/**
	 * Null when the intent has no extras or no "userName" entry, and the fragments then receive
	 * null under that key.
	 */
	private String mUserName;
	@Override
	public void onClick(View v) {
		if (v.getId() == XResourceUtil.getId(this, "img_findpwd_back")) {
			finish();
		}
	}

	@Override
	protected void findViewById() {
		mViewPager = (ViewPager) findViewById(XResourceUtil.getId(this, "cs_vpager"));
		mRadioGroup = (RadioGroup) findViewById(XResourceUtil.getId(this, "cs_findpwd_rgroup"));
		mImgBack = (ImageView) findViewById(XResourceUtil.getId(this, "img_findpwd_back"));
	}

	@Override
	protected void loadViewLayout() {
		setContentView(XResourceUtil.getLayoutId(this, "sp_activity_findpwd"));
	}

	@Override
	protected void processLogic() {
		mViewPager.setAdapter(new FindPasswordPagerAdapter(getSupportFragmentManager()));
	}

	@Override
	protected void setListener() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				// Page 0 maps to the mobile button and page 1 to the question button, which is the
				// same pairing onCheckedChanged uses in the other direction.
				switch (index) {
				case 0:
					mRadioGroup.check(XResourceUtil.getId(FindPasswordActivity.this, "cs_findpwd_mobilefindpwd"));
					break;
				case 1:
					mRadioGroup.check(XResourceUtil.getId(FindPasswordActivity.this, "cs_findpwd_questionfindpwd"));
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == XResourceUtil.getId(FindPasswordActivity.this, "cs_findpwd_mobilefindpwd")) {
					mViewPager.setCurrentItem(0);
				} else if (checkedId == XResourceUtil.getId(FindPasswordActivity.this, "cs_findpwd_questionfindpwd")) {
					mViewPager.setCurrentItem(1);
				}
			}
		});
		mImgBack.setOnClickListener(this);
	}

	@Override
	protected void getExtraParams() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mUserName = bundle.getString("userName");
		}
	}

	/**
	 * 适配器
	 */
	private final class FindPasswordPagerAdapter extends FragmentPagerAdapter {

		public FindPasswordPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Only positions 0 and 1 are requested, because getCount returns 2.
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = new MobileFindFragment();
				break;

			case 1:
				fragment = new QuestionFindFragment();
				break;
			}
			// The user name is read when each fragment is built, not when the adapter is created,
			// so it holds whatever mUserName contains at that moment.
			Bundle bundle = new Bundle();
			bundle.putString("userName", mUserName);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}


	}
}
