package com.dalbevio.order.sdk.lib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * Mode 0 formats year, month, day; each further mode adds the next field (1 hour, 2 minute,
     * 3 second). Fields are two digits (year four), so mode 0 gives "20240517".
     */
    private static final String[] FIELDS = {"yyyy", "MM", "dd", "HH", "mm", "ss"};

    public static String formatDate(long time, int mode) {
        return format(time, mode, "");
    }

    /**
     * The current time in the given mode with separator between the fields.
     */
    public static String currentTimeToString(int mode, String separator) {
        return format(System.currentTimeMillis(), mode, separator);
    }

    private static String format(long time, int mode, String separator) {
        Date date = new Date(time);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 3 + mode; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(new SimpleDateFormat(FIELDS[i], Locale.US).format(date));
        }
        return sb.toString();
    }
}
