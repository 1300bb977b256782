package com.ef.talvidex.event;

/**
 * Event-notification class for update cart
 * 
 */
public class UpdateCartEvent {
	/**
	 * Carries the product database id of the cart item that changed. Receivers read it back
	 * through getId().
	 */
	int productDb_IdInt;

	public UpdateCartEvent(int productDb_IdInt) {
		this.productDb_IdInt = productDb_IdInt;
	}

	/**
	 * Get product database id
	 * 
	 * @return product id
	 */

	public int getId() {
		return productDb_IdInt;
	}
}
