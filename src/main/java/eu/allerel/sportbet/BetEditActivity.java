/*
 * Edits an existing bet or creates a new one. An int id extra other than 0 loads that bet and
 * offers delete; otherwise a fresh Bet is filled in. Three text watchers keep stake, possible
 * winnings and ods consistent. Changing winnings recomputes ods as winnings/stake, and changing
 * ods or stake recomputes winnings as ods*stake; a field is only rewritten while it lacks focus.
 * Date and time sliders write straight into the bet's Date fields. saveForm copies the text fields
 * into the bet and saves it when Done is pressed, while Cancel just finishes.
 */
package eu.allerel.sportbet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.googlecode.android.widgets.DateSlider.DateSlider;
import com.googlecode.android.widgets.DateSlider.DefaultDateSlider;
import com.googlecode.android.widgets.DateSlider.TimeSlider;
import com.googlecode.android.widgets.DateSlider.labeler.TimeLabeler;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BetEditActivity extends BaseActivity {

    /**
     * These are the ids passed to showDialog and handled in onCreateDialog; any other id yields no
     * dialog.
     */
    private static final int EVENT_DATE_DIALOG = 1;
    private static final int EVENT_TIME_DIALOG = 2;
    private static final int BET_DATE_DIALOG = 3;
    private static final int BET_TIME_DIALOG = 4;
    private static final int DELETE_DIALOG = 5;

    private DatabaseHelper databaseHelper;
    private EditText eventNameInput;
    private TextView eventDateInput;
    private TextView eventTimeInput;
    private EditText pickInput;
    private EditText betInput;
    private EditText possibleWinningsInput;
    private TextView betDateInput;
    private TextView betTimeInput;
    private EditText odsInput;

    /**
     * The bet being edited, shared by saveForm, the sliders and the delete dialog. Both branches
     * of onCreate assign it, so it is never null afterwards.
     */
    private Bet bet;

    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;
    private NumberFormat nf;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Load table layout
        setContentView(R.layout.bet_edit_form);

        // The date and the time of one Date are shown in separate fields using these two patterns.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        timeFormat = new SimpleDateFormat("HH:mm");
        nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(0);
        nf.setMaximumFractionDigits(2);
        nf.setGroupingUsed(true);

        // This is a static field of the slider library, so whatever it sets applies to every
        // TimeSlider built later in the process, not only to this screen's.
        TimeLabeler.MINUTEINTERVAL = 1;

        // create DB
        databaseHelper = new DatabaseHelper(this);

        // 0 is the no-bet marker: it is the default when the extra is absent, and it skips the
        // lookup.
        int betId = getIntent().getIntExtra("id", 0);
        
        if(betId != 0){
            bet = databaseHelper.getBet(betId);
        }
        
        buildForm();



        final View deleteBtn = findViewById(R.id.delete_button);
        // bet stays null when the id was 0 or getBet found nothing, and both cases are treated as
        // a new bet.
        if(bet != null){
            updateForm(bet);
            setTitle("Edit:"+bet.eventName);
            
            initTouch(deleteBtn, new Runnable() {
                @Override
                public void run() {
                    showDialog(DELETE_DIALOG);
                }
            });
            
        }else{
            bet = new Bet();
            setTitle("New Bet");
            // A new bet has nothing to delete, so the button is hidden and never gets a handler.
            deleteBtn.setVisibility(View.GONE);
        }

        initTouch(findViewById(R.id.done_button), new Runnable() {
            @Override
            public void run() {
                // The save happens before finish. Cancel saves nothing, so any date picks made on
                // the in-memory bet are dropped there.
                saveForm();
                finish();
            }
        });

        initTouch(findViewById(R.id.cancel_button), new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });

    }

    /**
     * Removes the bet by id only; the caller closes the screen afterwards.
     */
    private void deleteBet(){
        databaseHelper.deleteBet(bet.id);
    }

    /**
     * Copies the form into bet and saves it. Numeric fields that are blank or not a number, such
     * as a lone ".", keep the bet's current value.
     */
    private void saveForm(){
        // Text fields are copied as they are, so an empty name or pick is saved as an empty
        // string.
        bet.eventName = eventNameInput.getEditableText().toString();
        bet.pick = pickInput.getEditableText().toString();

        String betstr = betInput.getEditableText().toString();
        if(betstr != null && !betstr.equals("")){
            try {
                bet.bet = Float.parseFloat(betstr);
            } catch (NumberFormatException e) {
                // a lone "." is not a number yet and counts as blank
            }
        }

        String winningsstr = possibleWinningsInput.getEditableText().toString();
        if(winningsstr != null && !winningsstr.equals("")){
            try {
                bet.possibleWinnings = Float.parseFloat(winningsstr);
            } catch (NumberFormatException e) {
                // a lone "." is not a number yet and counts as blank
            }
        }

        String odsstr = odsInput.getEditableText().toString();
        if(odsstr != null && !odsstr.equals("")){
            try {
                bet.ods = Float.parseFloat(odsstr);
            } catch (NumberFormatException e) {
                // a lone "." is not a number yet and counts as blank
            }
        }

        // bet already holds any date and time chosen in the sliders, so those are saved here too.
        databaseHelper.saveBet(bet);
    }

    private void buildForm(){
        eventNameInput = (EditText) findViewById(R.id.event_name_input);
        eventDateInput = (TextView) findViewById(R.id.event_date_input);
        eventTimeInput = (TextView) findViewById(R.id.event_time_input);
        pickInput = (EditText) findViewById(R.id.pick_input);
        betInput = (EditText) findViewById(R.id.bet_input);
        possibleWinningsInput = (EditText) findViewById(R.id.possible_winnings_input);
        betDateInput = (TextView) findViewById(R.id.bet_date_input);
        betTimeInput = (TextView) findViewById(R.id.bet_time_input);

        odsInput = (EditText) findViewById(R.id.ods_input);
        
        // Typing winnings derives ods: a stake of 10 and winnings of 25 give "2.5". The update is
        // skipped while ods has focus, so it never overwrites what the user is typing there.
        possibleWinningsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the stake from its own field. A blank or unparsable value gives 0, which
                // turns the update off below.
                float bet = 0;
                if(betInput.getEditableText() != null){
                    String betValue = betInput.getEditableText().toString();
                    if(betValue != null && !betValue.equals("")){
                        try {
                            bet = Float.parseFloat(betValue);
                        } catch (NumberFormatException e) {
                            // a lone "." is not a number yet and counts as blank
                        }
                    }
                }

                float winning = 0;
                if(possibleWinningsInput.getEditableText() != null){
                    String winningsValue = possibleWinningsInput.getEditableText().toString();
                    if(winningsValue != null && !winningsValue.equals("")){
                        try {
                            winning = Float.parseFloat(winningsValue);
                        } catch (NumberFormatException e) {
                            // a lone "." is not a number yet and counts as blank
                        }
                    }
                }
                
                // If either side is 0 the update is skipped, which also keeps the code from
                // dividing by a zero stake.
                if(bet != 0 && winning != 0){
                    String ods = winning/bet + "";
                    // The equality test skips the set when the text would not change, which limits
                    // how often the ods watcher fires back in turn.
                    if(!odsInput.isFocused() && !ods.equals(odsInput.getEditableText().toString()))
                        odsInput.setText(ods);
                }
            }
        });

        // Typing ods derives winnings as ods*stake: ods of 2.5 on a stake of 10 gives "25.0". That
        // setText fires the winnings watcher, which would set ods back, but while the user types
        // in ods that field has focus and is left alone.
        odsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                float bet = 0;
                if(betInput.getEditableText() != null){
                    String betValue = betInput.getEditableText().toString();
                    if(betValue != null && !betValue.equals("")){
                        try {
                            bet = Float.parseFloat(betValue);
                        } catch (NumberFormatException e) {
                            // a lone "." is not a number yet and counts as blank
                        }
                    }
                }

                float ods = 0;
                if(odsInput.getEditableText() != null){
                    String odsValue = odsInput.getEditableText().toString();
                    if(odsValue != null && !odsValue.equals("")){
                        try {
                            ods = Float.parseFloat(odsValue);
                        } catch (NumberFormatException e) {
                            // a lone "." is not a number yet and counts as blank
                        }
                    }
                }

                if(bet != 0 && ods != 0){
                    String winning = ods * bet + "";
                    if(!possibleWinningsInput.isFocused() && !winning.equals(possibleWinningsInput.getEditableText().toString()))
                        possibleWinningsInput.setText(winning);
                }
            }
        });


        // Changing the stake keeps ods and recomputes winnings by the same rule as the ods
        // watcher; a stake change never derives ods.
        betInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                float bet = 0;
                if(betInput.getEditableText() != null){
                    String betValue = betInput.getEditableText().toString();
                    if(betValue != null && !betValue.equals("")){
                        try {
                            bet = Float.parseFloat(betValue);
                        } catch (NumberFormatException e) {
                            // a lone "." is not a number yet and counts as blank
                        }
                    }
                }

                float ods = 0;
                if(odsInput.getEditableText() != null){
                    String odsValue = odsInput.getEditableText().toString();
                    if(odsValue != null && !odsValue.equals("")){
                        try {
                            ods = Float.parseFloat(odsValue);
                        } catch (NumberFormatException e) {
                            // a lone "." is not a number yet and counts as blank
                        }
                    }
                }

                if(bet != 0 && ods != 0){
                    String winning = ods * bet + "";
                    if(!possibleWinningsInput.isFocused() && !winning.equals(possibleWinningsInput.getEditableText().toString()))
                        possibleWinningsInput.setText(winning);
                }
            }
        });

        // Each click opens the matching slider through showDialog and onCreateDialog.
        eventDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(EVENT_DATE_DIALOG);
            }
        });

        eventTimeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(EVENT_TIME_DIALOG);
            }
        });

        betDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(BET_DATE_DIALOG);
            }
        });

        betTimeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(BET_TIME_DIALOG);
            }
        });
        
    }

    /**
     * Builds each dialog for showDialog. The activity keeps a dialog once it is created and reuses
     * it for later calls with the same id, so the slider's starting value is taken from bet only
     * the first time it is shown.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Calendar.getInstance starts at the current moment, which becomes the start value
        // whenever the bet has no time yet.
        Calendar calendar = Calendar.getInstance();
        switch(id){
            case EVENT_DATE_DIALOG:
                if (bet.eventTime != null) {
                    calendar.setTime(bet.eventTime);
                }
                return new DefaultDateSlider(this,mEventDateSetListener,calendar);
            case BET_DATE_DIALOG:
                if (bet.betTime != null) {
                    calendar.setTime(bet.betTime);
                }
                return new DefaultDateSlider(this,mBetDateSetListener,calendar);
            case EVENT_TIME_DIALOG:
                if (bet.eventTime != null) {
                    calendar.setTime(bet.eventTime);
                }
                return new TimeSlider(this,mEventTimeSetListener,calendar);
            case BET_TIME_DIALOG:
                if (bet.betTime != null) {
                    calendar.setTime(bet.betTime);
                }
                return new TimeSlider(this,mBetTimeSetListener,calendar);
            case DELETE_DIALOG: {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.delete_question);
                // Delete removes the stored bet and then closes this screen as well as the dialog.
                builder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteBet();
                        dialog.cancel();
                        finish();
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    // Cancel closes only the dialog and leaves the bet untouched.
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                return builder.create();
            }
            default: return null;
        }

    }

    /**
     * Handles a date picked for the event. With no event time yet, it takes the picked day with
     * hours and minutes set to 0; otherwise it copies only year, month and day, keeping the
     * existing time.
     */
    private DateSlider.OnDateSetListener mEventDateSetListener =
            new DateSlider.OnDateSetListener() {

                public void onDateSet(DateSlider view, Calendar selectedDate)   {
                    eventDateInput.setText(dateFormat.format(selectedDate.getTime()));
                    if(bet.eventTime==null){
                        bet.eventTime=selectedDate.getTime();
                        bet.eventTime.setHours(0);
                        bet.eventTime.setMinutes(0);
                    }else{
                        bet.eventTime.setYear(selectedDate.getTime().getYear());
                        bet.eventTime.setMonth(selectedDate.getTime().getMonth());
                        bet.eventTime.setDate(selectedDate.getTime().getDate());
                    }
                }
            };

    /**
     * Applies the same rule as the event date listener, to betTime and its field.
     */
    private DateSlider.OnDateSetListener mBetDateSetListener =
            new DateSlider.OnDateSetListener() {

                public void onDateSet(DateSlider view, Calendar selectedDate)   {
                    betDateInput.setText(dateFormat.format(selectedDate.getTime()));

                    if(bet.betTime==null){
                        bet.betTime=selectedDate.getTime();
                        bet.betTime.setHours(0);
                        bet.betTime.setMinutes(0);
                    }else{
                        bet.betTime.setYear(selectedDate.getTime().getYear());
                        bet.betTime.setMonth(selectedDate.getTime().getMonth());
                        bet.betTime.setDate(selectedDate.getTime().getDate());
                    }
                }
            };

    /**
     * Handles a time picked for the event. With no event time yet, it takes the whole picked
     * moment, date included, and fills the date field too; otherwise it copies only hours and
     * minutes onto the existing date.
     */
    private DateSlider.OnDateSetListener mEventTimeSetListener =
            new DateSlider.OnDateSetListener() {

                public void onDateSet(DateSlider view, Calendar selectedDate)   {
                    eventTimeInput.setText(timeFormat.format(selectedDate.getTime()));

                    if(bet.eventTime==null){
                        bet.eventTime=selectedDate.getTime();
                        eventDateInput.setText(dateFormat.format(selectedDate.getTime()));
                    }else{
                        bet.eventTime.setHours(selectedDate.getTime().getHours());
                        bet.eventTime.setMinutes(selectedDate.getTime().getMinutes());
                    }
                }
            };

    /**
     * Applies the same rule as the event time listener, to betTime and the bet date and time
     * fields.
     */
    private DateSlider.OnDateSetListener mBetTimeSetListener =
            new DateSlider.OnDateSetListener() {

                public void onDateSet(DateSlider view, Calendar selectedDate)   {
                    betTimeInput.setText(timeFormat.format(selectedDate.getTime()));

                    if(bet.betTime==null){
                        bet.betTime=selectedDate.getTime();
                        betDateInput.setText(dateFormat.format(selectedDate.getTime()));
                    }else{
                        bet.betTime.setHours(selectedDate.getTime().getHours());
                        bet.betTime.setMinutes(selectedDate.getTime().getMinutes());
                    }
                    
                }
            };

    /**
     * Fills the fields from a stored bet. Each setText fires the watchers unless the target field
     * has focus. Setting winnings writes ods as winnings/stake; then ods is set to the stored
     * value, and its watcher recomputes winnings. With a stake of 10, winnings of 25 and ods of
     * 2.5, the recomputed "25.0" equals the text already shown, so nothing changes.
     */
    private void updateForm(Bet bet){

        eventNameInput.setText(bet.eventName);
        pickInput.setText(bet.pick);
        betInput.setText(""+bet.bet);
        possibleWinningsInput.setText(""+bet.possibleWinnings);
        odsInput.setText(""+bet.ods);

        if(bet.eventTime != null){
            eventDateInput.setText(dateFormat.format(bet.eventTime));
            eventTimeInput.setText(timeFormat.format(bet.eventTime));
        }

    }

    @Override
    protected void onResume(){
        super.onResume();
        loadAd();
    }

}
