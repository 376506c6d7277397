package com.raltezo.subtitle.model;

import java.io.Serializable;
import java.util.Locale;

/**
 * A point in a subtitle's timeline, in milliseconds, read from and written to the time notations
 * of the subtitle formats:
 * <ul>
 * <li>"h:mm:ss.cs": SSA/ASS, hundredths of a second, e.g. 0:01:02.50</li>
 * <li>"hh:mm:ss,ms": SRT, milliseconds, e.g. 00:01:02,500 (a '.' before the fraction is read too)</li>
 * </ul>
 */
public class Time implements Serializable {

    public long milliseconds;

    /**
     * @param format one of the notations above
     * @param value  the time written in it; the fraction may have any number of digits
     */
    public Time(String format, String value) {
        String[] parts = value.trim().split(":");
        long hours = 0;
        long minutes = 0;
        String seconds;
        if (parts.length >= 3) {
            hours = Long.parseLong(parts[0].trim());
            minutes = Long.parseLong(parts[1].trim());
            seconds = parts[2].trim();
        } else if (parts.length == 2) {
            minutes = Long.parseLong(parts[0].trim());
            seconds = parts[1].trim();
        } else {
            seconds = parts[0].trim();
        }
        seconds = seconds.replace(',', '.');
        long wholeSeconds;
        long fractionMs = 0;
        int dot = seconds.indexOf('.');
        if (dot >= 0) {
            wholeSeconds = Long.parseLong(seconds.substring(0, dot));
            String fraction = seconds.substring(dot + 1);
            if (!fraction.isEmpty()) {
                fractionMs = Math.round(Double.parseDouble("0." + fraction) * 1000);
            }
        } else {
            wholeSeconds = Long.parseLong(seconds);
        }
        milliseconds = ((hours * 60 + minutes) * 60 + wholeSeconds) * 1000 + fractionMs;
    }

    /** This time in one of the notations above. */
    public String getTime(String format) {
        long ms = Math.max(0, milliseconds);
        long hours = ms / 3_600_000;
        long minutes = ms / 60_000 % 60;
        long seconds = ms / 1000 % 60;
        long fraction = ms % 1000;
        if ("hh:mm:ss,ms".equalsIgnoreCase(format)) {
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d,%03d", hours, minutes, seconds, fraction);
        }
        return String.format(Locale.ENGLISH, "%d:%02d:%02d.%02d", hours, minutes, seconds, fraction / 10);
    }
}
