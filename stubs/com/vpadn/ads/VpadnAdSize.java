/*
 * Stand-in for the ad SDK's banner size: only the banner's height in dp is kept.
 */
package com.vpadn.ads;

public final class VpadnAdSize {
	public static final VpadnAdSize BANNER = new VpadnAdSize(50);

	final int height;

	private VpadnAdSize(int height) {
		this.height = height;
	}
}
