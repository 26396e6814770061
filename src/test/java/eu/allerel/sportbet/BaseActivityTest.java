/*
 * Checks the behaviour shared by the app's screens through BaseActivity. One test covers ads:
 * exactly one banner in the details screen and paced interstitials, measured by the static
 * MyApplication.lastInterstitialShow timestamp. The other covers the hand-off methods, which start
 * an email chooser, a browser, the dialer or an SMS view. Each hand-off is checked by taking the
 * intent it left in Robolectric's record.
 */
package eu.allerel.sportbet;

import static eu.allerel.sportbet.App.openRow;
import static eu.allerel.sportbet.App.start;
import static eu.allerel.sportbet.App.store;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

  /**
   * Counts only the direct children of main_view, so a banner nested deeper would not count.
   */
  private static int adViews(ViewGroup mainView) {
    int count = 0;
    for (int i = 0; i < mainView.getChildCount(); i++) {
      if (mainView.getChildAt(i) instanceof AdView) count++;
    }
    return count;
  }

  @Test
  public void bannerAddedOnceAndInterstitialsPaced() {
    // Starts from 0 so the test can tell whether any show has happened yet.
    MyApplication.lastInterstitialShow = 0;
    store("Derby", 10, 25, 0);
    ActivityController<BetDetailsActivity> details = openRow(start().getCurrentActivity(), 0);
    ViewGroup mainView = (ViewGroup) details.get().findViewById(R.id.main_view);
    // The ad classes used here finish loading at once, so the interstitial is already loaded when
    // this runs.
    assertEquals(1, adViews(mainView));
    // loadOnly: the first interstitial loads and is kept.
    assertEquals(0, MyApplication.lastInterstitialShow);

    // On resume the banner must not be added a second time. The kept interstitial is shown now,
    // which stamps the current time, so the test expects a value less than 10 seconds old.
    details.pause().resume();
    assertEquals(1, adViews(mainView));
    long shown = MyApplication.lastInterstitialShow;
    assertTrue(System.currentTimeMillis() - shown < 10000);

    // The test expects the timestamp to stay unchanged, so a show one minute back still counts as
    // too recent for another.
    long recent = System.currentTimeMillis() - 60000;
    MyApplication.lastInterstitialShow = recent;
    details.pause().resume();
    assertEquals(recent, MyApplication.lastInterstitialShow);
  }

  /**
   * Returns null when nothing was started, which turns a missing hand-off into a
   * NullPointerException in the caller.
   */
  private static Intent started() {
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  /**
   * The email intent is wrapped in a chooser, so its fields are read from the chooser's
   * EXTRA_INTENT.
   */
  private static void assertEmail(String[] to) {
    Intent chooser = started();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, email.getAction());
    assertArrayEquals(to, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    assertEquals("Subject", email.getStringExtra(Intent.EXTRA_SUBJECT));
    assertEquals("Text", email.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void handOffsStartTheirIntents() {
    BaseActivity screen = (BaseActivity) start().getCurrentActivity();

    screen.sendEmail(new String[] {"a@example.com", "b@example.com"}, "Subject", "Text");
    assertEmail(new String[] {"a@example.com", "b@example.com"});
    // The single-address overload must produce a one-element recipient array.
    screen.sendEmail("c@example.com", "Subject", "Text");
    assertEmail(new String[] {"c@example.com"});

    screen.openBrowser("https://example.com/a");
    assertEquals("https://example.com/a", started().getDataString());
    View link = new View(screen);
    // initTouch turns any view into a link that opens the URL when clicked.
    screen.initTouch(link, "https://example.com/b");
    link.performClick();
    Intent browser = started();
    assertEquals(Intent.ACTION_VIEW, browser.getAction());
    assertEquals("https://example.com/b", browser.getDataString());

    // The number is trimmed at both ends but keeps its inner space: " 123 456 " becomes "tel:123
    // 456".
    screen.dialNum(" 123 456 ");
    Intent dial = started();
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    assertEquals("tel:123 456", dial.getDataString());

    // The SMS hand-off uses ACTION_VIEW on an sms: URI and carries the body in the "sms_body"
    // extra.
    screen.sendSms("555", "Hello");
    Intent sms = started();
    assertEquals(Intent.ACTION_VIEW, sms.getAction());
    assertEquals("sms:555", sms.getDataString());
    assertEquals("Hello", sms.getStringExtra("sms_body"));
  }
}
