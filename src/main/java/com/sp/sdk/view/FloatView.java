/*
 * Shows a draggable floating button in its own window and keeps it docked to a screen edge. A
 * touch either drags the window, snapping it to the nearer left or right edge with a stepped
 * animation on release, or counts as a click passed to the listener. Two chained one-shot timers,
 * 1000 ms then 600 ms, first restore the full icon and then swap in a faded edge image; each
 * touch-down cancels both. Timer threads only post messages to a main-looper Handler, which makes
 * all image and layout changes. Position and side are saved to PreferenceManager after each drag
 * and read back in the constructor.
 */
package com.sp.sdk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sp.channel.utils.XPreferenceUtil;
import com.sp.channel.utils.XResourceUtil;
import com.sp.sdk.logic.NoDuplicateClickListener;
import com.sp.sdk.utils.PreferenceManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 边界缩进类
 *
 */
public class FloatView extends ImageView {
    private boolean isMove = false;
    /**
     * Which edge the button docks to; picks the right- or left-facing variant of the faded and
     * new-message images, and is restored from preferences in the constructor.
     */
    private boolean isRight = false;
    /**
     * True from any touch event until ACTION_UP; while set, the first timer's task posts nothing.
     */
    private boolean isTouch = false;
    private boolean isHide;// 是否已隐藏
    private boolean isCancel;// 是否停止第一段计时
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowManagerParams;
    /**
     * Touch offset inside the view at ACTION_DOWN, subtracted from raw screen coordinates so the
     * window's top-left follows the finger without jumping; zeroed on ACTION_UP.
     */
    private float mTouchX;
    private float mTouchY;
    /**
     * Latest raw finger position; on a dragged ACTION_UP x is overwritten with the edge target the
     * snap animation ends on.
     */
    private float x;
    private float y;
    private float mX;
    /**
     * Window x the snap animation starts from, set on a dragged ACTION_UP.
     */
    private float xStart;
    /**
     * Signed span of the snap, xStart minus target: positive when sliding left, negative when
     * sliding right.
     */
    private float distance;
    private Context context;
    private View image;
    private Timer timer;
    private TimerTask timerTask;
    private Timer secondTimer;
    private int defaultResource;// 默认资源
    private int darkResource;// 转成半透明时的资源
    private int leftResource;// 左方向半透明资源
    private int rightResource;// 默认右方向半透明资源
    private boolean isSecondCancel;// 是否停止计时，用于判断是否隐藏半边
    private TimerTask secondTask;
    private final static int KEEP_TO_SIDE = 0;
    private final static int HIDE = 1;
    private final static int MOVE_SLOWLY = 2;
    private final static int HAVENEW = 3;
    private final static int FREQUENCY = 16;  // 悬浮球每次移动的间隔（毫秒）
    private int moveStep;// 已移动的次数
    /**
     * Frames per half screen width of travel: 20 in landscape, 12 in portrait.
     */
    private int step;
    private int statusBarHeight;
    private int screenWidth;
    // 是否显示新提示点
    private boolean isNew;
    /**
     * Cleared while a snap animation runs so a tap landing mid-slide is not reported; set again by
     * the MOVE_SLOWLY branch once the last frame is placed.
     */
    private boolean canClick = true;
    private PreferenceManager mPreferenceManager = null;
    private NoDuplicateClickListener mClickListener;

