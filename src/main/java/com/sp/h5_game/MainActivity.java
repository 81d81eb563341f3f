/*
 * Hosts an H5 game in a full-screen WebView and ties it to an SDK's init, login, logout and exit
 * flows. onCreate binds the views and starts controller init; on success startInit shows a
 * two-second splash, may fetch a game URL, then posts INITURL_SUCCESS to mHandler, whose handling
 * calls init. init builds the JS bridge with a login callback, registers the logout listener and
 * button handlers, then settingWeb exposes the bridge as SiPuSDKApi and loads url. Login outcomes
 * return as handler messages that toggle the logo and start button, and most lifecycle callbacks
 * are also forwarded to the controller singleton.
 */
package com.sp.h5_game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sp.channel.master.Constant;
import com.sp.channel.utils.ToastUtils;
import com.sp.channel.utils.XCommUtil;
import com.sp.channel.utils.XNetworkUtil;
import com.sp.sdk.core.JSInterface;
import com.sp.sdk.core.SPCallback;
import com.sp.sdk.core.SPGameController;
import com.sp.sdk.core.SPGameSDK;
import com.sp.sdk.core.SPSDKStatusCode;
import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.SPInitCallback;
import com.sp.sdk.core.callback.SPLogoutCallback;
import com.sp.sdk.service.LoginResponse;
import com.sp.sdk.view.CircleProgressBar;
import com.sp.sdk.view.PayErrorDialog;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private ImageView mImageView;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private CircleProgressBar mCircleProgressBar;
    private ImageView mStartGame;
    private TextView mTvPutIn;
    private EditText mEtUrl;
    private LinearLayout mLlUrlEnter;
    private TextView mRefreshGame;

    /**
     * Lets the circular progress bar appear at most once per load cycle; it goes false on the
     * first progress update below 100, and logout and refresh set it back to true.
     */
    private boolean isFirstLoad = true;
    /**
     * Created in init before settingWeb runs, so the object registered as SiPuSDKApi is the one
     * built in init; the start button also calls login on it.
     */
    private JSInterface mJsInterface;
    /**
     * Built in findView on the thread running onCreate, so every message it handles is processed
     * on the main thread and may touch views directly.
     */
    private Handler mHandler;

    /**
     * 游戏是否采用获取动态URL的方式
     */
    private static final boolean dynamicUrl = true;

    /**
     * 是否显示启动页
     */
    private static final boolean mIsShowStartPage = true;
    /**
     * Default game address; replaced by a non-empty game_url from the dynamic URL request, and
     * reused by the initial load, logout, refresh and the host comparison in
     * shouldOverrideUrlLoading.
     */
    String url = "https://cdn.game.example/index.html";

    /**
     * 登录返回的用户信息
     */
    private String username;
    /**
     * These login fields are filled only in the bridge's onSuccess callback; nothing in this class
     * reads them back.
     */
    private String sessionId;
    private String token;
    private long timestamp;

    private long mLastTime = 0;

    @SuppressLint("JavascriptInterface")  //JS与Android交互的功能
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //应用运行时，保持屏幕高亮，不锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        findView();
        // The SDK must report SUCCESS here before any game setup runs; a FAIL code shows a
        // blocking dialog instead, and other codes do nothing.
        SPGameController.getInstance().onCreate(this, savedInstanceState, SPGameController.ORIENTATION_VERTICAL, new SPInitCallback() {
            @Override
            public void onResult(int code, String message) {
                if (code == SPSDKStatusCode.SUCCESS) {
                    startInit();
                } else if (code == SPSDKStatusCode.FAIL) {
                    //初始化失败，提示关闭游戏
                    PayErrorDialog dialog = new PayErrorDialog(MainActivity.this);
                    // With the cancel button hidden, the confirm button is the dialog's only
                    // button, and it closes the activity and ends the process.
                    dialog.setCancelIsGone(true);
                    dialog.setConfirmText("确定");
                    dialog.setTipText(message);
                    dialog.setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            MainActivity.this.finish();
                            //退出正常的调用
                            System.exit(0);
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    private void findView() {

        mWebView = findViewById(R.id.wb_dream_web);
        mImageView = findViewById(R.id.img_logo);
        mProgressBar = findViewById(R.id.progress_bar);
        mCircleProgressBar = findViewById(R.id.circleProgresBar);
        mStartGame = findViewById(R.id.start_game);
        mRefreshGame = findViewById(R.id.refresh_game);
        mTvPutIn = findViewById(R.id.tv_put_in);
        mEtUrl = findViewById(R.id.et_url);
        mLlUrlEnter = findViewById(R.id.ll_url_enter);

        //显示GameIcon
        mImageView.setVisibility(View.VISIBLE);

        // Reads is_debug from the asset channel.properties; only the value "1" shows the manual
        // URL entry row, and any other value hides it.
        String is_debug = XCommUtil.getAssetPropConfig(this, "channel.properties").get("is_debug");

        if (is_debug.equals("1")) {
            mLlUrlEnter.setVisibility(View.VISIBLE);
        } else {
            mLlUrlEnter.setVisibility(View.GONE);
        }

        // Maps SDK status codes to UI changes: SUCCESS removes the logo, LOGINING hides the start
        // button, LOGINBACK shows it again, and INITURL_SUCCESS runs init; other codes change
        // nothing.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SPSDKStatusCode.SUCCESS:
                        mImageView.setImageDrawable(null);
                        mImageView.setVisibility(View.GONE);
                        break;
                    case SPSDKStatusCode.LOGINING:
                        mStartGame.setVisibility(View.GONE);
                        break;
                    case SPSDKStatusCode.LOGINBACK:
                        mStartGame.setVisibility(View.VISIBLE);
                        break;
                    case SPSDKStatusCode.INITURL_SUCCESS:
                        //初始化的处理
                        init();
                        break;
                }
                super.handleMessage(msg);
            }
        };

    }

    /**
     * 开始聚合初始化
     */
    private void startInit() {
        //开始SDK初始化，不需要则屏蔽
        if (mIsShowStartPage) {
            CountDownTimer timer;
            // A two-second timer with an empty tick; the splash image and URL lookup run only in
            // onFinish, so the logo stays on screen for about two seconds first.
            timer = new CountDownTimer(2000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Swaps the logo for the full-bleed start background, which stays visible
                    // until the login flow sends SUCCESS.
                    mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mImageView.setPadding(0, 0, 0, 0);
                    mImageView.setImageResource(R.mipmap.start_game_bg);

                    //动态获取H5游戏的URL地址
                    if (dynamicUrl) {
                        // Both the success and failure callbacks post INITURL_SUCCESS, so init
                        // always runs, with either the fetched URL or the default one.
                        SPGameSDK.defaultSDK().requestH5dynamicUrl(MainActivity.this, new SPCallback<String>() {
                            @Override
                            public void onStartLogin(int code, String msg) {
                            }

                            @Override
                            public void onSuccess(int code, String result) {
                                try {
                                    // A result that is not valid JSON throws and is only logged,
                                    // leaving url unchanged, but init is still triggered below.
                                    JSONObject json = new JSONObject(result);
                                    //返回游戏URL地址
                                    String game_url = json.optString("game_url");
                                    // An empty or missing game_url keeps the default, so optString
                                    // returning "" for an absent key falls back safely.
                                    if (!TextUtils.isEmpty(game_url)) {
                                        url = game_url;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                //直接初始化
                                mHandler.sendEmptyMessage(SPSDKStatusCode.INITURL_SUCCESS);
                            }

                            @Override
                            public void onFailure(int code) {
                                //还是需要直接初始化的，防止URL地址获取不成功
                                mHandler.sendEmptyMessage(SPSDKStatusCode.INITURL_SUCCESS);
                            }
                        });
                    } else {
                        //正常的初始化
                        mHandler.sendEmptyMessage(SPSDKStatusCode.INITURL_SUCCESS);
                    }
                }
            };
            timer.start();
        } else {
            //正常的初始化
            mHandler.sendEmptyMessage(SPSDKStatusCode.INITURL_SUCCESS);
        }
    }

    /**
     * Must run after the URL is settled, because settingWeb at its end loads url into the WebView.
     */
    private void init() {

        mJsInterface = new JSInterface(MainActivity.this, mWebView, new SPCallback<LoginResponse>() {
            // Carries the JavaScript function name from onStartLogin to onSuccess; if onSuccess
            // arrives without an earlier onStartLogin, the script built there contains "null".
            String methodName;

            @Override
            public void onStartLogin(int code, String result) {
                // The result string is kept as a page function name; for example "onLogin" later
                // becomes the script "javascript:onLogin();".
                methodName = result;
                //进入开始游戏按钮界面
                mHandler.sendEmptyMessage(SPSDKStatusCode.LOGINING);
            }

            @Override
            public void onSuccess(int code, final LoginResponse result) {
                username = result.getUsername();
                sessionId = result.getSession_id();
                token = result.getToken();
                timestamp = result.getTimestamp();
                // Posting to the WebView runs the script on its UI thread, because this callback
                // may arrive on another thread.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:" + methodName + "();");
                    }
                });

                // Removes the logo image once login succeeds, leaving the WebView visible.
                mHandler.sendEmptyMessage(SPSDKStatusCode.SUCCESS);
            }

            @Override
            public void onFailure(int code) {
                mHandler.sendEmptyMessage(SPSDKStatusCode.LOGINBACK);  //显示开始游戏按钮
            }
        });

        // On any logout result the page is reloaded from url and the screen returns to its
        // pre-login state, with logo background shown and start button hidden.
        SPGameController.getInstance().setLogoutListener(new SPLogoutCallback() {
            @Override
            public void onResult(int code, String msg) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(url);
                        mStartGame.setVisibility(View.GONE);   //隐藏登录按钮
                        // Resetting the flag lets the circle progress bar show again for this
                        // reload.
                        isFirstLoad = true;
                        mImageView.setVisibility(View.VISIBLE);
                        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        mImageView.setPadding(0, 0, 0, 0);
                        mImageView.setImageResource(R.mipmap.start_game_bg);
                    }
                });
            }
        });

        // Called after mJsInterface is assigned so the bridge registered with the page is the one
        // built above.
        settingWeb();

        // Lets the player retry login after a LOGINBACK message has made this button visible
        // again.
        mStartGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mJsInterface.login();
            }
        });

        // Loads whatever trimmed text is in the debug URL field, bypassing url; the row is visible
        // only when is_debug is "1".
        mTvPutIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(mEtUrl.getText().toString().trim());
                    }
                });
            }
        });

        mRefreshGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //当点击刷新的时候，先判断一下网络是否连接，如果未连接就提示
                if (!XNetworkUtil.isNetworkConnected(MainActivity.this)) {
                    // Without a connection, the refresh button stays visible and only a toast is
                    // shown.
                    ToastUtils.toastLong(MainActivity.this, R.string.no_network);

                } else {
                    // Hides the refresh button before reloading; onPageFinished shows it again if
                    // the network is still down.
                    mRefreshGame.setVisibility(View.GONE);
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl(url);
                            mStartGame.setVisibility(View.GONE);   //隐藏登录按钮
                            isFirstLoad = true;
                            mImageView.setVisibility(View.VISIBLE);
                            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            mImageView.setPadding(0, 0, 0, 0);
                            mImageView.setImageResource(R.mipmap.start_game_bg);
                        }
                    });
                }
            }
        });

    }

    /**
     * Configures the page settings and clients, registers the bridge and starts the first load of
     * url.
     */
    private void settingWeb() {

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true); //允许使用js
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setDomStorageEnabled(true);//开启DOM存储
        // LOAD_NO_CACHE makes each load fetch the game from the network instead of reusing cached
        // content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);//允许访问文件
        webSettings.setUseWideViewPort(true);//调整布局
        webSettings.setBuiltInZoomControls(true);//内置缩放控件

        webSettings.setSupportMultipleWindows(true);
        webSettings.setBlockNetworkImage(false);//解决图片不显示
        webSettings.setLoadWithOverviewMode(true);//自适应屏幕
        mWebView.setVerticalScrollBarEnabled(true);//滚动条
        mWebView.setHorizontalScrollBarEnabled(true);
        WebView.setWebContentsDebuggingEnabled(true); //设置开启调试
        // Pages loaded in this WebView can call the bridge's exposed methods through the global
        // name SiPuSDKApi.
        mWebView.addJavascriptInterface(mJsInterface, "SiPuSDKApi");
        mWebView.loadUrl(url);
        // The client is set after loadUrl; it is installed before that load has a chance to run,
        // so the first page's events still arrive here.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String requestUrl) {
                //游戏与SP平台以外的页面交给系统浏览器等应用打开，不在带SiPuSDKApi的游戏WebView里加载
                String host = Uri.parse(requestUrl).getHost();
                // && binds tighter than ||, so a link leaves the WebView when it has no host, or
                // when its host matches neither the game URL's host nor Constant.SERVER's host.
                if (host == null || !host.equals(Uri.parse(url).getHost()) && !host.equals(Uri.parse(Constant.SERVER).getHost())) {
                    try {
                        // Any error from launching the outside app, such as no app handling the
                        // link, is logged, and true is still returned so the WebView does not load
                        // the link itself.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requestUrl)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Hosts that pass the check are loaded explicitly in this WebView and true is
                // returned, so navigation stays inside the bridge-enabled page.
                webView.loadUrl(requestUrl);
                return true;
            }
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                //默认处理：取消加载证书有误的页面
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);

            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {

                // Connectivity is checked after each page load finishes, and the refresh button is
                // shown only while the device is offline.
                if (!XNetworkUtil.isNetworkConnected(MainActivity.this)) {
                    mRefreshGame.setVisibility(View.VISIBLE);
                } else {
                    mRefreshGame.setVisibility(View.GONE);
                }
                super.onPageFinished(webView, s);
            }
        });
        // The linear bar shows every progress update, while the circle bar is made visible only on
        // the first update below 100 after the flag was set.
        mWebView.setWebChromeClient(new WebChromeClient() {
            //监听网页加载进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // For example, updates of 10, 60 and 100 show both bars at 10, update both to 60,
                // then hide both at 100.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                    mCircleProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                    // After this first show, later loads update the circle bar's value, but it
                    // stays hidden until logout or refresh resets the flag.
                    if (isFirstLoad) {
                        mCircleProgressBar.setVisibility(View.VISIBLE);
                        isFirstLoad = false;
                    }
                    mCircleProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is passed to the controller after the activity's own handling, the same order
        // used in onActivityResult.
        SPGameController.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // The back key does not close the screen directly; the controller decides, and only a
        // SUCCESS exit code finishes the activity and ends the process.
        SPGameController.getInstance().exit(new ExitListener() {
            @Override
            public void onExit(int code, String msg) {
                if (code == SPSDKStatusCode.SUCCESS) {
                    MainActivity.this.finish();
                    //退出正常的调用
                    System.exit(0);
                }
            }
        });
    }

    /**
     * Only delegates to the superclass, so finishing behaves as the default.
     */
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SPGameController.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        // The controller is notified before the superclass in onStart, onResume, onPause, onStop,
        // onRestart and onDestroy.
        SPGameController.getInstance().onStart(this);
        super.onStart();
    }

    @Override
    protected void onResume() {
        SPGameController.getInstance().onResume(this);
        super.onResume();

    }

    @Override
    protected void onPause() {
        SPGameController.getInstance().onPause(this);
        super.onPause();

    }

    @Override
    protected void onStop() {
        SPGameController.getInstance().onStop(this);
        super.onStop();

    }

    @Override
    protected void onRestart() {
        SPGameController.getInstance().onRestart(this);
        super.onRestart();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent so later getIntent calls return it, then forwards it to the
        // controller.
        setIntent(intent);
        SPGameController.getInstance().onNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Forwarded before super.onDestroy, so the controller sees the activity before its
        // teardown completes.
        SPGameController.getInstance().onDestroy(this);
        super.onDestroy();
    }
}
