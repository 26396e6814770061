/*
 * Follows bets from the pending list into the details screen. The first test checks that a row
 * opens its own bet and how the event time is shown or hidden. The second test moves bets through
 * won, lost and cancel and checks the database state and both tabs after each step. The launcher
 * has to be paused and resumed after a details screen closes so that the tab lists reload.
 */
package eu.allerel.sportbet;

import static eu.allerel.sportbet.App.click;
import static eu.allerel.sportbet.App.db;
import static eu.allerel.sportbet.App.list;
import static eu.allerel.sportbet.App.openRow;
import static eu.allerel.sportbet.App.start;
import static eu.allerel.sportbet.App.store;
import static eu.allerel.sportbet.App.tab;
import static eu.allerel.sportbet.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BetDetailsTest {

  @Test
  public void rowOpensDetailsOfThatBet() {
    Bet timed = new Bet();
    timed.eventName = "Final";
    timed.pick = "Away";
    timed.bet = 4;
    timed.ods = 1.5f;
    timed.possibleWinnings = 6;
    Calendar time = Calendar.getInstance();
    // Calendar.set leaves the current seconds and milliseconds, which the minute-level formats
    // below never show.
    time.set(2026, Calendar.MAY, 3, 14, 30);
    timed.eventTime = time.getTime();
    db().saveBet(timed);
    store("Untimed", 10, 25, 0);

    Activity pending = tab(start(), 0);
    // The untimed bet lists first and this one second; in the list the date is day/month then
    // hours:minutes.
    assertEquals("03/05 14:30", text(list(pending).getChildAt(1), R.id.date));
    BetDetailsActivity details = openRow(pending, 1).get();
    assertEquals("Final", text(details, R.id.title_txt));
    // The details format spells out the month with a 12-hour time, matching the English default
    // locale in which Robolectric runs.
    assertEquals("May 3, 2026 - 2:30 PM", text(details, R.id.event_date));
    assertEquals("Away", text(details, R.id.pick_input));
    assertEquals("4.0", text(details, R.id.bet_input));
    assertEquals("6.0", text(details, R.id.possible_winnings_input));
    assertEquals("1.5", text(details, R.id.ods_input));

    details = openRow(pending, 0).get();
    assertEquals("Untimed", text(details, R.id.title_txt));
    // A bet with no event time hides the date view rather than showing it empty.
    assertEquals(View.GONE, details.findViewById(R.id.event_date).getVisibility());
  }

  @Test
  public void wonLoseAndResetMoveBetBetweenTabs() {
    store("Win", 10, 25, 0);
    store("Lose", 20, 50, 0);
    // The controller is kept so the launcher can be paused and resumed, which refreshes the tab
    // lists.
    ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity main = launcher.get();

    BetDetailsActivity details = openRow(tab(main, 0), 0).get();
    // Cancel is hidden for a pending bet; it only appears for settled ones.
    assertEquals(View.GONE, details.findViewById(R.id.cancel_btn).getVisibility());
    click(details, R.id.won_btn);
    assertTrue(details.isFinishing());
    // After the refresh "Lose" is the only pending bet and sits at row 0.
    launcher.pause().resume();
    details = openRow(tab(main, 0), 0).get();
    click(details, R.id.lose_btn);
    // getAllBets keeps insertion order here because neither bet has an event time.
    assertEquals(1, db().getAllBets().get(0).state);
    assertEquals(-1, db().getAllBets().get(1).state);

    Activity archive = tab(main, 1);
    assertEquals(2, list(archive).getCount());
    // Balance: the win nets 25 - 10 = +15 and the loss costs 20, so 15 - 20 = -5.
    assertEquals("-5", text(archive, R.id.bet_ballance));
    assertEquals(0, list(tab(main, 0)).getCount());

    details = openRow(tab(main, 1), 0).get();
    // A settled bet hides won (and, by the same rule, lose) and shows cancel instead.
    assertEquals(View.GONE, details.findViewById(R.id.won_btn).getVisibility());
    // Cancel puts the bet back to state 0, so after the refresh it is again pending and counts in
    // the pending stake total of 10.
    click(details, R.id.cancel_btn);
    launcher.pause().resume();
    assertEquals(0, db().getAllBets().get(0).state);
    assertEquals("Win", text(list(tab(main, 0)).getChildAt(0), R.id.description));
    assertEquals("10", text(tab(main, 0), R.id.bet_total));
  }
}
