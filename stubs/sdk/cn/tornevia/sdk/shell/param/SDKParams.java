// Stand-in for the UC game SDK (cn.tornevia.sdk.shell.param.SDKParams, not served): a key/value map of call parameters.
package cn.tornevia.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
