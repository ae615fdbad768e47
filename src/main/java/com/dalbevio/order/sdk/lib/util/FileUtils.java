/*
 * File helpers on plain paths; the boolean results report success the way java.io.File does, and
 * store() also reports stream failures as false.
 */
package com.dalbevio.order.sdk.lib.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static boolean delete(String path) {
        return new File(path).delete();
    }

    public static boolean rename(String fromPath, String toPath) {
        return new File(fromPath).renameTo(new File(toPath));
    }

    /**
     * The text after the last '.' of the file name, without the dot; "" if it has none.
     */
    public static String getFileExtension(String path) {
        int dot = path.lastIndexOf('.');
        // The dot only counts when it is after the last '/': "dir/a.tar.gz" gives "gz", while
        // "a.b/file" gives "".
        return dot > path.lastIndexOf('/') ? path.substring(dot + 1) : "";
    }

    /**
     * Writes the stream to path (creating its folder) and closes the stream; false on failure.
     */
    public static boolean store(InputStream is, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        // A bare file name has no parent, so nothing is created and the file goes to the current
        // directory.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8 * 1024];
            int count;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((count = is.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on success and on failure, so the input stream is closed in both cases.
            try {
                is.close();
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
