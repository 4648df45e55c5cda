/*
 * Stores each session and location value as a string under a fixed key in one private preferences
 * file, through a single pair of put and get helpers that every public accessor goes through. An
 * instance built from any context of the app reads what any other instance wrote, since all open
 * the same file name.
 */
package com.ixmera.android.itntsalontoday.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the signed-in user's session and location in the app's shared preferences.
 */
public class PreferenceHelper {

	private static final String PREF_NAME = "itntsalontoday_pref";
	private static final String DEVICE_TOKEN = "device_token", USER_ID = "user_id",
			SESSION_TOKEN = "session_token", EMAIL = "email", PASSWORD = "password",
			LOGIN_BY = "login_by", CITY = "city", AREA = "area", USER_NAME = "user_name";

	private SharedPreferences app_prefs;

	public PreferenceHelper(Context context) {
		app_prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	private void put(String key, String value) {
		// apply() updates the in-memory values at once and writes to disk in the background, so a
		// get right after a put already sees the new value.
		app_prefs.edit().putString(key, value).apply();
	}

	private String get(String key) {
		// A key never written reads as an empty string, never null, so callers test isEmpty().
		return app_prefs.getString(key, "");
	}

	public void putDeviceToken(String deviceToken) {
		put(DEVICE_TOKEN, deviceToken);
	}

	public String getDeviceToken() {
		return get(DEVICE_TOKEN);
	}

	public void putUserId(String userId) {
		put(USER_ID, userId);
	}

	public String getUserId() {
		return get(USER_ID);
	}

	public void putSessionToken(String sessionToken) {
		put(SESSION_TOKEN, sessionToken);
	}

	public void putEmail(String email) {
		put(EMAIL, email);
	}

	public String getEmail() {
		return get(EMAIL);
	}

	public void putPassword(String password) {
		put(PASSWORD, password);
	}

	public String getPassword() {
		return get(PASSWORD);
	}

	public void putLoginBy(String loginBy) {
		put(LOGIN_BY, loginBy);
	}

	public void putcity(String city) {
		put(CITY, city);
	}

	public String getcity() {
		return get(CITY);
	}

	public void putarea(String area) {
		put(AREA, area);
	}

	public String getarea() {
		return get(AREA);
	}

	public void putUsername(String username) {
		put(USER_NAME, username);
	}

	public String getUsername() {
		return get(USER_NAME);
	}
}
