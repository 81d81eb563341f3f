/*
 * Loads an SDK service from a plugin APK and forwards the game's login, logout, pay and game-data
 * calls to it over a binder interface. init saves the activity and orientation and then works on a
 * pool thread. If updatePath is set, it downloads a new plugin, directly on Wi‑Fi or after a
 * dialog otherwise. If not, callSDKPlugin copies the bundled plugin when absent and binds the
 * service. onServiceConnected stores the ISPService proxy, sets the static isInit flag and submits
 * GameParams through doInit. Public operations do nothing until isInit is true, and destroy or a
 * disconnect clears it again.
 */
package com.sp.sdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.sp.channel.utils.ToastUtils;
import com.sp.channel.utils.XCommUtil;
import com.sp.channel.utils.XDeviceManager;
import com.sp.sdk.core.callback.SPInitCallback;
import com.sp.sdk.core.callback.SPLoginCallback;
import com.sp.sdk.core.callback.SPLogoutCallback;
import com.sp.sdk.core.callback.SPPayCallback;
import com.sp.sdk.dynamic.SDKPluginUpdateListener;
import com.sp.sdk.plugin.LPluginOpener;
import com.sp.sdk.plugin.manager.LApkManager;
import com.sp.sdk.service.GameData;
import com.sp.sdk.service.GameParams;
import com.sp.sdk.service.ISPService;
import com.sp.sdk.service.LoginResponse;
import com.sp.sdk.service.PayOrder;
import com.sp.sdk.utils.HttpUtils;
import com.sp.sdk.utils.IOUtils;
import com.sp.sdk.utils.StringManagerUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @ClassName: InnerController 
 * @Description: sp核心sdk功能控制类
 */
public class InnerController {
	
	private static String TAG = "InnerController";
	/**
	 * 竖屏
	 */
	public static final int ORIENTATION_VERTICAL = 1;
	/**
	 * 横屏
	 */
	public static final int ORIENTATION_HORIZONTAL = 2;

	/**
	 * Cancel flag for downloads: stop sets it, downloadPluginFile resets it at start and checks it
	 * between chunks.
	 */
	private static AtomicBoolean cancelUpdate = new AtomicBoolean(false);
	
	/**
	 * Runs init work and downloads off the UI thread; the cached pool reuses idle threads.
	 */
	private static ExecutorService executor = Executors.newCachedThreadPool();

	private Activity gameMainActivity;
	
	private String updatePath;
	
	private int force;
	
	private int mScreenOrientation = ORIENTATION_VERTICAL;
	
	private String initJson = "";
	
	private List<String> outPackageNamePlugins;
	
	private List<String> outActivityNamePlugins;
	
	private SPInitCallback initCallback;
	
	private SPLogoutCallback mSPLogoutCallback; 
	
	/**
	   * 是否初始化成功 true 成功 false 失败
	   */
	private static boolean isInit = false;
	
	/**
	 * Assigned only in onServiceConnected and null before that, which is why every forwarding
	 * method checks isInit first.
	 */
	private static ISPService spService;
	
	public String getInitJson() {
		return initJson;
	}

	public void setInitJson(String initJson) {
		this.initJson = initJson;
	}

	public boolean isForce() {
		// Only the value 1 means a forced update; the default 0 and any other value mean optional.
		return force == 1;
	}

	public void setForce(int force) {
		this.force = force;
	}

	public String getUpdatePath() {
		return updatePath;
	}

	public void setUpdatePath(String updatePath) {
		this.updatePath = updatePath;
	}

	public Activity getGameMainActivity() {
		return gameMainActivity;
	}

	public void setGameMainActivity(Activity gameMainActivity) {
		this.gameMainActivity = gameMainActivity;
	}

	public List<String> getOutPackageNamePlugins() {
		return outPackageNamePlugins;
	}

	public void setOutPackageNamePlugins(List<String> outPackageNamePlugins) {
		this.outPackageNamePlugins = outPackageNamePlugins;
	}

	public List<String> getOutActivityNamePlugins() {
		return outActivityNamePlugins;
	}

