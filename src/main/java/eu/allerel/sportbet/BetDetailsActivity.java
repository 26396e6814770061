/*
 * Shows one stored bet read-only and lets the user settle it. onCreate reads the bet id from a
 * long extra, and onResume reloads the bet every time, so changes made in BetEditActivity show on
 * return and a bet that can no longer be loaded makes this screen finish. updateForm fills the
 * views. For a pending bet (state 0) it offers won and lost buttons that set state 1 or -1; for a
 * settled bet it offers a cancel button that sets the state back to 0. Each of these buttons saves
 * the bet and closes the screen.
 */
package eu.allerel.sportbet;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.text.DateFormat;

public class BetDetailsActivity extends BaseActivity {

    private DatabaseHelper databaseHelper;
    private TextView eventDateView;
    private TextView pickInput;
    private TextView betInput;
    private TextView possibleWinningsInput;
    private TextView odsInput;
    private int betId;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Load table layout
        setContentView(R.layout.bet_details);

        // create DB
        databaseHelper = new DatabaseHelper(this);

        // A missing extra gives 0. The long is narrowed to int because the edit screen is sent the
        // id as an int extra.
        betId = (int)getIntent().getLongExtra("id", 0);

        buildForm();

        initTouch(findViewById(R.id.edit_button), new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(BetDetailsActivity.this, BetEditActivity.class);
                intent.putExtra("id", betId);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume(){
        super.onResume();
        Bet bet = databaseHelper.getBet(betId);
        if(bet == null)
            finish();
        else
            updateForm(bet);
        loadAd();
        loadInterstitial(true);
    }

    private void buildForm(){
        eventDateView = (TextView) findViewById(R.id.event_date);
        pickInput = (TextView) findViewById(R.id.pick_input);
        betInput = (TextView) findViewById(R.id.bet_input);
        possibleWinningsInput = (TextView) findViewById(R.id.possible_winnings_input);
        odsInput = (TextView) findViewById(R.id.ods_input);
    }

    private void updateForm(final Bet bet){
        setTitle(bet.eventName);
        if(bet.eventTime != null){
            eventDateView.setVisibility(View.VISIBLE);
            DateFormat dateFmt = android.text.format.DateFormat.getLongDateFormat(getApplicationContext());
            DateFormat timeFmt = android.text.format.DateFormat.getTimeFormat(getApplicationContext());
            setText(eventDateView, dateFmt.format(bet.eventTime)+" - "+timeFmt.format(bet.eventTime));
        }else{
            // With no event time the date line is hidden, so the empty view takes no space.
            eventDateView.setVisibility(View.GONE);
        }
        Log.d("Debug", "State:"+bet.state);
        // The button handlers are set again on each resume, and each closure holds the bet loaded
        // by that resume, so a press saves the latest copy with only its state changed.
        final View cancelBtn = findViewById(R.id.cancel_btn);
        final View wonBtn = findViewById(R.id.won_btn);
        final View loseBtn = findViewById(R.id.lose_btn);
        if(bet.state == 0){
            cancelBtn.setVisibility(View.GONE);
            wonBtn.setVisibility(View.VISIBLE);
            loseBtn.setVisibility(View.VISIBLE);
            initTouch(wonBtn, new Runnable() {
                @Override
                public void run() {
                    bet.state = 1;
                    databaseHelper.saveBet(bet);
                    finish();
                }
            });
            initTouch(loseBtn, new Runnable() {
                @Override
                public void run() {
                    bet.state = -1;
                    databaseHelper.saveBet(bet);
                    finish();
                }
            });
        }else{
            cancelBtn.setVisibility(View.VISIBLE);
            wonBtn.setVisibility(View.GONE);
            loseBtn.setVisibility(View.GONE);
            initTouch(cancelBtn, new Runnable() {
                @Override
                public void run() {
                    bet.state = 0;
                    databaseHelper.saveBet(bet);
                    finish();
                }
            });
        }
        pickInput.setText(bet.pick);
        // String concatenation prints the raw float, so a stake of 10 shows as 10.0.
        betInput.setText(""+bet.bet);
        possibleWinningsInput.setText(""+bet.possibleWinnings);
        odsInput.setText(""+bet.ods);

    }

}
