/*
 * Mutable holder of the host's values, replaced as a whole by DisplayUtils.loadSettings, so the
 * defaults come back for each new RootView until the host sends values. The three temperatures
 * start at the no-data mark, so isStale is true until setCurrentTemperature gets a real reading;
 * musicMode starts at 1, so isMusicPlaying starts false; displayDate starts true. The setters
 * store values as given, with no range checks.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.util;

/**
 * What the host sends through RootView.onStart and onMonitor. Temperatures are in °F, and 10000
 * or above means no data.
 */
public final class ThemeSettings {

    private int callCount;
    private int smsCount;
    private int batteryState;
    private int batteryLevel;
    private String cityName;
    private int weatherType;
    /**
     * isStale reads only this field; high and low start at the same mark but are not consulted
     * there.
     */
    private float currentTemperature = 10000;
    private float highTemperature = 10000;
    private float lowTemperature = 10000;
    private boolean displayDate = true;
    private String dateFormat;
    private boolean lockSound;
    private boolean unlockSound;
    private String name;
    private boolean quake;
    private int time24;
    /**
     * A value of 1 makes DisplayUtils.getDefaultBackground return the system wallpaper; any other
     * value gives null there.
     */
    private int lockBackground;
    private boolean fullScreen;
    /**
     * Any value but 1, such as 0 or 2, makes isMusicPlaying true.
     */
    private int musicMode = 1;
    private boolean weatherServiceOpened;

    public int getCallCount() {
        return callCount;
    }

    public void setCallCount(int callCount) {
        this.callCount = callCount;
    }

    public int getSmsCount() {
        return smsCount;
    }

    public void setSmsCount(int smsCount) {
        this.smsCount = smsCount;
    }

    /**
     * @return 1 while charging
     */
    public int getBatteryState() {
        return batteryState;
    }

    public void setBatteryState(int batteryState) {
        this.batteryState = batteryState;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getWeatherType() {
        return weatherType;
    }

    public void setWeatherType(int weatherType) {
        this.weatherType = weatherType;
    }

    public float getCurrentTemperature() {
        return currentTemperature;
    }

    public void setCurrentTemperature(float currentTemperature) {
        // A value of 10000 or more puts the settings back into the no-data state.
        this.currentTemperature = currentTemperature;
    }

    public float getHighTemperature() {
        return highTemperature;
    }

    public void setHighTemperature(float highTemperature) {
        this.highTemperature = highTemperature;
    }

    public float getLowTemperature() {
        return lowTemperature;
    }

    public void setLowTemperature(float lowTemperature) {
        this.lowTemperature = lowTemperature;
    }

    public boolean isDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(boolean displayDate) {
        this.displayDate = displayDate;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setLockSound(boolean lockSound) {
        this.lockSound = lockSound;
    }

    public void setUnlockSound(boolean unlockSound) {
        this.unlockSound = unlockSound;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isQuake() {
        return quake;
    }

    public void setQuake(boolean quake) {
        this.quake = quake;
    }

    /**
     * @return the index into ClockDigitsView.timeFormats: 0 for 12 h, 1 for 24 h
     */
    public int getTime24() {
        return time24;
    }

    public void setTime24(int time24) {
        this.time24 = time24;
    }

    public int getLockBackground() {
        return lockBackground;
    }

    public void setLockBackground(int lockBackground) {
        this.lockBackground = lockBackground;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setMusicMode(int musicMode) {
        this.musicMode = musicMode;
    }

    /**
     * @return true when the host's music mode is other than its default 1
     */
    public boolean isMusicPlaying() {
        return musicMode != 1;
    }

    public boolean isWeatherServiceOpened() {
        return weatherServiceOpened;
    }

    public void setWeatherServiceOpened(boolean weatherServiceOpened) {
        this.weatherServiceOpened = weatherServiceOpened;
    }

    /**
     * @return true while there is no current temperature yet
     */
    public boolean isStale() {
        // The test is >= rather than ==, so 10001 also counts as no data, while any lower reading,
        // even -40, counts as data.
        return currentTemperature >= 10000;
    }
}
