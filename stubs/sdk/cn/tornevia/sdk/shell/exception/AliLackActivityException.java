// Stand-in for the UC game SDK (cn.tornevia.sdk.shell.exception, not served): a call without an Activity.
package cn.tornevia.sdk.shell.exception;

public class AliLackActivityException extends Exception {
    public AliLackActivityException(String msg) {
        super(msg);
    }
}
