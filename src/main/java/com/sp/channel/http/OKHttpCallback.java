/*
 * Callback base whose constructor reads the subclass's type argument so OkHttp knows what to parse
 * the body into.
 */
package com.sp.channel.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 请求回调(主线程): T 由 Gson 按类型参数从返回内容解析, 无类型参数时只给返回内容
 */
public abstract class OKHttpCallback<T> {
    final Type type;

    public OKHttpCallback() {
        // Works only when a subclass fixes T; for example, new OKHttpCallback<LoginResponse>(){}
        // yields LoginResponse, while a raw subclass leaves type null and OkHttp skips parsing.
        Type t = getClass().getGenericSuperclass();
        type = t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[0] : null;
    }

    public abstract void onSuccess(String body, T t);

    public abstract void onFailure(Exception e);
}
