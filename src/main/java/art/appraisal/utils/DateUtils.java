package art.appraisal.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shortens the server's "yyyy-MM-dd HH:mm:ss" times for the lists; other text is shown as it is.
 */
public class DateUtils {
    private static String format(String time, String pattern) {
        // A null time shows as empty text.
        if (time == null) {
            return "";
        }
        try {
            // Made per call because SimpleDateFormat keeps parse state and cannot be shared across
            // threads.
            SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            return new SimpleDateFormat(pattern, Locale.CHINA).format(server.parse(time));
        } catch (ParseException e) {
            // Text not in the server's format is shown unchanged.
            return time;
        }
    }

    public static String formatDate(String time) {
        return format(time, "yyyy-MM-dd");
    }

    public static String formatDateTime(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }
}
