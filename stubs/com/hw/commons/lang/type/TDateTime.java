// Stand-in for an outside class that can't be had: a date and time with public fields, in UTC.
package com.hw.commons.lang.type;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TDateTime {
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    private static final String DATE_LETTERS = "yMdHms";
    private static final Pattern MACRO = Pattern.compile("\\{([^{}]+)\\}");

    /** month is 1-12 */
    public int year, month, day, hour, minute, second;

    public TDateTime(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    /** Parses the start of text with the mask, e.g. "24031508.024" with "yyMMddHH". */
    public TDateTime(String text, String mask) {
        SimpleDateFormat fmt = format(mask);
        fmt.setLenient(false);
        Date date = fmt.parse(text, new ParsePosition(0));
        if (date == null) {
            throw new IllegalArgumentException("\"" + text + "\" does not match " + mask);
        }
        setFrom(date);
    }

    public static TDateTime now() {
        TDateTime t = new TDateTime(0, 1, 1, 0, 0, 0);
        t.setFrom(new Date());
        return t;
    }

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat fmt = new SimpleDateFormat(pattern);
        fmt.setTimeZone(UTC);
        return fmt;
    }

    private Calendar calendar() {
        GregorianCalendar c = new GregorianCalendar(UTC);
        c.clear();
        c.set(year, month - 1, day, hour, minute, second);
        return c;
    }

    private void setFrom(Date date) {
        GregorianCalendar c = new GregorianCalendar(UTC);
        c.setTime(date);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        second = c.get(Calendar.SECOND);
    }

    private TDateTime add(int field, int amount) {
        Calendar c = calendar();
        c.add(field, amount);
        setFrom(c.getTime());
        return this;
    }

    /** changes this time and returns it */
    public TDateTime addHours(int hours) {
        return add(Calendar.HOUR_OF_DAY, hours);
    }

    /** changes this time and returns it */
    public TDateTime addMinutes(int minutes) {
        return add(Calendar.MINUTE, minutes);
    }

    public TDateTime addHoursToNew(int hours) {
        return copy().addHours(hours);
    }

    public TDateTime addMinutesToNew(int minutes) {
        return copy().addMinutes(minutes);
    }

    private TDateTime copy() {
        return new TDateTime(year, month, day, hour, minute, second);
    }

    /** Java date pattern; characters that are not ASCII letters are printed as they are */
    public String toString(String pattern) {
        return format(pattern).format(calendar().getTime());
    }

    @Override
    public String toString() {
        return toString("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Replaces each {pattern} whose letters are date fields from the largest unit to the smallest
     * (e.g. {yyyyMMdd}, {MM月dd日HH时}); other macros such as {aaa} or {yymmddHH} stay.
     */
    public String stringFormat(String text) {
        Matcher m = MACRO.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String replacement = isDatePattern(m.group(1)) ? toString(m.group(1)) : m.group();
            m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static boolean isDatePattern(String pattern) {
        int last = 0;
        boolean any = false;
        for (char ch : pattern.toCharArray()) {
            if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {
                int rank = DATE_LETTERS.indexOf(ch);
                if (rank < last) {
                    return false;
                }
                last = rank;
                any = true;
            }
        }
        return any;
    }
}