	public void setOutActivityNamePlugins(List<String> outActivityNamePlugins) {
		this.outActivityNamePlugins = outActivityNamePlugins;
	}

	private static class InnerControllerHolder {
		/**
		 * Holder idiom: the instance is created when getInstance first touches this class, and
		 * class loading makes that creation happen once.
		 */
		private static final InnerController INSTANCE = new InnerController();
	}

	private InnerController() {

	}

	/**
	* @Description: 获得SDK控制对象
	 */
	public static InnerController getInstance() {
		return InnerControllerHolder.INSTANCE;
	}

	public void init(Activity gameMainActivity, int mScreenOrientation,SPInitCallback callback) {
		this.gameMainActivity = gameMainActivity;
		this.mScreenOrientation = mScreenOrientation;
		try {
			// The callback is stored before the runnable is submitted, so doInit and the service
			// connection can use it. A failed submission is reported with code 0 and then
			// rethrown.
			this.initCallback = callback;
			// 直接加载插件
			executor.execute(new InitConfigRequestRunnable());
		} catch (Throwable e) {
			Log.i(TAG, "init exception...");
			if(initCallback!=null){
				initCallback.onResult(0,"SDK初始化失败");
			}
			throw new RuntimeException(e);
		}
	}

	/**
	 * 1.调用插件，进行初始化配置
	 */
	private class InitConfigRequestRunnable implements Runnable {

		/**
		 * When updatePath is non-empty this branch does not call callSDKPlugin itself. Loading
		 * then happens through the dialog's cancel button or whatever the update listener does.
		 */
		@Override
		public void run() {
			//检测插件更新
			if (!StringManagerUtils.isNull(updatePath)) {
				//进行插件更新-内部判断网络
				updateSDKPlugin();
			}else{
				//加载插件
				callSDKPlugin();
			}
		}
	}

	/**
	 * 向插件服务提交初始化参数
	 */
	private void doInit(){
		try {
			    GameParams gp = new GameParams();
				// Game identity comes from the plugin_config.properties asset, and the values are
				// passed on as read, even if a key is absent.
				Map<String, String> assetPropConfig = XCommUtil.getAssetPropConfig(gameMainActivity, "plugin_config.properties");
				String game_id = assetPropConfig.get("game_id");
				String game_name = assetPropConfig.get("game_name");
				String gameAlias = assetPropConfig.get("game_alias");
				String spChannel = assetPropConfig.get("sp_channel");
				
				String deviceImei = XDeviceManager.getInstance().getImei(gameMainActivity);
			
				gp.setGameId(game_id);
				
				gp.setGame(game_name);
				// 渠道标识
				gp.setReferer(spChannel);
				// Fixed placeholder values such as "0" and "-1" are sent unchanged for union,
				// server and developer server.
				gp.setUnion("0");
				gp.setDeveloperServer("-1");
				// 广告参数
				gp.setAd_param("test");
				gp.setPlatform(3);
				gp.setGame_alias(gameAlias);
				gp.set_server("-1");
				gp.setServer("-1");
				gp.setDevice_imei(deviceImei);
				gp.setScreenOrientation(mScreenOrientation);
				gp.setPluginPath(IOUtils.getDestPath(gameMainActivity));
				// The service reports the init result through initCallback.
				spService.doInit(gp,initCallback);
		} catch (RemoteException e) {
			Log.i(TAG, "doInit exception...");
			// Only RemoteException is caught here; it closes the isInit gate so later login, pay
			// and data calls are skipped.
			isInit = false;
			if(initCallback!=null){
				initCallback.onResult(0,"SDK初始化失败");
			}
			e.printStackTrace();
		}
	}
	

	/** 登录 */
	public void doLogin(SPLoginCallback loginCallback) {
		// Before init succeeds, the call is ignored and the callback is never invoked.
		if (isInit) {
			try {
				spService.doLogin(loginCallback);
			} catch (RemoteException e) {
				Log.i(TAG, "doLogin exception...");
				e.printStackTrace();
				if (loginCallback != null) {
					LoginResponse response = new LoginResponse();
					response.setStatus(SPSDKStatusCode.FAIL);
					response.setMsg("登陆失败");
					loginCallback.onResult(response);
				}
			}
		}
	}
	
