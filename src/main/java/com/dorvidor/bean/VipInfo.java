/*
 * Holds an end time and a day count read from end_time and vip_day. It formats the end time as a
 * yyyy-MM-dd date in the Asia/Shanghai zone.
 */
package com.dorvidor.bean;

import com.google.gson.annotations.SerializedName;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

public class VipInfo {

    @SerializedName("end_time")
    private long endTime;
    @SerializedName("vip_day")
    private int vipDay;

    public String endTimeString(){
        // endTime may be stored in seconds or in milliseconds. TimestampToStr tells the two apart
        // by digit count.
        return TimestampToStr(new Timestamp(endTime));
    }

    public static String TimestampToStr(final Timestamp time) {
        if (Objects.isNull(time)) {
            return null;
        }
        // A new formatter is made on every call, because SimpleDateFormat keeps mutable state
        // between uses.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        // A 13-digit value is used as milliseconds. Anything else is treated as seconds and
        // multiplied by 1000, so 1700000000 becomes 1700000000000.
        if(isThirteenDigitTimestamp(time.getTime()))
            return sdf.format(new Date(time.getTime()));
        else
            return sdf.format(new Date(time.getTime() * 1000));
    }

    public static boolean isThirteenDigitTimestamp(final long time) {
        // Counts the characters of the decimal text, so a minus sign counts too. A value of 0 has
        // length 1 and is treated as seconds.
        return String.valueOf(time).length() == 13;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getVipDay() {
        return vipDay;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setVipDay(int vipDay) {
        this.vipDay = vipDay;
    }

}
