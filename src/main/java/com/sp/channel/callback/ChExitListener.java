/*
 * Listener interface whose single method receives an integer code and a message string on exit.
 */
package com.sp.channel.callback;

/**
 * 窗口退出监听器, 游戏退出界面 ...
 */
public interface ChExitListener {
    void onExit(int code, String msg);
}
