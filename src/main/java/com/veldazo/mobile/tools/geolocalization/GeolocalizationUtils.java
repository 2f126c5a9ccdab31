/*
 * Finds the device's country code, either at once or through a callback.
 * getCountryCodeImmedietally prefers the mobile network's country ISO and falls back to
 * reverse-geocoding the last cached network location; any exception is logged and null is
 * returned. getNetworkProviderBasedCountryCode instead registers a listener that, on its first
 * network fix, unregisters itself and hands the geocoded code to the caller. Both paths share
 * decodeCountryCode, which asks Geocoder for a single address.
 */
package com.veldazo.mobile.tools.geolocalization;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GeolocalizationUtils {
	
	public interface OnCountryCodeObtainedListener {
		void onCountryCodeObtained(String countryCode);
	}

	public static String getCountryCodeImmedietally(Context context) {
		String countryCode = null;
		try {
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			String code = tm.getNetworkCountryIso();
			// An empty ISO string counts as missing and triggers the location fallback.
			if (code != null && !"".equals(code)) {
				countryCode = code;
			} else {
				LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				// Only a cached fix is read and no new one is requested, so with no cached fix the
				// result stays null.
				Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (location != null) {
					// Arguments go longitude first; decodeCountryCode reorders them to latitude,
					// longitude for Geocoder.
					countryCode = decodeCountryCode(context, location.getLongitude(), location.getLatitude());
				}
			}
		} catch (Exception e) {
			Log.e("GeolocalizationUtils", e.getMessage(), e);
		}
		return countryCode;
	}
	
	public static void getNetworkProviderBasedCountryCode(Context context, OnCountryCodeObtainedListener listener) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		SimpleLocationListener locationListener = new SimpleLocationListener(lm, context, listener);
		// With minTime and minDistance of 0, updates arrive as soon as possible. A null Looper
		// delivers callbacks on the calling thread's Looper, so the calling thread must have one.
		lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener, null);
	}
	
	private static class SimpleLocationListener implements LocationListener {

		private final LocationManager lm;
		private final Context context;
		private final OnCountryCodeObtainedListener listener;
		
		public SimpleLocationListener(LocationManager lm, Context context, OnCountryCodeObtainedListener listener) {
			this.lm = lm;
			this.context = context;
			this.listener = listener;
		}
		
		@Override
		public void onLocationChanged(Location location) {
			// Unregistering first makes the listener one-shot, so later fixes do not call back
			// again.
			lm.removeUpdates(this);
			if (location != null && listener != null) {
				// The caller may receive an empty string when geocoding finds no address.
				listener.onCountryCodeObtained(decodeCountryCode(context, location.getLongitude(), location.getLatitude()));
			}
		}

		@Override public void onStatusChanged(String provider, int status, Bundle extras) {}
		@Override public void onProviderEnabled(String provider) {}
		/**
		 * Status and provider events are ignored, so if the provider stays off the callback never
		 * fires.
		 */
		@Override public void onProviderDisabled(String provider) {}
		
	}

	private static String decodeCountryCode(Context context, double longitude, double latitude) {
		String countryCode = "";
		Geocoder geocoder = new Geocoder(context);
		// Starting with an empty list means an IOException leaves addresses empty and the method
		// returns "".
		List<Address> addresses = new ArrayList<Address>();
		try {
			// maxResults of 1, so only the first match supplies the code.
			addresses = geocoder.getFromLocation(latitude, longitude, 1);
		} catch (IOException e) {
			Log.e("GeolocalizationUtils", "could not obtain country code", e);
		}
		// the geocoder may return null when no backend service is available
		if (addresses != null && addresses.size() > 0) {
			countryCode = addresses.get(0).getCountryCode();
		}
		return countryCode;
	}
	
}
