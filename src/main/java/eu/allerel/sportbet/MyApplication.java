package eu.allerel.sportbet;

import android.app.Application;

/**
 * Process-wide state. Static fields go back to zero whenever the process restarts.
 */
public class MyApplication
        extends Application {

  /**
   * Timestamp of the last shown interstitial ad.
   */
  public static long lastInterstitialShow = 0;

}
