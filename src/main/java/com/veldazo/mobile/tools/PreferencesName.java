package com.veldazo.mobile.tools;

/**
 * Names of the preferences files that the tools keep their values in; name() is the file name.
 */
public enum PreferencesName {
	COUNTER
}
