/*
 * Converts Fahrenheit to Celsius: 212 °F gives (212 - 32) * 5 / 9 = 100 °C, and 32 °F gives 0 °C.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.weather.util;

/**
 * Temperature conversion; the weather data is kept in Fahrenheit.
 */
public final class TemperatureConverter {

	private TemperatureConverter() {
	}

	public static float toCelsius(float fahrenheit) {
		return (fahrenheit - 32F) * 5F / 9F;
	}
}
