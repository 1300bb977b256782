package com.ef.talvidex.interfaces;

/**
 * Sets Title of every Activity with its Name
 * 
 */

public class ActivityTitle {

	/**
	 * This is static, so every instance shares one value. Each new ActivityTitle overwrites the
	 * name set by the previous one.
	 */
	static String ActivityName;

	public ActivityTitle(String ActName) {
		ActivityName = ActName;
	}
}
