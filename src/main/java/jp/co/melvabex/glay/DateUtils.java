package jp.co.melvabex.glay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats of the ticket screens.
 */
public class DateUtils {

    /**
     * @param dateTime "yyyy-MM-dd HH:mm:ss"
     * @return the date in "yyyy年MM月dd日(EEE)" format (day of week in Japanese), or the input as
     * it is when it can't be read
     */
    public static String changeDateTimeFormatJP(String dateTime) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN).parse(dateTime);
            return new SimpleDateFormat("yyyy年MM月dd日(EEE)", Locale.JAPAN).format(date);
        } catch (ParseException e) {
            return dateTime;
        }
    }
}
