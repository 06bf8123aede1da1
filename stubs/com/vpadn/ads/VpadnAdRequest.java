/*
 * Stand-in for the ad SDK's ad request: it requests nothing.
 */
package com.vpadn.ads;

public class VpadnAdRequest {

	public void setEnableAutoRefresh(boolean enable) {
	}
}
