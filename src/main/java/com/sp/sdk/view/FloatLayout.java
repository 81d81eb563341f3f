/*
 * Draws the SDK's draggable floating button as a FrameLayout in its own WindowManager window, and
 * moves that window while the user drags it. When a drag is released, the window glides to the
 * nearer screen edge in 16 ms steps driven by a main-looper Handler. The side and position are
 * saved through PreferenceManager, and the constructor restores them. A one-shot Timer is armed by
 * the constructor, at the end of each glide and by startTimerCount; unless a touch is in progress,
 * it posts HIDE and the button plays a half-hide animation, which the next touch reverses. The
 * LayoutParams object passed in is mutated in place, so the caller shares it.
 */
package com.sp.sdk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sp.channel.utils.XPreferenceUtil;
import com.sp.channel.utils.XResourceUtil;
import com.sp.sdk.logic.NoDuplicateClickListener;
import com.sp.sdk.utils.PreferenceManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义的悬浮窗View
 */
public class FloatLayout extends FrameLayout {

	private Context context;

	/**
	 * Offset of the finger inside the view at ACTION_DOWN; the window's top-left corner is the raw
	 * screen point minus this offset, so the button does not jump under the finger.
	 */
	private float mTouchX;
	private float mTouchY;
	private float mX;
	private float xStart;
	private WindowManager windowManager;
	/**
	 * Latest raw screen point of the finger; on a drag release rawX is overwritten with the snap
	 * target before it is saved and before distance is derived from it.
	 */
	private float rawX;
	private float rawY;
	private WindowManager.LayoutParams windowManagerParams;
	private View floatView;
	private boolean isMove = false;
	//边界--false == left  true == right
	private boolean isRight = false;
	private boolean isTouch = false;
	private int statusBarHeight;
	private boolean isHide;
	private int screenWidth;

	private static final int KEEP_TO_SIDE = 0x00;

	private static final int HIDE = 0x01;

	private static final int MOVE_SLOWLY = 0x02;

	private static final int HAVENEW = 0x03;


	/**
	 * Milliseconds between glide steps, which is about one frame at 60 Hz.
	 */
	private static final int FREQUENCY = 16;

	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Set by cancelTimerCount so that a timer task already running on the Timer thread skips
	 * posting HIDE.
	 */
	private boolean isCancel;

	private boolean isUp;

	/**
	 * Signed travel of the glide, start minus target; it is negative for a right snap, so x grows
	 * with each step.
	 */
	private float distance;

	private int moveStep;

	private int stepCount;

	//根据屏幕方向修改每次移动的距离
	private int stepSize;

	private View contentView;

	private boolean isNew;


	/**
	 * Cleared while a glide runs, so a tap that lands mid-animation does not reach the click
	 * listener.
	 */
	private boolean canClick = true;

	private PreferenceManager mPreferenceManager = null;

