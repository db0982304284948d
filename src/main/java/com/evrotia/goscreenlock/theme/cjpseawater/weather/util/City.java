/*
 * Immutable wrapper of a city id string, built in this package, by LocationUtil from the
 * preferences.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.weather.util;

/**
 * The city the theme shows the weather of.
 */
public final class City {

	private final String id;

	City(String id) {
		this.id = id;
	}

	/**
	 * @return the city id, empty when no city is set
	 */
	public String getId() {
		return id;
	}
}
