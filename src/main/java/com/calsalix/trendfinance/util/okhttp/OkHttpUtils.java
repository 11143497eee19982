/*
 * Produces two values for request parameters: the current time rendered in UTC, and a random
 * alphanumeric string.
 */
package com.calsalix.trendfinance.util.okhttp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

/**
 * 公共参数：UTC 时间、随机串
 */
public class OkHttpUtils {

    /** 当前 UTC 时间，格式 yyyy/MM/dd HH:mm:ss */
    public static String local2UTC() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // Without this, the device's local time zone would be used.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** 16 位字母数字随机串 */
    public static String getRandomString() {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        // Each of the 16 characters is drawn uniformly from the 62 letters and digits.
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
