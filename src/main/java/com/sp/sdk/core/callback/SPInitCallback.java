package com.sp.sdk.core.callback;

import com.sp.sdk.service.ISPInitCallback;

/**
 * <pre class="prettyprint">
 * <h3>说明：</h3>
 *     <ul><li>（SDK）初始化回调函数。</li></ul>
 * </pre>
 */
public abstract class SPInitCallback extends ISPInitCallback.Stub {

    /**
     * <pre class="prettyprint"><ul>
     * <h3>说明：</h3>
     *     <li>实现初始化成功后的回调。</li></ul>
     *     <ul><h3>使用建议：</h3>
     *     <li>建议一定要实现。</li></ul>
     * <p/>
     * </pre>
     *
     * @param resultCode : 初始化结果（判断初始化是否成功）。
     */
    @Override
    public void onResult(int resultCode) {
        // Only a code equal to SUCCESS (1) gets the success text; every other code, including
        // PREPARE (-1), is reported as failure.
        onResult(resultCode, resultCode == CallbackCode.SUCCESS ? "初始化成功" : "初始化失败");
    }

    /**
     * <pre class="prettyprint"><ul>
     * <h3>说明：</h3>
     *      <li>实现初始化成功后的回调。</li></ul>
     *      <ul><h3>使用建议：</h3>
     *      <li>建议一定要实现。</li></ul>
     * </pre>
     *
     * @param resultCode : 初始化结果。
     * @param result     : 初始化结果简述。
     */
    public abstract void onResult(int resultCode, String result);
}
