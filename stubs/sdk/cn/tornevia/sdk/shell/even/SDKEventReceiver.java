// Stand-in for the UC game SDK (cn.tornevia.sdk.shell.even.SDKEventReceiver, not served): base of event receivers,
// whose @Subscribe methods UCGameSdk calls.
package cn.tornevia.sdk.shell.even;

public abstract class SDKEventReceiver {
}