    /**
     * Bound to the main looper so messages from Timer threads and the animation loop all change
     * the view and window on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case KEEP_TO_SIDE:// 一段时间未触摸后恢复图标，并开始隐藏计时
                    isHide = false;
                    if (isNew) {
                        setShowNewPoint();
                    } else {
                        setImageResource(defaultResource);
                    }
                    // Stops the first timer before chaining into the 600 ms second one, so the
                    // icon goes full, then faded, unless a touch-down cancels in between.
                    cancelTimerCount();
                    startSecondTimerCount();
                    break;
                case HIDE:
                    cancelSecondTimerCount();
                    isHide = true;

                    // With a pending new-message mark the faded image keeps the dot variant;
                    // otherwise the plain faded left or right image is used.
                    if (isNew) {
                        if (isRight) {
                            setImageResource(XResourceUtil.getDrawableId(context, "float_dark_right_point"));
                        } else {
                            setImageResource(XResourceUtil.getDrawableId(context, "float_dark_left_point"));
                        }
                    } else {
                        if (isRight) {
                            setImageResource(rightResource);
                        } else {
                            setImageResource(leftResource);
                        }
                    }

                    break;
                case MOVE_SLOWLY:
                    // Uses stepCount from the previous frame, before it is recomputed below: the
                    // message after the final frame has moveStep one past it and re-enables
                    // clicks.
                    if (moveStep == stepCount + 1) {
                        canClick = true;
                    }
                    // Frame count scales with travel: portrait step 12, screen width 1080 and
                    // distance 300 give 12*2*300/1080 = 6.67, truncated to 6.
                    stepCount = (int) (step * 2 * Math.abs(distance) / screenWidth);

                    if (moveStep <= stepCount) {
                        // Linear interpolation from xStart toward the target: xStart 300 and
                        // distance 300 over 6 frames place x at 300, 250, ..., 0 for moveStep 0 to
                        // 6, landing exactly on the target.
                        windowManagerParams.x = (int) (xStart - (moveStep * distance / stepCount));
                        windowManager.updateViewLayout(image, windowManagerParams);
                        moveStep++;
                        // Each frame schedules the next one 16 ms later; the chain stops on the
                        // first message where moveStep exceeds stepCount.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(MOVE_SLOWLY);
                            }
                        }, FREQUENCY);
                    }
                    break;
                case HAVENEW:// 有新消息，显示新提示点
                    // Goes through setLeftRightResource, which also persists the flag.
                    setLeftRightResource();
                    break;
                default:
                    break;
            }
        }
    };
    private int stepCount;
    private boolean isUp;

    /**
     * Fills in the given window params in place: window type, pixel format, flags, top-left
     * gravity, saved position and wrap-content size. Screen width and step are read once here, so
     * a later rotation keeps the old values. The first timer starts at once, so an untouched
     * button fades after about 1.6 s.
     */
    public FloatView(Context context,
                     WindowManager.LayoutParams windowManagerParams,
                     WindowManager windowManager) {
        super(context);
        this.context = context;
        this.image = this;
        this.windowManager = windowManager;
        defaultResource = XResourceUtil.getDrawableId(context, "sp_little_flower");
        darkResource = XResourceUtil.getDrawableId(context, "float_mainbtn_tran");
        leftResource = XResourceUtil.getDrawableId(context, "float_dark_left");
        rightResource = XResourceUtil.getDrawableId(context, "float_dark_right");

        this.windowManagerParams = windowManagerParams;
        this.isMove = false;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            step = 20;
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            step = 12;
        }
        statusBarHeight = getStatusHeight(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;

        mPreferenceManager = new PreferenceManager(context);
        windowManagerParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        windowManagerParams.format = PixelFormat.RGBA_8888;
        // OR-ing keeps flags already set; not-focusable and not-touch-modal let key input and
        // touches outside the button reach the windows beneath.
        windowManagerParams.flags = windowManagerParams.flags
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        windowManagerParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 记录控件位置
        windowManagerParams.x = (int) mPreferenceManager.getFloatX();
        windowManagerParams.y = (int) mPreferenceManager.getFloatY();
        // 设置悬浮控件的长和宽
        windowManagerParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManagerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        isRight = mPreferenceManager.isDisplayRight();

        setImageResource(defaultResource);
        startTimerCount();
    }

    /**
     * Marks a pending new message in memory and under the isnew preference, then shows the
     * matching dot image: faded edge variant while hidden, full variant otherwise, each facing
     * isRight.
     */
    public void setLeftRightResource() {
        XPreferenceUtil.setParam(context, "isnew", true);
        isNew = true;
        if (isHide) {
            if (isRight) {
                setImageResource(XResourceUtil.getDrawableId(context, "float_dark_right_point"));
            } else {
                setImageResource(XResourceUtil.getDrawableId(context, "float_dark_left_point"));
            }
        } else {
            if (isRight) {
                setImageResource(XResourceUtil.getDrawableId(context, "float_mainbtn_right_point"));
            } else {
                setImageResource(XResourceUtil.getDrawableId(context, "float_mainbtn_left_point"));
            }

        }

    }

    /**
     * Only swaps the image; isNew and the stored flag stay as they are. Used wherever the full
     * icon is restored while isNew is set.
     */
    public void setShowNewPoint() {

        if (isRight) {
            setImageResource(XResourceUtil.getDrawableId(context, "float_mainbtn_right_point"));
        } else {
            setImageResource(XResourceUtil.getDrawableId(context, "float_mainbtn_left_point"));
        }


    }

    /**
     * Shows the plain icon without clearing isNew, so the next restore in the handler or touch
     * code brings the dot back.
     */
    public void setHideNewPoint() {
        setImageResource(XResourceUtil.getDrawableId(context, "sp_little_flower"));
    }

    /**
     * Clears the new-message flag in memory and preferences without changing the image shown now;
     * the plain icon appears at the next restore.
     */
    public void setAllHideNewPoint() {
        isNew = false;
        XPreferenceUtil.setParam(context, "isnew", false);

    }


