/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad network, loading completes at once. */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
