/*
 * Checks the launcher's two tabs and how each one lists bets. Pending bets appear in the first tab
 * with their stake and winnings totals. Settled bets appear in the second tab with signed amounts
 * and a balance coloured green, red or yellow. Rows are seeded through store(). A tab's list is
 * only read after switching to it with tab(), since switching is what makes it reflect bets stored
 * in between.
 */
package eu.allerel.sportbet;

import static eu.allerel.sportbet.App.db;
import static eu.allerel.sportbet.App.list;
import static eu.allerel.sportbet.App.start;
import static eu.allerel.sportbet.App.store;
import static eu.allerel.sportbet.App.tab;
import static eu.allerel.sportbet.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

  @Test
  public void launcherShowsPendingThenArchiveTab() {
    MainActivity main = start();
    TabWidget tabs = main.getTabWidget();
    assertEquals(2, tabs.getTabCount());
    assertEquals("Pending", text(tabs.getChildTabViewAt(0), R.id.tabsText));
    assertEquals("Archive", text(tabs.getChildTabViewAt(1), R.id.tabsText));
    assertEquals(0, main.getTabHost().getCurrentTab());
    // The first tab is selected at launch and its activity is already running.
    assertTrue(main.getCurrentActivity() instanceof PendingTabActivity);

    assertTrue(tab(main, 1) instanceof ArchiveTabActivity);
  }

  @Test
  public void pendingTabListsStoredBetWithTotals() {
    store("Derby", 10, 25, 0);
    // State 1 is settled, so only Derby appears in the pending list.
    store("Final", 5, 10, 1);

    Activity pending = start().getCurrentActivity();
    ListView list = list(pending);
    assertEquals(1, list.getChildCount());
    View row = list.getChildAt(0);
    assertEquals("Derby", text(row, R.id.description));
    assertEquals("Home", text(row, R.id.pick));
    assertEquals("10", text(row, R.id.bet));
    // The stake shows without decimals, while odds and winnings show two decimals.
    assertEquals("ods: 2.50, possible winning: 25.00", text(row, R.id.ods));
    // No event time gives an empty date rather than a hidden view.
    assertEquals("", text(row, R.id.date));
    assertEquals("10", text(pending, R.id.bet_total));
    // The totals cover pending bets only, so the won Final bet adds nothing.
    assertEquals("25", text(pending, R.id.possible_winnings));
  }

  @Test
  public void archiveTabSignsRowsAndColoursBalance() {
    MainActivity main = start();
    // With no settled bets the balance is "0" in yellow.
    assertBalance(tab(main, 1), "0", Color.YELLOW);

    // Switching away first means the archive is read afresh when it is selected again.
    tab(main, 0);
    store("Won", 10, 25, 1);
    Activity archive = tab(main, 1);
    // A win shows its net gain: 25 - 10 = +15, in green.
    assertBalance(archive, "+15", Color.GREEN);
    TextView won = (TextView) list(archive).getChildAt(0).findViewById(R.id.bet);
    assertEquals("+15", won.getText().toString());
    assertEquals(Color.GREEN, won.getCurrentTextColor());

    tab(main, 0);
    store("Lost", 20, 50, -1);
    archive = tab(main, 1);
    assertBalance(archive, "-5", Color.RED);
    // The stake total adds both settled stakes: 10 + 20 = 30; the balance is 15 - 20 = -5, in red.
    assertEquals("30", text(archive, R.id.bet_total));
    // Archive rows keep insertion order here because neither bet has an event time.
    TextView lost = (TextView) list(archive).getChildAt(1).findViewById(R.id.bet);
    assertEquals("-20", lost.getText().toString());
    assertEquals(Color.RED, lost.getCurrentTextColor());

    // A row recycled from a won bet shows a pending stake in the plain colour again.
    ArrayList<Bet> bets = db().getArchiveBets();
    bets.add(new Bet());
    // The adapter gets the two settled bets plus a new Bet, which the test expects to show as
    // pending.
    BetAdapter adapter = new BetAdapter(archive, bets);
    View row = adapter.getView(0, null, null);
    // The odds text keeps the layout's default colour, so it serves as the plain colour to compare
    // against.
    int plain = ((TextView) row.findViewById(R.id.ods)).getCurrentTextColor();
    // Passing the won row as the recycled view checks that getView resets the green colour instead
    // of keeping it.
    TextView pending = (TextView) adapter.getView(2, row, null).findViewById(R.id.bet);
    assertEquals(plain, pending.getCurrentTextColor());
  }

  /**
   * Checks both the text and the colour of the balance view.
   */
  private static void assertBalance(Activity archive, String text, int colour) {
    TextView balance = (TextView) archive.findViewById(R.id.bet_ballance);
    assertEquals(text, balance.getText().toString());
    assertEquals(colour, balance.getCurrentTextColor());
  }
}
