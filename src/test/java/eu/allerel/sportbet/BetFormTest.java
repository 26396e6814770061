/*
 * Drives the add and edit form, which is opened from add_bet on either tab or from edit on a
 * details screen. The tests check what done saves, the amount fields that follow each other, the
 * date and time sliders and the confirmed delete. Every check reads back through the database
 * helper, so each test starts from an empty table and indexes rows in insertion order.
 */
package eu.allerel.sportbet;

import static eu.allerel.sportbet.App.click;
import static eu.allerel.sportbet.App.db;
import static eu.allerel.sportbet.App.next;
import static eu.allerel.sportbet.App.openRow;
import static eu.allerel.sportbet.App.start;
import static eu.allerel.sportbet.App.store;
import static eu.allerel.sportbet.App.tab;
import static eu.allerel.sportbet.App.text;
import static eu.allerel.sportbet.App.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.googlecode.android.widgets.DateSlider.DefaultDateSlider;
import com.googlecode.android.widgets.DateSlider.TimeSlider;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BetFormTest {

  /** Taps add_bet on the given tab and opens the form it starts. */
  private static BetEditActivity addFrom(int tabIndex) {
    // A fresh launcher is started for each form, and both tabs carry an add_bet button.
    click(tab(start(), tabIndex), R.id.add_bet);
    return next(BetEditActivity.class).get();
  }

  @Test
  public void addBetSavesNewRowCancelSavesNothing() {
    BetEditActivity form = addFrom(0);
    assertEquals("New Bet", text(form, R.id.title_txt));
    // A new bet has nothing to delete, so the delete button is hidden.
    assertEquals(View.GONE, form.findViewById(R.id.delete_button).getVisibility());
    type(form, R.id.event_name_input, "Derby");
    type(form, R.id.pick_input, "Draw");
    type(form, R.id.bet_input, "10");
    type(form, R.id.ods_input, "3");
    click(form, R.id.done_button);
    assertTrue(form.isFinishing());
    Bet saved = db().getAllBets().get(0);
    assertEquals("Derby", saved.eventName);
    assertEquals("Draw", saved.pick);
    assertEquals(10f, saved.bet, 0);
    assertEquals(3f, saved.ods, 0);
    // Possible winnings are derived on save: stake 10 times odds 3 gives 30.
    assertEquals(30f, saved.possibleWinnings, 0);

    // The second form opens from the archive tab, and cancel leaves the table at one row.
    form = addFrom(1);
    type(form, R.id.event_name_input, "Cancelled");
    click(form, R.id.cancel_button);
    assertTrue(form.isFinishing());
    assertEquals(1, db().getAllBets().size());

    form = addFrom(0);
    type(form, R.id.event_name_input, "No stake");
    click(form, R.id.done_button);
    // A blank stake is saved as 0 rather than refusing the save.
    assertEquals(0f, db().getAllBets().get(1).bet, 0);
  }

  @Test
  public void stakeOddsAndWinningsFollowEachOther() {
    BetEditActivity form = addFrom(0);
    type(form, R.id.bet_input, "10");
    type(form, R.id.ods_input, "2.5");
    // With stake 10 and odds 2.5, winnings show 10 × 2.5 = 25.0.
    assertEquals("25.0", text(form, R.id.possible_winnings_input));

    // The focused winnings field gives the odds and is not rewritten by them.
    type(form, R.id.possible_winnings_input, "30");
    // Odds are worked back as winnings ÷ stake: 30 / 10 = 3.0.
    assertEquals("3.0", text(form, R.id.ods_input));
    assertEquals("30", text(form, R.id.possible_winnings_input));

    // Clearing the stake, then setting it to 0, leaves odds and winnings as they were, so no
    // division by zero reaches the fields.
    type(form, R.id.bet_input, "");
    type(form, R.id.bet_input, "0");
    assertEquals("3.0", text(form, R.id.ods_input));
    assertEquals("30", text(form, R.id.possible_winnings_input));

    // A lone "." as the first character in any field counts as blank, also when saving.
    type(form, R.id.bet_input, ".");
    type(form, R.id.ods_input, ".");
    type(form, R.id.possible_winnings_input, ".");
    click(form, R.id.done_button);
    assertEquals(0f, db().getAllBets().get(0).bet, 0);
  }

  /**
   * button1 is the slider's set button; pressing it without moving a row confirms the slider's
   * starting value, and the dialog must close.
   */
  private static void setInDialog(BetEditActivity form, int field, Class<? extends Dialog> type) {
    click(form, field);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(type.isInstance(dialog));
    dialog.findViewById(android.R.id.button1).performClick();
    assertFalse(dialog.isShowing());
  }

  @Test
  public void eventAndBetDateAndTimeComeFromTheSliders() {
    // The form's date field uses the same year-month-day pattern.
    String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    BetEditActivity form = addFrom(0);

    // A date first: the event time starts at midnight of that day.
    setInDialog(form, R.id.event_date_input, DefaultDateSlider.class);
    assertEquals(today, text(form, R.id.event_date_input));
    setInDialog(form, R.id.event_time_input, TimeSlider.class);
    assertEquals("00:00", text(form, R.id.event_time_input));

    // A time first: it takes the slider's date and time, and fills the date too.
    setInDialog(form, R.id.bet_time_input, TimeSlider.class);
    // The shown date and time are kept to compare with the stored value after save.
    String betTime = text(form, R.id.bet_date_input) + " " + text(form, R.id.bet_time_input);
    assertEquals(today, text(form, R.id.bet_date_input));
    // Confirming the date afterwards must leave the chosen time unchanged.
    setInDialog(form, R.id.bet_date_input, DefaultDateSlider.class);

    click(form, R.id.done_button);
    Bet saved = db().getAllBets().get(0);
    SimpleDateFormat stored = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    // The stored times match what the fields showed, down to the minute.
    assertEquals(today + " 00:00", stored.format(saved.eventTime));
    assertEquals(betTime, stored.format(saved.betTime));
    // The bet time came from now, so it must lie within a minute of the current clock.
    assertTrue(Math.abs(saved.betTime.getTime() - System.currentTimeMillis()) < 60000);
  }

  /** Opens the edit form from the details screen of the first pending bet. */
  private static BetEditActivity editFrom(BetDetailsActivity details) {
    click(details, R.id.edit_button);
    return next(BetEditActivity.class).get();
  }

  @Test
  public void editLoadsBetAndDoneUpdatesSameRow() {
    store("Derby", 10, 25, 0);
    BetEditActivity form = editFrom(openRow(tab(start(), 0), 0).get());
    // An edited bet's title is "Edit:" followed by its event name.
    assertEquals("Edit:Derby", text(form, R.id.title_txt));
    assertEquals("Derby", text(form, R.id.event_name_input));
    assertEquals("10.0", text(form, R.id.bet_input));
    // The odds field shows the 25 / 10 = 2.5 odds that store() saved; amounts show as float
    // strings such as "10.0".
    assertEquals("2.5", text(form, R.id.ods_input));
    assertEquals("25.0", text(form, R.id.possible_winnings_input));

    type(form, R.id.event_name_input, "Derby day");
    click(form, R.id.done_button);
    // Still one row, so done updated the loaded bet rather than inserting a copy.
    assertEquals(1, db().getAllBets().size());
    assertEquals("Derby day", db().getAllBets().get(0).eventName);
  }

  @Test
  public void deleteAsksThenRemovesBetAndDetailsClose() {
    store("Derby", 10, 25, 0);
    ActivityController<BetDetailsActivity> details = openRow(tab(start(), 0), 0);
    BetEditActivity form = editFrom(details.get());

    click(form, R.id.delete_button);
    AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
    question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    // Runs the work the dialog button posted before the table and the form are checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, db().getAllBets().size());
    // Declining keeps the bet and leaves the form open.
    assertFalse(form.isFinishing());

    click(form, R.id.delete_button);
    // The button of the dialog taken after the first tap is pressed again.
    question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, db().getAllBets().size());
    assertTrue(form.isFinishing());

    details.pause().resume();
    // On resume the details screen finishes itself, because the bet it showed is no longer in the
    // table.
    assertTrue(details.get().isFinishing());
  }
}
