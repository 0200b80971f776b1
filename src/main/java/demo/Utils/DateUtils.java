package demo.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    private static final String PATTERN = "yyyy-MM-dd";

    /** The local day of a millisecond timestamp, as yyyy-MM-dd. */
    public static String timeStampDate(long millis) {
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date(millis));
    }

    /** Whole days from the first yyyy-MM-dd day to the second: negative when the second is earlier. */
    public static int differentDays(String from, String to) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long days = (format.parse(to).getTime() - format.parse(from).getTime()) / (24L * 60 * 60 * 1000);
        return (int) days;
    }
}
