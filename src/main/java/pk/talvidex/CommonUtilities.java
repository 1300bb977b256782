package pk.talvidex;

public final class CommonUtilities {
	
	/**
	 * Package-private, so only classes in pk.talvidex can read it.
	 */
	static final String SENDER_ID = "YOUR_SENDER_ID"; // Google project id
}
