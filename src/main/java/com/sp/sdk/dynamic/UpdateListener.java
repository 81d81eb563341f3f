package com.sp.sdk.dynamic;

public interface UpdateListener {

	/**
	 * Description: 更新开始
	 */
	public void onStart();

	/**
	 * Description: 更新停止
	 */
	public void onStop();

	/**
	 * Description: 更新过程回调
	 * @param current 当前更新进度
	 * @param total 全部大小
	 */
	public void onProgress(long current, long total);

	/**
	 * Description: 更新过程错误回调
	 */
	public void onError();

	/**
	 * Description: 更新完成回调
	 */
	public void onComplete();
}
