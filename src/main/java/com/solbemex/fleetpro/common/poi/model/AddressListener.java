package com.solbemex.fleetpro.common.poi.model;

import android.location.Address;

/**
 * Callback interface used to listen for completion of address lookup events
 * 
 *
 */
public interface AddressListener {
	/**
	 * onAddressesFound will be called when a lookup task completes. The
	 * found address, if any, is the first element of the array.
	 * @param address
	 */
	public void onAddressesFound(Address[] address);
}
