package eu.allerel.sportbet;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows of the tab classes never add tabs or start their content; these
 * empty ones, registered in robolectric.properties, let the real Android classes run.
 */
public class RealTabShadows {

  @Implements(TabHost.class)
  public static class TabHostShadow extends ShadowViewGroup {}

  @Implements(TabHost.TabSpec.class)
  public static class TabSpecShadow {}

  @Implements(TabActivity.class)
  public static class TabActivityShadow extends ShadowActivity {}

  @Implements(ActivityGroup.class)
  public static class ActivityGroupShadow extends ShadowActivity {}

  /** The real check reads the system context, which Robolectric leaves null. */
  @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
      minSdk = 34, isInAndroidSdk = false)
  public static class SdkSandboxActivityAuthorityShadow {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
      return false;
    }
  }
}
