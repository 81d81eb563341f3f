// Stand-in for the UC game SDK shell (cn.tornevia.sdk.shell, not served): the shell's logger interface.
package cn.tornevia.sdk.shell;

public interface ILogRecorder {
    void d(String tag, String method, String msg);

    void e(String tag, String method, String msg, Exception e, int level);
}
