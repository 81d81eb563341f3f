/*
 * Opens a page in the com.tencent.smtt WebView. The startCommonWebView overloads pack the title,
 * URL, referer and JS interface name into intent extras. processLogic reads those extras back,
 * registers a local broadcast receiver on JS_CALLBACK_ACTION, configures the WebView and loads the
 * page. Navigation is intercepted: URLs that match stored markers go to external apps, some
 * requests get a Referer header, and the rest load in place. Results reach a static
 * WebViewListener from a back press (FAIL) or from an "idcard_verify" broadcast.
 */
package com.sp.channel.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sp.channel.present.JSMethod;
import com.sp.channel.utils.Base64Util;
import com.sp.channel.utils.XPreferenceUtil;
import com.sp.channel.utils.XResourceUtil;
import com.sp.sdk.core.SPSDKStatusCode;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class CommonWebView extends BaseActivity {

	/**
	 * Local broadcasts with this action reach the receiver built in processLogic; their "type"
	 * extra selects between closing the page and delivering a verification result.
	 */
	public final static String JS_CALLBACK_ACTION = "action_js_callback_result";

	public static final String URL_TAG = "url";
	public static final String TITLE_TEXT_TAG = "title_text";
	public static final String WX_REFERER = "wx_referer";
	
	//javascript注入接口标签名
	public static final String JAVASCRIPT_INTERFACE_TAG = "Javascript_Interface";

	/**
	 * Because the field is static, every instance shares it and it stays set after the activity
	 * finishes; only the listener overload assigns it, and the other overloads leave it unchanged.
	 */
	private static WebViewListener mWebViewListener;

	private TextView mTitleText;
	private ImageView mImgClose;

	private WebView mWebView;
	private ProgressBar bar;
	private String mTitle;
	private String mWxReferer;
	 
	/**
	 * Held so that onDestroy can unregister it.
	 */
	BroadcastReceiver mBroadcastReceiver;
	@Override
	protected void getExtraParams() {

	}

	@Override
	protected void loadViewLayout() {
		setContentView(XResourceUtil.getLayoutId(this, "sp_webview_common"));
	}

	@Override
	protected void findViewById() {
		mWebView = (WebView)findViewById(XResourceUtil.getId(this, "game_server_webview"));
		mImgClose = (ImageView) findViewById(XResourceUtil.getId(this, "back"));
		bar = (ProgressBar) findViewById(XResourceUtil.getId(this, "myProgressBar"));
		mTitleText = (TextView) findViewById(XResourceUtil.getId(this, "title_text"));
	}

	@Override
	public void onClick(View v) {

	}
	
	@SuppressLint("JavascriptInterface")
	@Override
	protected void processLogic() {
		mTitle = getIntent().getStringExtra(CommonWebView.TITLE_TEXT_TAG);
		mWxReferer = getIntent().getStringExtra(CommonWebView.WX_REFERER);
		mTitleText.setText(mTitle);
		// The caller must supply this extra, because endsWith below dereferences it.
		String pageUrl = getIntent().getStringExtra(CommonWebView.URL_TAG);
		String javascriptInterface = getIntent().getStringExtra(CommonWebView.JAVASCRIPT_INTERFACE_TAG);
		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {
					String type = intent.getStringExtra("type");
					if ("close_page".equals(type)) {
						finish();
					} else if ("idcard_verify".equals(type)) {
						// If the broadcast has no "status" extra, SUCCESS is reported.
						int status = intent.getIntExtra("status", SPSDKStatusCode.SUCCESS);
						String msg = intent.getStringExtra("msg");
						if (mWebViewListener != null) {
							mWebViewListener.onFinish(status, msg);
						}
						// The page closes whether or not a listener is set.
						finish();
					}
				}
			}
		};
		LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, new IntentFilter(JS_CALLBACK_ACTION));

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		// 设置可以支持缩放
		webSettings.setSupportZoom(true);
		// 设置缓存
		webSettings.setDomStorageEnabled(true);  
		// This cache mode is replaced right after, depending on how the URL ends.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 设置是否可以访问本地文件
		webSettings.setAllowFileAccess(true);
		webSettings.setUseWideViewPort(true); //自适应屏幕
		// 支持多窗口
		webSettings.setSupportMultipleWindows(true);
		// 允许加载网络图片
		webSettings.setBlockNetworkImage(false);
		// 允许 JS 自动打开窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		//缓存
		webSettings.setAppCacheEnabled(true);
		webSettings.setDatabaseEnabled(true);
		if(pageUrl.endsWith(".html")){
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}else{
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		//滚动条
		mWebView.setVerticalScrollBarEnabled(true);
		mWebView.setHorizontalScrollBarEnabled(true);
		
		// JSMethod is exposed to page scripts under the name in the JAVASCRIPT_INTERFACE_TAG
		// extra, and only when that extra is non-empty.
		if(!TextUtils.isEmpty(javascriptInterface)){
			JSMethod js = new JSMethod(this);
			mWebView.addJavascriptInterface(js, javascriptInterface);
		}
		
		mWebView.loadUrl(pageUrl);
		mWebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The three match strings are stored Base64-encoded and decoded on every
				// navigation check.
				String launchPrefix = Base64Util.decode("d2VpeGluOi8vd2FwL3BheT8=", "");
				String refererKeyword = Base64Util.decode("d3gudGVucGF5LmNvbQ==", "");
				String launchKeyword = Base64Util.decode("YWxpcGF5czovL3BsYXRmb3JtYXBp", "");
				
				// The branches are tried in order (prefix match, the two substring matches, then
				// the title check), so a URL that matches several is handled by the first.
				if (url.startsWith(launchPrefix)) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));    
						CommonWebView.this.startActivity(intent);
						// Once the URL has been handed to another app, the page finishes itself
						// after 3 seconds unless it is already finishing; the later branch waits 7
						// seconds instead.
						new CountDownTimer(3000, 3000) {							
							@Override
							public void onTick(long millisUntilFinished) {
							}								
							@Override
							public void onFinish() {
								if(!CommonWebView.this.isFinishing()){
									CommonWebView.this.finish();
								}
							}
						}.start();
						return true;
					} catch (Exception e) {
						e.printStackTrace();

						final PayErrorDialog dialog = new PayErrorDialog(
								CommonWebView.this);
						dialog.setCancelIsGone(true);
						dialog.setTipText(getString(XResourceUtil.getStringId(CommonWebView.this,
								"please_install_wechat_sp")));
						dialog.setConfirmText(getString(XResourceUtil.getStringId(CommonWebView.this,
								"sp_btn_assign")));
						dialog.setOnConfirmListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								CommonWebView.this.finish();
							}
						});
						dialog.show();
					}
				} else if(url.contains(refererKeyword)){
					Map<String, String> extraHeaders = new HashMap<String, String>();
					// The Referer value comes from the saved "referer" preference, falling back to
					// the wx_referer extra.
					extraHeaders.put("Referer", XPreferenceUtil.getPreference(mContext, "referer", mWxReferer));
					
					view.loadUrl(url,extraHeaders);
					return true;
				} else if(url.contains(launchKeyword)){
					try{
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));    
						CommonWebView.this.startActivity(intent);
						new CountDownTimer(7000, 7000) {							
							@Override
							public void onTick(long millisUntilFinished) {
							}							
							@Override
							public void onFinish() {
								if(!CommonWebView.this.isFinishing()){
									CommonWebView.this.finish();
								}
							}
						}.start();
						return true;
					}catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					//代金券或支付页面需要带上 Referer
					if(mContext.getString(XResourceUtil.getStringId(mContext, "sp_title_vouchers")).equals(mTitle) || mContext.getString(XResourceUtil.getStringId(mContext, "pay")).equals(mTitle)){
						Map<String, String> extraHeaders = new HashMap<String, String>();
						extraHeaders.put("Referer", XPreferenceUtil.getPreference(mContext, "referer", mWxReferer));
						view.loadUrl(url, extraHeaders);
						return true;
					} else {
						view.loadUrl(url);
						return true;
					}
				}

				// Reached only after one of the two external-launch attempts throws; every other
				// path returns true.
				return super.shouldOverrideUrlLoading(view, url);
			}
			
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load; no path proceeds past it.
				handler.cancel();
			}
			
	        @Override
	        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
	            super.onPageStarted(webView, url, favicon);
	        }
	        
	       	@Override
	        public void onPageFinished(WebView webView, String url) {
	       		super.onPageFinished(webView, url);
	    	}
	        
		});
		
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is hidden at 100 and otherwise shown with the current percentage.
				if (newProgress == 100) {
					bar.setVisibility(View.GONE);
				} else {
					bar.setVisibility(View.VISIBLE);
					bar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				//如果传入的title为null  就显示H5页面设置的title
				if(TextUtils.isEmpty(mTitle)){
					mTitleText.setText(title);
					
				}
			}
		});

		}
		

	/**
	 * Returns true when the URL contains "platformapi/startapp", or, on API levels above 23, when
	 * "platformapi" and "startapp" both appear anywhere. For example, "platformapi?a=startapp"
	 * matches only on API 24 and up.
	 */
	public boolean parseScheme(String url) {
		if(url.contains("platformapi/startapp"))
		{
		  return true;
		}
		else if(android.os.Build.VERSION.SDK_INT>23 && url.contains("platformapi") && url.contains("startapp"))
		{
		  return true;               
		}else{
			return false;
		}
	}
	
	/** Detects and toggles immersive mode (also known as "hidey bar" mode). */
	public void toggleHideyBar() {
		// The UI options currently enabled are represented by a bitfield.
		// getSystemUiVisibility() gives us that bitfield.
		int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
		int newUiOptions = uiOptions;
		// OR-ing in the flag leaves uiOptions unchanged only if the sticky bit was already set.
		// The result only picks the log line; the flags below are flipped either way.
		boolean isImmersiveModeEnabled = ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
		if (isImmersiveModeEnabled) {
			Log.e("TAG", "Turning immersive mode mode off. ");
		} else {
			Log.e("TAG", "Turning immersive mode mode on.");
		}

		// Navigation bar hiding
		if (Build.VERSION.SDK_INT >= 14) {
			// XOR flips each flag, so a second call restores the original options. Each flag is
			// touched only on API levels where it exists.
			newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		}
		// Status bar hiding
		if (Build.VERSION.SDK_INT >= 16) {
			newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
		}
		// Sticky immersive mode, toggled together with the two flags above
		if (Build.VERSION.SDK_INT >= 18) {
			newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}
		getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
	}


	@Override
	protected void setListener() {
		mImgClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		
	}
	
	@Override
	public void onBackPressed() {
		// The activity is finished first, then FAIL is reported with a fixed message. The close
		// button also comes here.
		super.onBackPressed();
		if (mWebViewListener != null) {
			mWebViewListener.onFinish(SPSDKStatusCode.FAIL, "必须行实名身份认证，才能正常登录游戏。");
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key walks the WebView's history first; it reaches the default back handling,
		// and so the FAIL report, only when there is no history left.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered so the local broadcast manager no longer references this
		// finished activity.
		if (mBroadcastReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
		}
	}

	public static void startCommonWebView(Context context, String title, String url) {
		startCommonWebView(context,title,url,"");
	}
	
	/**
	 * @param context 上下文
	 * @param title 标题
	 * @param url	地址
	 * @param wxReferer	微信的参数
	 */
	public static void startCommonWebView(Context context, String title, String url, String wxReferer) {
		startCommonWebView(context,title,url,"",wxReferer);
	}
	
	/**
	 * @param context		上下文
	 * @param title			标题
	 * @param url			地址
	 * @param wxReferer		微信参数
	 * @param webViewListener	结果回调
	 */
	public static void startCommonWebView(Context context, String title, String url, String wxReferer,WebViewListener webViewListener) {
		// The listener is stored statically before launch and is read back by whichever instance
		// starts.
		CommonWebView.mWebViewListener = webViewListener;
		startCommonWebView(context,title,url,"",wxReferer);
	}
 
	/**
	 * @param context  上下文
	 * @param title 	标题
	 * @param url		地址
	 * @param wxReferer	微信参数
	 * @param javascriptInterface  接口名
	 * 
	 */
	public static void startCommonWebView(Context context, String title, String url, String wxReferer,
			String javascriptInterface) {
		// Every overload ends here, and all values travel as intent extras that processLogic reads
		// back.
		Intent intent = new Intent();
		intent.setClass(context, CommonWebView.class);
		intent.putExtra(TITLE_TEXT_TAG, title);
		intent.putExtra(URL_TAG, url);
		intent.putExtra(JAVASCRIPT_INTERFACE_TAG, javascriptInterface);
		intent.putExtra(WX_REFERER, wxReferer);
		context.startActivity(intent);
	}

	public interface WebViewListener {
		public void onFinish(int status, String msg);
	}
}
