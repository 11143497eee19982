/*
 * App version record with code, name, features text and the APK's size, time and download URL. It
 * implements Serializable so it can travel as an Intent extra.
 */
package com.calsalix.trendfinance.entity.about;

import java.io.Serializable;

/**
 * 应用版本（getapp），经 Intent 传递
 */
public class Version implements Serializable {

	/**
	 * An int here, unlike the string VersionCode in UpdateVersionBean; it stays 0 if never set.
	 */
	private int version_code;
	private String version_name;
	private String version_features;
	/**
	 * Size and time are kept as text, not numbers.
	 */
	private String apk_size;
	private String apk_time;
	private String apk_url;

	public int getVersion_code() {
		return version_code;
	}

	public void setVersion_code(int version_code) {
		this.version_code = version_code;
	}

	public String getVersion_name() {
		return version_name;
	}

	public void setVersion_name(String version_name) {
		this.version_name = version_name;
	}

	public String getVersion_features() {
		return version_features;
	}

	public void setVersion_features(String version_features) {
		this.version_features = version_features;
	}

	public String getApk_size() {
		return apk_size;
	}

	public void setApk_size(String apk_size) {
		this.apk_size = apk_size;
	}

	public String getApk_time() {
		return apk_time;
	}

	public void setApk_time(String apk_time) {
		this.apk_time = apk_time;
	}

	public String getApk_url() {
		return apk_url;
	}

	public void setApk_url(String apk_url) {
		this.apk_url = apk_url;
	}
}
