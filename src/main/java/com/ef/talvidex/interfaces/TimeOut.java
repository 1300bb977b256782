package com.ef.talvidex.interfaces;

/**
 * Defines the reload method
 * 
 */
public interface TimeOut {
	/**
	 * Called when a request has timed out, to run the work again.
	 */
	public void reloadMethod();
}
