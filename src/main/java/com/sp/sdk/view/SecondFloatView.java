/*
 * A plain ImageView subclass that adds only a context constructor.
 */
package com.sp.sdk.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * 悬浮球的第二视图 (FloatManager 中仅作字段类型)
 */
public class SecondFloatView extends ImageView {
    public SecondFloatView(Context context) {
        super(context);
    }
}