	/**
	 * 设置切换登录的回调
	 */
	public void setLogoutListener(SPLogoutCallback callback){
		this.mSPLogoutCallback=callback;
	}

	/** 注销 */
	public void doLogout() {
		if (isInit) {
			try {
				// A default callback toasts the message on code 0. Once installed, it stays for
				// later calls.
				if(mSPLogoutCallback ==null){
					mSPLogoutCallback = new SPLogoutCallback (){
						@Override
						public void onResult(int code, String message) {
							if(code==0){
								ToastUtils.toastShort(gameMainActivity, message);
							}
							
						}
					};
				}
				
				spService.doLogout(mSPLogoutCallback );
			} catch (RemoteException e) {
				Log.i(TAG, "doLogout exception...");
				e.printStackTrace();
				// Failures go to the same callback with code 0, so the default one shows the
				// failure toast.
				mSPLogoutCallback.onResult(0, "注销失败");
			}
		}
	}

	/** 支付 */
	public void doPay(String price,String RMB,SPPayCallback callback) {
		if (isInit) {
			try {
				PayOrder pay = new PayOrder();
				// price becomes the order's money and RMB is carried in extendInfo.
				pay.setMoney(price);
				pay.setExtendInfo(RMB);
				spService.doPay(pay,callback);
			} catch (RemoteException e) {
				Log.i(TAG, "doPay exception...");
				e.printStackTrace();
				if (callback != null) {
					PayOrder order = new PayOrder();
					order.setStatus(SPSDKStatusCode.FAIL);
					order.setMsg("支付失败");
					callback.onResult(order);
				}
			}
		}
	}

	

	/**基础数据上报（选择调用）**/
	public void doGameData(GameData gameData,int gameDataType) {
		if (isInit) {
			try {
				// The data type is written onto the caller's object before it is sent.
				gameData.setDataType(gameDataType);
				spService.doGameData(gameData);
			} catch (RemoteException e) {
				Log.i(TAG, "do Set Data exception...");
				e.printStackTrace();
			}
		}
	}
	
	/** 退出 */
	public void destroy() {
		// Only unbinds and clears isInit; the executor and the cancel flag are left as they are.
		unBindService();
	}

	/**
	*    绑定SDKService
	 */
	private void bindService(){
		Intent intent = new Intent();
		intent.setAction(SDKConstants.PLUGIN_SERVICE_ACTION);
		// Restricting the intent to the game's package, LPluginOpener binds the SPService class
		// from the plugin file at the destination path.
		intent.setPackage(gameMainActivity.getPackageName());
		
		LPluginOpener.bindService(gameMainActivity, IOUtils.getDestPath(gameMainActivity), "com.sp.sdk.service.SPService", intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 *  解绑对象！ 
	 */
	private void unBindService(){
		LPluginOpener.unBindService(gameMainActivity, serviceConnection);
		// Cleared here because Android does not call onServiceDisconnected for a normal unbind.
		isInit = false;
	}
	/**
	 * 绑定service接口
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// A lost connection is reported to the init callback as a failure, with the component
			// name appended.
			isInit = false;
			Log.e(TAG, "client service disconnected...");
			if(initCallback!=null){
				initCallback.onResult(0,"SDK初始化失败"+name.flattenToString());
			}
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i(TAG, "client service connected...");
			/** 获取服务端接口 **/
			spService = ISPService.Stub.asInterface(service);
			// The flag opens before doInit returns, so calls made while init is still in flight
			// are forwarded.
			isInit = true;
			doInit();
		}
	};
	
