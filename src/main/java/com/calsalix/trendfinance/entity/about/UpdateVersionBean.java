/*
 * Holds a new version's code, name and description, all three as strings, so a numeric check of
 * VersionCode has to parse it first.
 */
package com.calsalix.trendfinance.entity.about;

/**
 * 新版本信息（AppPush 的 data）
 */
public class UpdateVersionBean {

	private String VersionCode;
	private String VersionName;
	private String VersionContent;

	public String getVersionCode() {
		return VersionCode;
	}

	public void setVersionCode(String VersionCode) {
		this.VersionCode = VersionCode;
	}

	public String getVersionName() {
		return VersionName;
	}

	public void setVersionName(String VersionName) {
		this.VersionName = VersionName;
	}

	public String getVersionContent() {
		return VersionContent;
	}

	public void setVersionContent(String VersionContent) {
		this.VersionContent = VersionContent;
	}
}
