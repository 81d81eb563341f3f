// Stand-in for the UC game SDK shell (cn.tornevia.sdk.shell.d.IoUtils, not served).
package cn.tornevia.sdk.shell.d;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
