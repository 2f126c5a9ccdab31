/*
 * Keeps one integer counter in a private SharedPreferences file, read with a default of 0. add and
 * minus read the current value, then write back the adjusted value with a synchronous commit.
 * reset wipes the whole file rather than just the counter key.
 */
package com.veldazo.mobile.tools.counter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.veldazo.mobile.tools.PreferencesName;

public class BasicCounterService implements CounterService {

	private final SharedPreferences sharedPreferences;
	/**
	 * Key that holds the counter; it is the only key this class writes.
	 */
	private final String preferenceName = "counter_value";
	
	BasicCounterService(Context context, String preferencesName) {
		sharedPreferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
	}

	BasicCounterService(Context context, PreferencesName preferencesName) {
		this(context, preferencesName.name());
	}
	
	@Override
	public int getCurrent() {
		// Yields 0 before the first write and after reset.
		return sharedPreferences.getInt(preferenceName, 0);
	}

	@Override
	public boolean add(int value) {
		int current = getCurrent();
		Editor edit = sharedPreferences.edit();
		edit.putInt(preferenceName, current + value);
		// commit writes synchronously and reports success, which add passes on; minus and reset
		// discard that result.
		return edit.commit();
	}
	
	public void minus(int value) {
		int current = getCurrent();
		Editor edit = sharedPreferences.edit();
		edit.putInt(preferenceName, current - value);
		edit.commit();
	}
	
	@Override
	public void reset() {
		Editor edit = sharedPreferences.edit();
		// clear removes every key in this preferences file, so getCurrent reads 0 afterwards.
		edit.clear();
		edit.commit();
	}
	
}
