package com.calsalix.trendfinance.util.information;

/**
 * 同 util.sharedpreferences.SharedPreferencesUtils（同一份存储，两个包的键互相读写）
 */
public class SharedPreferencesUtils extends com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils {
}
