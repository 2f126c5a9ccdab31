package com.veldazo.mobile.tools.counter;

/**
 * A stored counter, such as an amount of virtual currency.
 */
public interface CounterService {

	int getCurrent();

	/**
	 * Returns whether the new value was stored.
	 */
	boolean add(int value);

	void reset();
}
