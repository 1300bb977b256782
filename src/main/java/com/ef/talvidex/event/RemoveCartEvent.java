package com.ef.talvidex.event;

/**
 * Event-notification class for removing cart
 * 
 */
public class RemoveCartEvent {
	/**
	 * Carries the product database id of the cart item to remove. Receivers read it back through
	 * getId().
	 */
	int productDb_IdInt;

	public RemoveCartEvent(int productDb_IdInt) {
		this.productDb_IdInt = productDb_IdInt;
	}

	/**
	 * Get product database id
	 * 
	 * @return product db
	 */
	public int getId() {
		return productDb_IdInt;
	}
}