	/**
	 *@Description: 非WIFI网络下的更新提示
	 */
	private void showAlertDialog(){
		// Built on the UI thread, as updateSDKPlugin posts it there. Because it is not cancelable,
		// the user must pick a button.
		AlertDialog.Builder builder = new AlertDialog.Builder(gameMainActivity);
		builder.setTitle("热更提示");
		builder.setMessage("有部分内容需要更新，当前为非WIFI网络，是否确认更新？");
		builder.setPositiveButton("更新",  new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The download goes back to the executor because onClick runs on the UI thread.
				executor.execute(new DownloadPluginRunnable());
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// On a forced update, cancel means stopping any download and closing the game.
				// Otherwise the existing plugin is loaded, and this runs on the UI thread.
				if(isForce()){//强制更新时取消则退出游戏
					stop();
					dialog.dismiss();
					gameMainActivity.finish();
				}else{// 加载插件
					callSDKPlugin();
				}
			}
		});
		builder.setCancelable(false);
		builder.create().show();
	}
	/**
	 * 加载SDK 插件内容
	 */
	public void callSDKPlugin()  {
		String destPath = IOUtils.getDestPath(gameMainActivity);
		// 如果对应路径文件不存在的话-复制apk文件到对应的目录
		if(!new File(destPath).exists()){
			IOUtils.copyCore(gameMainActivity);
		}
		bindService();
	}
	
	/**
	 * WIFI下直接下载插件，否则弹出更新提示框
	 */
	public void updateSDKPlugin(){
		// On Wi‑Fi the download runs on the current pool thread started by init.
		boolean wifiEnable = HttpUtils.isWifiEnable(gameMainActivity);
		//是否wifi网络
		if(wifiEnable){
				//下载插件
				downloadPluginFile(new SDKPluginUpdateListener(gameMainActivity));
		}else{
			gameMainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showAlertDialog();
				}
			});
		}
	}

	public static void stop() {
		// This only sets the flag; a running download notices it at its next loop check.
		cancelUpdate.set(true);
	}

	private class DownloadPluginRunnable implements Runnable {
		@Override
		public void run() {
			downloadPluginFile(new SDKPluginUpdateListener(gameMainActivity));
		}
	}
	
	/**
	 * 下载插件，更新文件
	 * @param listener
	 */
	private void downloadPluginFile(SDKPluginUpdateListener listener) {
		// downloaded accumulates bytes; length from getContentLength is -1 when the server gives
		// none, and it is passed to onProgress unchanged.
		long downloaded = 0;
		InputStream is = null;
		FileOutputStream fout = null;
		// Reset so an earlier stop does not abort this new download.
		cancelUpdate.set(false);
		if (listener != null) {
			listener.onStart();
		}
		// 临时路径和目标路径
		String tempPath = IOUtils.getTempPath(gameMainActivity);
		String destPath = IOUtils.getDestPath(gameMainActivity);
		boolean isError = false;
		try {
			URL url = new URL(updatePath);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			is = conn.getInputStream();
			long length = conn.getContentLength();
			// Bytes go to the temporary path first, so the destination file is replaced only after
			// a complete, uncancelled download.
			fout = new FileOutputStream(tempPath);
			byte[] bytes = new byte[1024];
			int count = 0;
			// Cancellation is checked before each read. For example, a 2500-byte body reads 1024,
			// 1024 and 452 bytes, reports progress 1024, 2048 and 2500, and then read returns -1.
			while (!cancelUpdate.get() && (count = is.read(bytes)) != -1) {
				fout.write(bytes, 0, count);
				downloaded += count;
				// No progress is reported once cancellation is seen mid-loop.
				if (listener != null && !cancelUpdate.get()) {
					listener.onProgress(downloaded,length);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			isError = true;
		} finally {
			// Both streams are closed whether the download finished, failed or was cancelled.
			IOUtils.closeCloseable(fout);
			IOUtils.closeCloseable(is);
		}
		if (listener != null && isError) {
			listener.onError();
			return;
		}
		
		try {
			// When cancelled, the temporary file is left and the destination is untouched; the
			// listener gets onStop.
			if(cancelUpdate.get()){
				if (listener != null) {
					listener.onStop();
				}
			}else{
				// The finished temporary file is written to the destination, then
				// LApkManager.clearApk is called before onComplete.
				IOUtils.writeToFile(tempPath, destPath);
				LApkManager.clearApk();
				if (listener != null) {
					listener.onComplete();
				}
			}
		} catch (Throwable e) {
			// A failure while copying or clearing goes to the listener as onError.
			e.printStackTrace();
			if (listener != null) {
				listener.onError();
				return;
			}
		}
	}
}
