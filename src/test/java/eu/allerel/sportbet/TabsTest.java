package eu.allerel.sportbet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

  static MainActivity start() {
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  static String text(android.view.View parent, int id) {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }

  @Test
  public void launcherShowsPendingThenArchiveTab() {
    MainActivity main = start();
    TabWidget tabs = main.getTabWidget();
    assertEquals(2, tabs.getTabCount());
    assertEquals("Pending", text(tabs.getChildTabViewAt(0), R.id.tabsText));
    assertEquals("Archive", text(tabs.getChildTabViewAt(1), R.id.tabsText));
    assertEquals(0, main.getTabHost().getCurrentTab());
    assertTrue(main.getCurrentActivity() instanceof PendingTabActivity);

    main.getTabHost().setCurrentTab(1);
    assertTrue(main.getCurrentActivity() instanceof ArchiveTabActivity);
  }

  @Test
  public void pendingTabListsStoredBetWithTotals() {
    Bet bet = new Bet();
    bet.eventName = "Derby";
    bet.pick = "Home";
    bet.bet = 10;
    bet.ods = 2.5f;
    bet.possibleWinnings = 25;
    new DatabaseHelper(RuntimeEnvironment.getApplication()).saveBet(bet);

    PendingTabActivity pending = (PendingTabActivity) start().getCurrentActivity();
    ListView list = (ListView) pending.findViewById(R.id.list);
    assertEquals(1, list.getChildCount());
    assertEquals("Derby", text(list.getChildAt(0), R.id.description));
    assertEquals("10", text(list.getChildAt(0), R.id.bet));
    assertEquals("ods: 2.50, possible winning: 25.00", text(list.getChildAt(0), R.id.ods));
    assertEquals("10", text(pending.getWindow().getDecorView(), R.id.bet_total));
    assertEquals("25", text(pending.getWindow().getDecorView(), R.id.possible_winnings));
  }
}