    /**
     * Always returns true so the view keeps receiving the whole gesture. A move counts as a drag
     * only past 5 px on either axis from the down point, in view coordinates; anything less ends
     * as a click on ACTION_UP.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        isTouch = true;
        // Cleared on every event so ACTION_MOVE drags move the window directly; only a dragged
        // ACTION_UP sets it, taking the animated path in updateViewPosition.
        isUp = false;
        xStart = 0;
        x = event.getRawX();
        y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMove = false;
                mTouchX = event.getX();
                mTouchY = event.getY();
                // Touch-down cancels both timers and marks the button shown; the timers restart
                // only after a drag ends, via startTimerCount.
                isHide = false;
                cancelTimerCount();
                cancelSecondTimerCount();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = Math.abs((int) (event.getX() - mTouchX));
                int moveY = Math.abs((int) (event.getY() - mTouchY));
                if (moveX > 5 || moveY > 5) {
                    isMove = true;
                    if (isNew) {
                        setShowNewPoint();
                    } else {
                        setImageResource(defaultResource);
                    }
                    updateViewPosition();
                }
                break;
            case MotionEvent.ACTION_UP:
                isTouch = false;
                float halfWidth = screenWidth / 2;
                if (isMove) {
                    isUp = true;
                    mX = mTouchX;
                    isMove = false;
                    // Picks the nearer edge by the finger's raw x against half the screen width.
                    if (x <= halfWidth) {
                        xStart = x - mTouchX;
                        x = 0;
                        isRight = false;
                    } else {
                        xStart = x - mTouchX;
                        // Right target is screen width plus touch offset plus view width, e.g.
                        // 1080 + 20 + 100 = 1200.
                        x = screenWidth + mTouchX + image.getWidth();
                        isRight = true;
                    }
                    updateViewPosition();
                    // Stores the target edge x rather than the current one, with the window's top
                    // y, so the constructor restores the docked position.
                    mPreferenceManager.setFloatX(x);
                    mPreferenceManager.setFloatY(y - mTouchY);
                    mPreferenceManager.setDisplayRight(isRight);
                    startTimerCount();
                } else {
                    if (isNew) {
                        setShowNewPoint();
                    } else {
                        setImageResource(defaultResource);
                    }
                    if (mClickListener != null) {
                        // Clicks are dropped while a snap animation is running.
                        if (canClick) {
                            mClickListener.onClick(this);
                        }
                    }

                }
                mTouchY = 0;
                mTouchX = 0;
                break;
            default:
                break;
        }
        return true;
    }

    public boolean isHide() {
        return isHide;
    }

    public void setNoDuplicateClickListener(NoDuplicateClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    /**
     * On release, seeds distance and moveStep, fixes y at its release value and queues the first
     * MOVE_SLOWLY after 16 ms; during a drag, moves the window straight to the finger minus the
     * touch offset.
     */
    private void updateViewPosition() {
        // 更新浮动窗口位置参数
        if (isUp) {
            canClick = false;
            distance = xStart - x;
            moveStep = 0;
            windowManagerParams.y = (int) (y - mTouchY);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(MOVE_SLOWLY);
                }
            }, FREQUENCY);
        } else {
            windowManagerParams.x = (int) (x - mTouchX);
            windowManagerParams.y = (int) (y - mTouchY);
            windowManager.updateViewLayout(this, windowManagerParams);// 刷新显示
        }
    }

    /**
     * 开始计时
     */
    public void startTimerCount() {
        // A fresh Timer per start; its one-shot 1000 ms task posts KEEP_TO_SIDE only if no touch
        // is in progress and the count was not cancelled.
        isCancel = false;
        timer = new Timer();
        timerTask = new TimerTask() {
            public void run() {
                if (!isTouch && !isCancel) {
                    handler.sendEmptyMessage(KEEP_TO_SIDE);
                }
            }
        };
        timer.schedule(timerTask, 1000);
    }

    public void cancelTimerCount() {
        // The flag is set first because a task already running on the timer thread checks isCancel
        // before posting. With no timer running, only the flag changes.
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

    /**
     * 开始计时
     */
    public void startSecondTimerCount() {
        // One-shot 600 ms delay started from KEEP_TO_SIDE; its HIDE message swaps in the faded
        // edge image.
        isSecondCancel = false;
        secondTimer = new Timer();
        secondTask = new TimerTask() {
            public void run() {
                if (!isSecondCancel) {
                    handler.sendEmptyMessage(HIDE);
                }
            }
        };
        secondTimer.schedule(secondTask, 600);
    }

    public void cancelSecondTimerCount() {
        // Same pattern as cancelTimerCount: the flag stops a task already running from posting
        // HIDE.
        isSecondCancel = true;
        if (secondTimer != null) {
            secondTimer.cancel();
            secondTimer = null;
        }
        if (secondTask != null) {
            secondTask.cancel();
            secondTask = null;
        }
    }

    /**
     * 获取statusbar高度
     *
     * @param context
     * @return statusbar高度
     */
    public static int getStatusHeight(Context context) {
        // Stays -1 if any reflection or lookup step throws; the exception is only printed.
        int statusHeight = -1;
        try {
            // Reads the status_bar_height resource id from the platform's internal dimen class by
            // reflection, then resolves it to pixels for this context.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }
}
