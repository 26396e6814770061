/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad network, loading completes at once. */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
