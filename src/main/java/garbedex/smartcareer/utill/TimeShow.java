package garbedex.smartcareer.utill;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeShow {

    /**
     * Turns a server date ("yyyy-MM-dd'T'HH:mm:ss", fractional seconds allowed) into "5 minutes
     * ago" style text, or dd/MM/yyyy when it is more than a week old. Returns the input unchanged
     * when it cannot be read.
     */
    public static String parseDate(String date) {
        try {
            // Drops fractional seconds, for example "…T10:15:30.123" becomes "…T10:15:30".
            String plain = date.contains(".") ? date.substring(0, date.indexOf('.')) : date;
            // The pattern has no zone, so the time is taken in the device's zone. ENGLISH keeps
            // digits parseable in any locale.
            Date parsed = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(plain);
            long now = System.currentTimeMillis();
            // Older than 7 days, the plain date is shown in the device's locale.
            if (now - parsed.getTime() > DateUtils.WEEK_IN_MILLIS)
                return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(parsed);
            return DateUtils.getRelativeTimeSpanString(parsed.getTime(), now, DateUtils.MINUTE_IN_MILLIS).toString();
        } catch (Exception e) {
            // Unreadable input, including null, is returned as it came.
            return date;
        }
    }
}
