// Stand-in for the UC game SDK (cn.tornevia.sdk.shell.open.UCOrientation, not served): screen orientation.
package cn.tornevia.sdk.shell.open;

public enum UCOrientation {
    PORTRAIT
}
