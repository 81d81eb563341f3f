package com.sp.sdk.core.callback;

import com.sp.channel.callback.ChExitListener;

/**
 * 游戏退出监听: onExit(int code, String msg), 与渠道层 ChExitListener 相同
 */
public interface ExitListener extends ChExitListener {
}
