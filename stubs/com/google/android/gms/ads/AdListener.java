/*
 * Stand-in for Google's ads SDK, which no package registry here serves: the callback that
 * AdView.loadAd calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
