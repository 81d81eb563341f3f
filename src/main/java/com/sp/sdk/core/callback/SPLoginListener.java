package com.sp.sdk.core.callback;

import com.sp.sdk.entity.LoginResponse;

public abstract class SPLoginListener {

    /**
     * <pre class="prettyprint"><ul>
     *     <h3>说明：</h3>
     *     <li>请求成功后的回调。</li></ul>
     *     <ul><h3>使用建议：</h3>
     *     <li>建议一定要实现。</li></ul>
     * <p/>
     * </pre>
     *
     * @param response : （这里） 返回的实体类。
     */
    public abstract void onSuccess(LoginResponse response);

    /**
     * <pre class="prettyprint"><ul>
     *     <h3>说明：</h3>
     *     <li>请求失败后的回调。</li></ul>
     *     <ul><h3>使用建议：</h3>
     *     <li>建议一定要实现。</li></ul>
     * <p/>
     * </pre>
     */
    public abstract void onFailure(Exception error, String msg);

}
