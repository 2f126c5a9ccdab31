package com.veldazo.mobile.tools.commons;

/**
 * Told when a popup is shown and when the user dismisses it.
 */
public interface PopupListener {

	void onShow();

	void onDismiss();
}
