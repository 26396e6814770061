/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad network, loading completes at once. */
package com.google.android.gms.ads;

import android.content.Context;

/** Loads at once; show() uses the loaded ad up. */
public class InterstitialAd {

	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
		if (listener != null) listener.onAdLoaded();
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
	}
}
