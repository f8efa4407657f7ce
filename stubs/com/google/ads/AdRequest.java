// Stand-in for the AdMob SDK's banner request: keeps nothing.
package com.google.ads;

public class AdRequest {

	/**
	 * Ignores id; the AdMob SDK records it as a test device.
	 */
	public void addTestDevice(String id) {
	}
}
