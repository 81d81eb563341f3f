package com.sp.sdk.core.callback;

import com.sp.sdk.service.ISPPayCallback;
import com.sp.sdk.service.PayOrder;

/**
 * <pre class="prettyprint">
 * <h3>说明：</h3>
 *     <ul><li>支付回调函数。</li></ul>
 * </pre>
 */
public abstract class SPPayCallback extends ISPPayCallback.Stub {
    /**
     * <pre class="prettyprint"><ul>
     *     <h3>说明：</h3>
     *     <li>支付完成（成功 or 失败）回调</li></ul>
     *     <ul><h3>使用建议：</h3>
     *     <li>不能发放道具</li></ul>
     * <p/>
     * </pre>
     *
     * @param payOrder : （这里） 支付订单信息。
     */
    @Override
    public abstract void onResult(PayOrder payOrder);

}
