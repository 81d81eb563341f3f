// Stand-in for the UC game SDK (cn.tornevia.sdk.shell.exception, not served): a call before initSdk.
package cn.tornevia.sdk.shell.exception;

public class AliNotInitException extends Exception {
    public AliNotInitException(String msg) {
        super(msg);
    }
}
