/*
 * Tests the database helper directly, against the database file shared with the app. The first
 * test checks counting, ordering by event time and deleting a bet read back from the table. The
 * second test plants an older schema under the same database name and version 3, then opens it
 * through DatabaseHelper to check that the upgrade leaves an empty, usable table.
 */
package eu.allerel.sportbet;

import static eu.allerel.sportbet.App.db;
import static eu.allerel.sportbet.App.store;
import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

  @Test
  public void allBetsCountAndDeleteByBet() {
    DatabaseHelper db = db();
    Bet later = new Bet();
    later.eventName = "Later";
    // Epoch milliseconds: this bet's event time lies after the one saved next.
    later.eventTime = new Date(2_000_000_000_000L);
    db.saveBet(later);
    Bet earlier = new Bet();
    earlier.eventName = "Earlier";
    earlier.state = -1;
    earlier.eventTime = new Date(1_000_000_000_000L);
    db.saveBet(earlier);
    assertEquals(2, db.getBetsCount());

    ArrayList<Bet> all = db.getAllBets();
    // The earlier event comes first although it was saved second and has a different state, so the
    // order follows event time.
    assertEquals("Earlier", all.get(0).eventName);
    assertEquals("Later", all.get(1).eventName);

    // The bet passed in is the one read back from the table, not a new object.
    db.deleteBet(all.get(0));
    assertEquals(1, db.getBetsCount());
    assertEquals("Later", db.getAllBets().get(0).eventName);
  }

  @Test
  public void upgradeFromOlderVersionLeavesEmptyWorkingTable() {
    // The same database name at version 3, with a different schema and one row, so DatabaseHelper
    // must upgrade it on open; this assumes its version is above 3.
    SQLiteOpenHelper old = new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "SportBet", null, 3) {
      @Override
      public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE bets (id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("INSERT INTO bets (name) VALUES ('old')");
      }

      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
    };
    // Opening the database makes the helper run onCreate, writing the old table to disk.
    old.getWritableDatabase();
    old.close();

    // After the upgrade the old row is gone, and the store below shows that the current columns
    // work.
    assertEquals(0, db().getBetsCount());
    store("New", 10, 25, 0);
    assertEquals("New", db().getAllBets().get(0).eventName);
  }
}
