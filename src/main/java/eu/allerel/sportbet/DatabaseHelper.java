/*
 * Stores bets in one SQLite table and converts rows to Bet objects and back. betToValues and
 * cursorToBet are the only mapping points. Every read goes through cursorToBet by column position,
 * so the column order in onCreate, the projection in getBet and the SELECT * queries must stay
 * aligned. Dates are kept as "yyyy-MM-dd HH:mm:ss" text through one shared formatter. A state of 0
 * marks a pending bet and any other value a settled one; this splits both the list queries and the
 * two summary methods.
 */
package eu.allerel.sportbet;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

  // All Static variables
  private static final int DATABASE_VERSION = 4;

  // Database Name
  private static final String DATABASE_NAME = "SportBet";

  public DatabaseHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  static private final String TABLE_BETS = "bets";
  static private final String FIELD_BETS_ID = "id";
  static private final String FIELD_BETS_EVENT_NAME = "event_name";
  static private final String FIELD_BETS_PICK = "pick";
  static private final String FIELD_BETS_BET = "bet";
  static private final String FIELD_BETS_ODS = "ods";
  static private final String FIELD_BETS_POSSIBLE_WINNINGS = "possible_winnings";
  static private final String FIELD_BETS_STATE = "state";
  static private final String FIELD_BETS_EVENT_TIME = "event_time";
  static private final String FIELD_BETS_BET_TIME = "bet_time";
  static private final String FIELD_BETS_CREATE_TIME = "ctime";
  static private final String FIELD_BETS_MODIFY_TIME = "mtime";
  static private final String FIELD_BETS_CATEGORY_ID = "category_id";
  
  /**
   * Zero-padded, most-significant-first text sorts lexically in chronological order, which the
   * ORDER BY on event_time depends on. The pattern carries no zone, so values are written and read
   * in the device's default time zone.
   */
  static private final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

  
  @Override
  public void onCreate(SQLiteDatabase db) {
    // Columns are declared in the order cursorToBet reads them by index, from 0 for id through 11
    // for category_id.
    String createTable = "CREATE TABLE " + TABLE_BETS + "("
            + FIELD_BETS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + FIELD_BETS_EVENT_NAME + " VARCHAR(255),"
            + FIELD_BETS_PICK + " VARCHAR(255),"
            + FIELD_BETS_BET + " FLOAT,"
            + FIELD_BETS_ODS + " FLOAT,"
            + FIELD_BETS_POSSIBLE_WINNINGS + " FLOAT,"
            + FIELD_BETS_STATE + " INTEGER,"
            + FIELD_BETS_EVENT_TIME + " DATETIME,"
            + FIELD_BETS_BET_TIME + " DATETIME,"
            + FIELD_BETS_CREATE_TIME + " DATETIME,"
            + FIELD_BETS_MODIFY_TIME + " DATETIME,"
            + FIELD_BETS_CATEGORY_ID + " INTEGER"
            + ")";
    db.execSQL(createTable);
  }

  // Upgrading database
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Any upgrade discards all stored bets: the table is dropped and recreated empty.
    Log.d("Debug", "upgrade: " + oldVersion + " -> " + newVersion);
    // Drop older table if existed
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_BETS);

    // Create tables again
    onCreate(db);

  }

  /**
   * When bet.id is 0, betToValues leaves id out so SQLite assigns the next autoincrement key. That
   * key is not written back to the Bet.
   */
  public void addBet(Bet bet) {
    SQLiteDatabase db = this.getWritableDatabase();

    ContentValues values = betToValues(bet);

    // Inserting Row
    db.insert(TABLE_BETS, null, values);
    db.close(); // Closing database connection
  }
  
  public void saveBet(Bet bet) {
    // An id of 0 means the bet was never stored. Any other id is treated as an existing row; if no
    // row has that id, the update changes nothing and nothing is inserted.
    if (bet.id != 0)
      updateBet(bet);
    else
      addBet(bet);
  }

  public Bet getBet(int id) {
    SQLiteDatabase db = this.getReadableDatabase();

    Cursor cursor = db.query(TABLE_BETS, new String[]{FIELD_BETS_ID,
                    FIELD_BETS_EVENT_NAME, FIELD_BETS_PICK, FIELD_BETS_BET, FIELD_BETS_ODS, FIELD_BETS_POSSIBLE_WINNINGS, FIELD_BETS_STATE,
                    FIELD_BETS_EVENT_TIME, FIELD_BETS_BET_TIME, FIELD_BETS_CREATE_TIME,
                    FIELD_BETS_MODIFY_TIME, FIELD_BETS_CATEGORY_ID}, FIELD_BETS_ID + "=?",
            new String[]{String.valueOf(id)}, null, null, null, null);
    // When no row matches, the method returns null, so callers must handle a missing bet.
    if (cursor != null && cursor.moveToFirst()) {
      Bet bet = cursorToBet(cursor);
      cursor.close();
      return bet;
    }
    if (cursor != null) cursor.close();
    return null;

  }

  // Getting all bets
  public ArrayList<Bet> getAllBets() {
    SQLiteDatabase db = this.getReadableDatabase();
    ArrayList<Bet> bets = new ArrayList<>();

    // Select All Query
    String selectQuery = "SELECT  * FROM " + TABLE_BETS + " ORDER BY " + FIELD_BETS_EVENT_TIME;

    Cursor cursor = db.rawQuery(selectQuery, null);

    // looping through all rows and adding to list
    if (cursor != null && cursor.moveToFirst()) {
      do {
        Bet bet = cursorToBet(cursor);

        // Adding bet to list
        bets.add(bet);
      } while (cursor.moveToNext());
    }
    if (cursor != null) cursor.close();

    return bets;
  }

  public ArrayList<Bet> getPendingBets() {
    SQLiteDatabase db = this.getReadableDatabase();
    ArrayList<Bet> bets = new ArrayList<>();

    String selectQuery = "SELECT  * FROM "
            + TABLE_BETS
            + " WHERE " + FIELD_BETS_STATE + " = 0  ORDER BY " + FIELD_BETS_EVENT_TIME;

    Cursor cursor = db.rawQuery(selectQuery, null);

    if (cursor != null && cursor.moveToFirst()) {
      do {
        Bet bet = cursorToBet(cursor);

        bets.add(bet);
      } while (cursor.moveToNext());
    }
    if (cursor != null) cursor.close();

    return bets;
  }

  public ArrayList<Bet> getArchiveBets() {
    SQLiteDatabase db = this.getReadableDatabase();
    ArrayList<Bet> bets = new ArrayList<>();

    String selectQuery = "SELECT  * FROM "
            + TABLE_BETS
            + " WHERE " + FIELD_BETS_STATE + " != 0  ORDER BY " + FIELD_BETS_EVENT_TIME;
    Cursor cursor = db.rawQuery(selectQuery, null);

    // looping through all rows and adding to list
    if (cursor != null && cursor.moveToFirst()) {
      do {
        Bet bet = cursorToBet(cursor);

        // Adding bet to list
        bets.add(bet);
      } while (cursor.moveToNext());
    }
    if (cursor != null) cursor.close();

    return bets;
  }

  public int getBetsCount() {
    SQLiteDatabase db = this.getReadableDatabase();

    // Counts by loading every row into the cursor rather than using COUNT.
    Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_BETS, null);
    int count = cursor.getCount();
    cursor.close();
    return count;
  }

  public float[] getBetsTotal() {
    float[] sum = {0, 0};
    SQLiteDatabase db = this.getReadableDatabase();

    // Totals the stake and possible winnings over pending bets only; with no pending bets, SUM
    // yields NULL for both columns.
    String selectQuery = "SELECT "
            + "SUM (" + FIELD_BETS_BET + ") AS bet_total,"
            + " SUM (" + FIELD_BETS_POSSIBLE_WINNINGS + ") AS possible_winninga"

            + " FROM " + TABLE_BETS + " WHERE " + FIELD_BETS_STATE + " = 0 ";

    Cursor cursor = db.rawQuery(selectQuery, null);

    if (cursor != null && cursor.moveToFirst()) {
      sum[0] = cursor.getFloat(0);
      sum[1] = cursor.getFloat(1);
    }
    if (cursor != null) cursor.close();
    return sum;
  }

  public float[] getBallance() {
    SQLiteDatabase db = this.getReadableDatabase();
    float values[] = {0, 0};

    // State -1 counts as a loss and subtracts the stake. Every other settled state counts as a win
    // worth possible winnings minus stake. For example, a stake of 10 with possible winnings of 25
    // adds 15 if won and -10 if lost. The second column is the total staked on settled bets.
    String selectQuery = "SELECT "
            + "SUM ( "
            + "CASE WHEN " + FIELD_BETS_STATE + " = -1 THEN -1 * " + FIELD_BETS_BET
            + " ELSE " + FIELD_BETS_POSSIBLE_WINNINGS + " - " + FIELD_BETS_BET
            + " END ) AS ballance,"
            + " SUM(" + FIELD_BETS_BET + ") AS total_bets"
            + " FROM " + TABLE_BETS
            + " WHERE " + FIELD_BETS_STATE + " != 0 ";

    Cursor cursor = db.rawQuery(selectQuery, null);

    if (cursor != null && cursor.moveToFirst()) {
      values[0] = cursor.getFloat(0);
      values[1] = cursor.getFloat(1);
    }
    if (cursor != null) cursor.close();
    return values;
  }

  public int updateBet(Bet bet) {
    SQLiteDatabase db = this.getWritableDatabase();

    ContentValues values = betToValues(bet);

    // updating row
    int c = db.update(TABLE_BETS, values, FIELD_BETS_ID + " = ?", new String[]{"" + bet.id});
    db.close();
    return c;
  }

  public void deleteBet(Bet bet) {
    deleteBet(bet.id);
  }

  public int deleteBet(Integer id) {
    SQLiteDatabase db = this.getWritableDatabase();
    Log.d("Debug", "delete:" + id);
    // Returns the number of rows removed; a null id throws when it is converted to text.
    return db.delete(TABLE_BETS,
                    FIELD_BETS_ID + "=?",
                    new String[]{id.toString()});
  }

  private ContentValues betToValues(Bet bet) {
    ContentValues values = new ContentValues();
    if (bet.id != 0)
      values.put(FIELD_BETS_ID, bet.id);
    values.put(FIELD_BETS_EVENT_NAME, bet.eventName);
    values.put(FIELD_BETS_PICK, bet.pick);
    values.put(FIELD_BETS_BET, bet.bet);
    values.put(FIELD_BETS_ODS, bet.ods);
    values.put(FIELD_BETS_POSSIBLE_WINNINGS, bet.possibleWinnings);
    values.put(FIELD_BETS_STATE, bet.state);
    // Null dates are left out, so an insert stores NULL while an update keeps the column's
    // previous value.
    if (bet.eventTime != null)
      values.put(FIELD_BETS_EVENT_TIME, DATE_TIME_FORMAT.format(bet.eventTime));
    if (bet.betTime != null)
      values.put(FIELD_BETS_BET_TIME, DATE_TIME_FORMAT.format(bet.betTime));
    if (bet.cTime != null)
      values.put(FIELD_BETS_CREATE_TIME, DATE_TIME_FORMAT.format(bet.cTime));
    if (bet.mTime != null)
      values.put(FIELD_BETS_MODIFY_TIME, DATE_TIME_FORMAT.format(bet.mTime));
    values.put(FIELD_BETS_CATEGORY_ID, bet.categoryId);
    return values;
  }

  private Bet cursorToBet(Cursor data) {
    Bet bet = new Bet();
    // Indexes follow the column order of onCreate, which both SELECT * and getBet's projection
    // return.
    bet.id = data.getInt(0);
    bet.eventName = data.getString(1);
    bet.pick = data.getString(2);
    bet.bet = data.getFloat(3);
    bet.ods = data.getFloat(4);
    bet.possibleWinnings = data.getFloat(5);
    bet.state = data.getInt(6);
    // A value that fails to parse skips the remaining date fields, leaving them unset, but the bet
    // is still returned.
    try {
      if (data.getString(7) != null) bet.eventTime = DATE_TIME_FORMAT.parse(data.getString(7));
      if (data.getString(8) != null) bet.betTime = DATE_TIME_FORMAT.parse(data.getString(8));
      if (data.getString(9) != null) bet.cTime = DATE_TIME_FORMAT.parse(data.getString(9));
      if (data.getString(10) != null) bet.mTime = DATE_TIME_FORMAT.parse(data.getString(10));
    } catch (ParseException e) {
      e.printStackTrace();
    }
    bet.categoryId = data.getInt(11);
    return bet;
  }
}
