/*
 * Stand-in for Google's ads SDK, which no package registry here serves: a request that carries
 * nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
