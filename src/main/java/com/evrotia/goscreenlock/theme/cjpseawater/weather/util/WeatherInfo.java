/*
 * Immutable snapshot built by WeatherFetcher.parse from the server's JSON keys cityid, cityname,
 * type, curr, high and low, whose values WeatherService copies into its weatherdfilter broadcast.
 * TemperatureConverter.toCelsius turns the temperatures into Celsius for display. The constructor
 * is package-private, so instances are created only within this package.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.weather.util;

/**
 * The weather of one city; temperatures in Fahrenheit.
 */
public final class WeatherInfo {

	private final String cityId;
	private final String cityName;
	private final int weatherType;
	private final float currentTemperature;
	private final float highTemperature;
	private final float lowTemperature;

	WeatherInfo(String cityId, String cityName, int weatherType, float currentTemperature,
			float highTemperature, float lowTemperature) {
		this.cityId = cityId;
		this.cityName = cityName;
		this.weatherType = weatherType;
		this.currentTemperature = currentTemperature;
		this.highTemperature = highTemperature;
		this.lowTemperature = lowTemperature;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public int getWeatherType() {
		return weatherType;
	}

	public float getCurrentTemperature() {
		return currentTemperature;
	}

	public float getHighTemperature() {
		return highTemperature;
	}

	public float getLowTemperature() {
		return lowTemperature;
	}
}
