package com.dalbevio.order.sdk.lib.util;

import android.os.Environment;

import java.io.FileWriter;
import java.io.IOException;

public class InteractionInfoUtils {
    /**
     * 来源标识
     */
    public static final String ORIGIN_SDK = "[url:sdk]";
    public static final String ORIGIN_CONTENT = "[url:sdk_content]";


    private final static String LINK_SYMBOL = "\n";
    /**
     * 存储的路径
     */
    private final static String REPORT_ABSOLUTE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/wan.txt";

    /**
     * 是否打印日志
     */
    private final static boolean URL_PRINT_ENABLE = EnvironmentUtils.Config.isUrlPrintEnable();

    /**
     * 打印url
     *
     * @param key
     * @param url
     */
    public static void print(String key, String url) {
        // Reads a flag fixed once at class load, so changing the setting at runtime has no effect.
        // When it is off, nothing touches the file.
        if (!URL_PRINT_ENABLE) {
            return;
        }
        // Append mode with a new writer per call, so entries build up in the file across calls
        // and runs; the writer is closed even when a write fails.
        try (FileWriter fileWriter = new FileWriter(REPORT_ABSOLUTE_PATH, true)) {
            //写入标识，格式为 [url]
            fileWriter.write(key);
            //记录url
            fileWriter.write(url == null ? "" : url);
            fileWriter.write(LINK_SYMBOL);
            fileWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
