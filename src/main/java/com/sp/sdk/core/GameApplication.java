/*
 * Starts the X5 web environment when the app is created, stores this object as the static
 * instance, and reads plugin_config.properties through CommonUtil. It enables TeaAgent analytics
 * only when the sp_channel value contains "jrtt". Getters return null or 0 until onCreate has run.
 */
package com.sp.sdk.core;

import android.util.Log;

import com.sp.channel.ChannelApplication;
import com.sp.sdk.utils.CommonUtil;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfig;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.tencent.smtt.sdk.QbSdk;

import java.util.Map;

public class GameApplication extends ChannelApplication {

	
	private static GameApplication sdkApplication;
	
	private Map<String, String> assetPropConfig;
	
	/**
	 * 0 ：不启用，1：启用
	 */
	private int jrttStatus = 0;
	
	@Override
	public void onCreate() {
		super.onCreate();
	
		QbSdk.PreInitCallback cb  = new QbSdk.PreInitCallback() {
			
			@Override
			public void onViewInitFinished(boolean finished) {
				Log.d("app", " onViewInitFinished is " + finished);
			}
			
			@Override
			public void onCoreInitFinished() {
			}
		};
		
		QbSdk.initX5Environment(getApplicationContext(), cb);
		
		sdkApplication = this;
		
		assetPropConfig = CommonUtil.getAssetPropConfig(getApplicationContext(), "plugin_config.properties");
		
		// The config must supply sp_channel. A value such as "jrtt_ios" sets the flag to 1.
		if(assetPropConfig.get("sp_channel").contains("jrtt")){
			jrttStatus=1;
		}
		if(jrttStatus==1){

			// This builder needs teaagent_channel, and teaagent_appid must parse as an int.
			TeaConfig  config = TeaConfigBuilder.create(this)
					.setAppName(CommonUtil.getAppName(getApplicationContext()))
					.setChannel(assetPropConfig.get("teaagent_channel"))
					.setAid(Integer.parseInt(assetPropConfig.get("teaagent_appid")))
					.createTeaConfig();
			
			TeaAgent.init(config);
		}
	}
	
	public Map<String, String> getAssetPropConfig() {
		return assetPropConfig;
	}
	
	/**
	 * @Description:今日头条类型
	 */
	public int getJrttType() {
		return jrttStatus;
	}

	/**
	 * This returns null until onCreate has run.
	 */
	public static GameApplication getInstance() {
		return sdkApplication;
	}
}
