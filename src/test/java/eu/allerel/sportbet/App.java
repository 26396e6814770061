/*
 * Static helpers shared by the Robolectric tests: they seed bets into the database, start the
 * launcher, switch tabs, tap rows and buttons, and read or type field text. Moving between screens
 * goes through started intents. A tap makes the app record an intent, and next() takes that
 * intent, checks which activity it targets and builds that activity from it. So each tap that
 * opens a screen must be followed by one next() call before the next such tap.
 */
package eu.allerel.sportbet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Drives the app as a user does: from the launcher, through the intents its screens start. */
class App {

  /**
   * Each call builds a new helper on the Robolectric application context; the tests rely on it
   * seeing the rows the app's screens write and the other way round.
   */
  static DatabaseHelper db() {
    return new DatabaseHelper(RuntimeEnvironment.getApplication());
  }

  /**
   * The odds follow from the two amounts: store("Derby", 10, 25, 0) keeps odds 25 / 10 = 2.5. A
   * stake of 0 would make them infinite or NaN by float division. The tests use state 0 for
   * pending, 1 for won and -1 for lost.
   */
  static Bet store(String name, float stake, float winnings, int state) {
    Bet bet = new Bet();
    bet.eventName = name;
    bet.pick = "Home";
    bet.bet = stake;
    bet.possibleWinnings = winnings;
    bet.ods = winnings / stake;
    bet.state = state;
    db().saveBet(bet);
    return bet;
  }

  /**
   * setup() runs create, start and resume, so the tab host and its first tab's activity exist on
   * return.
   */
  static MainActivity start() {
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  /** The tab's activity, after the tab is selected. */
  static BaseActivity tab(MainActivity main, int index) {
    main.getTabHost().setCurrentTab(index);
    // Runs the work the tab switch posted, so getCurrentActivity() returns the newly selected tab
    // and not the old one.
    shadowOf(Looper.getMainLooper()).idle();
    return (BaseActivity) main.getCurrentActivity();
  }

  static ListView list(Activity activity) {
    return (ListView) activity.findViewById(R.id.list);
  }

  /** Taps a list row and opens the details screen it starts. */
  static ActivityController<BetDetailsActivity> openRow(Activity tab, int position) {
    ListView list = list(tab);
    // getChildAt(position) is the row only while the list is unscrolled, so that child index and
    // position match.
    list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    return next(BetDetailsActivity.class);
  }

  /** Builds the activity from the intent that the app started last. */
  static <T extends Activity> ActivityController<T> next(Class<T> type) {
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    // If nothing was started the intent is null and this throws NullPointerException instead of
    // failing the assertion.
    assertEquals(type.getName(), intent.getComponent().getClassName());
    // Building from the intent passes its extras to the new screen.
    return Robolectric.buildActivity(type, intent).setup();
  }

  static void click(Activity activity, int id) {
    activity.findViewById(id).performClick();
  }

  static String text(Activity activity, int id) {
    // Searches the whole window, including views outside the activity's content layout.
    return text(activity.getWindow().getDecorView(), id);
  }

  static String text(View parent, int id) {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }

  static void type(Activity activity, int id, String text) {
    TextView field = (TextView) activity.findViewById(id);
    // Focus comes first because the bet form lets the focused field drive the others.
    field.requestFocus();
    field.setText(text);
  }
}
