package com.sp.sdk.core.callback;

import com.sp.sdk.service.ISPLogoutCallback;

/**
 * <pre class="prettyprint">
 * <h3>说明：</h3>
 *     <ul><li>注销回调函数。</li></ul>
 * </pre>
 */
public abstract class SPLogoutCallback extends ISPLogoutCallback.Stub {
    /**
     * <pre class="prettyprint"><ul>
     *     <h3>说明：</h3>
     *     <li>实现注销后的回调，如果返回注销成功code，则需要停止游戏，返回登录界面。</li></ul>
     *     <ul><h3>注意:</h3>
     *     <li>注销后由CP方找到切换账号的入口。</li></ul>
     * <p/>
     * </pre>
     *
     * @param code    : （这里） 注销成功 code（1），其他注销失败。
     * @param message : （这里） 注销结果简述。
     */
    @Override
    public abstract void onResult(int code, String message);
}
