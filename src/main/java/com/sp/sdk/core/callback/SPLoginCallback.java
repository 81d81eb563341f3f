package com.sp.sdk.core.callback;

import com.sp.sdk.service.ISPLoginCallback;
import com.sp.sdk.service.LoginResponse;

/**
 * <pre class="prettyprint">
 * <h3>说明：</h3>
 *     <ul><li>登录回调函数。</li></ul>
 * </pre>
 */
public abstract class SPLoginCallback extends ISPLoginCallback.Stub {
    
    /**
     * <pre class="prettyprint"><ul>
     *     <h3>说明：</h3>
     *     <li>登录结果的回调。</li></ul>
     *     <ul><h3>使用建议：</h3>
     *     <li>建议一定要实现。</li></ul>
     *     <ul><h3>注意:</h3>
     *     <li>请实现登录成功后相应的功能代码。</li></ul>
     * <p/>
     * </pre>
     *
     * @param loginResponse : 登录的实体类
     */
    @Override
    public abstract void onResult(LoginResponse loginResponse);
}
