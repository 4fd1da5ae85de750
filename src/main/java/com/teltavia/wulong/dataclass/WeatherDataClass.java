/*
 * Gson-mapped weather result: an exposed session id and a nested WeatherInfo carrying an icon URL,
 * a city name and temperature strings. code and message lack @Expose, so a Gson built to require
 * it skips them.
 */
package com.teltavia.wulong.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class WeatherDataClass extends DataClass {
	public int code;
	public String message;
	@Expose
	public String sessionId;

	@Expose
	public WeatherInfo data;

	public static class WeatherInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		@Expose
		public String conditionIconUrl;
		@Expose
		public String tmpMax;
		@Expose
		public String tmpMin;
		@Expose
		public String tmpNow;
		@Expose
		public String cityName;
	}
}