	/**
	 * During a drag the window follows the finger directly. After a release (isUp) this only
	 * prepares the glide and queues the first MOVE_SLOWLY; handleMessage then applies x step by
	 * step.
	 */
	private void updateViewPosition() {
		if (isUp) {
			//贴边动画结束前不响应点击
			canClick = false;
			distance = xStart - rawX;
			moveStep = 0;
			// y is stored here but not pushed; the first MOVE_SLOWLY step's updateViewLayout
			// applies it together with x.
			windowManagerParams.y = (int) (rawY - mTouchY);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					handler.sendEmptyMessage(MOVE_SLOWLY);
				}
			}, FREQUENCY);
		} else {
			windowManagerParams.x = (int) (rawX - mTouchX);
			windowManagerParams.y = (int) (rawY - mTouchY);
			windowManager.updateViewLayout(FloatLayout.this, windowManagerParams);

		}

	}

	private LinearLayout mainBtn;


	private boolean isReAnim = false;


	/**
	 * Reads the platform's internal status_bar_height dimension id through reflection and converts
	 * it to pixels. Any failure is printed and -1 is returned.
	 */
	public static int getStatusHeight(Context context) {
		int statusHeight = -1;
		try {
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height")
					.get(object).toString());
			statusHeight = context.getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}

	public FloatLayout(Context context, WindowManager.LayoutParams windowManagerParams, WindowManager windowManager) {
		super(context);
		this.context = context;
		this.floatView = this;
		this.windowManager = windowManager;

		int layoutId = XResourceUtil.getLayoutId(context, "sp_float_window");
		contentView = LayoutInflater.from(context).inflate(layoutId, this);
		mainBtn = contentView.findViewById(XResourceUtil.getId(context, "ll_float_main_btn"));
		this.windowManagerParams = windowManagerParams;
		isMove = false;

		// stepSize is the number of glide steps per half screen width: 20 in landscape and 12 in
		// portrait. Any other orientation leaves it at 0.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			stepSize = 20;
		} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			stepSize = 12;
		}
		statusBarHeight = getStatusHeight(context);
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		mPreferenceManager = new PreferenceManager(context);
		// Not focusable and not touch-modal, so keys and touches outside the button reach the app
		// underneath. TOP|LEFT gravity makes x and y absolute offsets, which the drag math relies
		// on.
		windowManagerParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
		windowManagerParams.format = PixelFormat.RGBA_8888;
		windowManagerParams.flags = windowManagerParams.flags
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_FULLSCREEN;
		windowManagerParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowManagerParams.x = (int) mPreferenceManager.getFloatX();
		windowManagerParams.y = (int) mPreferenceManager.getFloatY();
		windowManagerParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowManagerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		animLeft = AnimationUtils
				.loadAnimation(context, XResourceUtil.getAnimId(context, "sp_widget_half_left"));
		animReLeft = AnimationUtils
				.loadAnimation(context, XResourceUtil.getAnimId(context, "sp_widget_re_half_left"));
		animRight = AnimationUtils
				.loadAnimation(context, XResourceUtil.getAnimId(context, "sp_widget_half_right"));
		animReRight = AnimationUtils
				.loadAnimation(context, XResourceUtil.getAnimId(context, "sp_widget_re_half_right"));
		isRight = mPreferenceManager.isDisplayRight();
		startTimerCount();


	}

	private Animation animLeft;
	private Animation animRight;
	private Animation animReLeft;
	private Animation animReRight;


	public void setLeftRightResource() {
		XPreferenceUtil.setParam(context, "isnew", true);
		isNew = true;
		if (isHide) {
			if (isRight) {
				mainBtn.setBackgroundResource(XResourceUtil.getMipmapId(context, "sp_little_flower"));

			} else {
				mainBtn.setBackgroundResource(XResourceUtil.getMipmapId(context, "sp_little_flower"));

			}

		} else {
			mainBtn.setBackgroundResource(XResourceUtil.getMipmapId(context, "sp_little_flower"));

		}
	}

	public void setShowNewPoint() {
		if (isRight) {
			mainBtn.setBackgroundResource(XResourceUtil.getMipmapId(context, "sp_little_flower"));

		} else {
			mainBtn.setBackgroundResource(XResourceUtil.getMipmapId(context, "sp_little_flower"));

		}
	}

	public void setHideNewPoint() {
		mainBtn.setBackgroundResource(XResourceUtil.getMipmapId(context, "sp_little_flower"));

	}

	public void setAllHideNewPoint() {
		isNew = false;
		XPreferenceUtil.setParam(context, "isnew", false);

	}

	public void startReLeftAnimation() {
		mainBtn.startAnimation(animReLeft);
	}

	/**
	 * Each event refreshes rawX and rawY and first undoes a pending half-hide. Returning true
	 * consumes the gesture, so MOVE and UP events keep arriving.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		isTouch = true;
		isUp = false;
		xStart = 0;
		rawX = event.getRawX();
		rawY = event.getRawY() ;
		if (isReAnim) {
			isReAnim = false;
			isHide = false;
			mainBtn.startAnimation(animReLeft);
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isMove = false;
				mTouchX = event.getX();
				mTouchY = event.getY();
				// Auto-hide stops while the finger is down. It restarts only when a glide ends or
				// when startTimerCount is called from outside.
				cancelTimerCount();
				break;
			case MotionEvent.ACTION_MOVE:
				int moveX = Math.abs((int) (event.getX() - mTouchX));
				int moveY = Math.abs((int) (event.getY() - mTouchY));

				// A shift of 5 px or less from the down point counts as jitter, so a tap still
				// reaches the click branch on ACTION_UP.
				if (moveX > 5 || moveY > 5) {
					isMove = true;
				} else {
					break;
				}
				if (isNew) {
					setShowNewPoint();
				}
				updateViewPosition();
				break;
			case MotionEvent.ACTION_UP:
				isTouch = false;

				if (isMove) {
					// The nearer edge is chosen by the raw finger x: on a 1080 px screen, a
					// release at 400 snaps left and a release at 700 snaps right.
					int half = screenWidth / 2;
					isUp = true;
					mX = mTouchX;
					isMove = false;
					if (rawX <= half) {
						xStart = rawX - mTouchX;
						rawX = 0;
						isRight = false;
					} else {
						// Right target = screenWidth + touch offset + view width; for example 1080
						// + 30 + 120 = 1230. The glide starts from the raw finger x.
						xStart = rawX;
						rawX = screenWidth + mTouchX + floatView.getWidth();
						isRight = true;
					}
					// The target x, the window y and the side are saved, so a newly built
					// FloatLayout reopens at the snapped spot.
					mPreferenceManager.setFloatX(rawX);
					mPreferenceManager.setFloatY(rawY - mTouchY);
					mPreferenceManager.setDisplayRight(isRight);
					updateViewPosition();
				} else {

					if (isNew) {
						setShowNewPoint();
					}
					if (mClickListener != null && canClick) {
						mClickListener.onClick(FloatLayout.this);
					}


				}
				mTouchX = mTouchY = 0;
				break;
		}
		return true;
	}

	public boolean isHide() {
		return isHide;
	}

	/**
	 * 定时隐藏
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case KEEP_TO_SIDE:
					break;
				case HAVENEW:
					setLeftRightResource();
					break;
				case HIDE:
					// Records the hidden state and plays the half-hide animation toward the saved
					// side. isReAnim makes the next touch play the restore animation.
					isHide = true;
					if (isRight) {
						isReAnim = true;

						mainBtn.startAnimation(animRight);
					} else {
						isReAnim = true;
						mainBtn.startAnimation(animLeft);
					}
					break;
				case MOVE_SLOWLY:
					// moveStep equals stepCount+1 only after the last position has been applied,
					// so clicks are re-enabled just before the timer is rearmed.
					if (moveStep == stepCount + 1) {
						canClick = true;
					}
					// Step count scales with travel. With stepSize 20, distance 480 and width
					// 1920: 20*2*480/1920 = 10 steps, so x moves 48 px every 16 ms.
					stepCount = (int) (stepSize * 2 * Math.abs(distance) / screenWidth);
					if (moveStep <= stepCount) {
						// Linear interpolation: step 0 is at xStart, and step stepCount is at
						// xStart - distance, which is the snap target.
						windowManagerParams.x = (int) (xStart - moveStep * distance / stepCount);
						windowManager.updateViewLayout(FloatLayout.this, windowManagerParams);
						moveStep++;
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								handler.sendEmptyMessage(MOVE_SLOWLY);
							}
						}, FREQUENCY);
					} else {
						startTimerCount();
					}
			}

		}
	};


	//移除后不再执行未完成的贴边动画和隐藏
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Dropping queued messages and posted runnables stops a glide or hide from touching a
		// window that is no longer attached.
		handler.removeCallbacksAndMessages(null);
	}

	//click
	public void setNoDuplicateClickListener(NoDuplicateClickListener listener) {
		this.mClickListener = listener;
	}

	private NoDuplicateClickListener mClickListener;


	/**
	 * Replaces any running timer with a fresh one-shot task 20 ms away. The task runs on the Timer
	 * thread and only posts HIDE, so the UI work happens on the main looper.
	 */
	public void startTimerCount() {
		cancelTimerCount();
		isCancel = false;
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// isTouch suppresses hiding during a gesture; isCancel covers a task that started
				// before cancelTimerCount ran.
				if (!isTouch && !isCancel) {
					handler.sendEmptyMessage(HIDE);
				}

			}
		};
		timer.schedule(timerTask, 20);
	}

	/**
	 * Fields are nulled after cancelling, so repeated calls only set isCancel again.
	 */
	public void cancelTimerCount() {
		isCancel = true;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

}
