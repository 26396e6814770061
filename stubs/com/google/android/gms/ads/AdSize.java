/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad network, loading completes at once. */
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
