/*
 * Read-only holder for one day's heat value and its date string; it has no setters.
 */
package com.libs.view.optional.model;

/**
 * 日热度：{"RTSDay":…,"Date":"yyyy-MM-dd"}
 */
public class HeatDetailsDayResponse {
	private double RTSDay;
	private String Date;

	public double getRTSDay() {
		return RTSDay;
	}

	public String getDate() {
		return Date;
	}
}
