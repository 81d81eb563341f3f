// Stand-in for the UC game SDK shell (cn.tornevia.sdk.shell, not served): the SDK type BaseSdkLoader creates.
package cn.tornevia.sdk.shell;

public interface ISdk {
}
