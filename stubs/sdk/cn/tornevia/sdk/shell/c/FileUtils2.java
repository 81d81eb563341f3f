// Stand-in for the UC game SDK shell (cn.tornevia.sdk.shell.c.FileUtils2, not served).
// The shell's cipher cannot be had: decryptToFile writes the bytes it gets to the file as they are.
package cn.tornevia.sdk.shell.c;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils2 {
    public static void decryptToFile(byte[] data, File target) throws IOException {
        try (FileOutputStream out = new FileOutputStream(target, false)) {
            out.write(data);
        }
    }
}
