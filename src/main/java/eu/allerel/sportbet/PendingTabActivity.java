/*
 * Shows pending bets with their staked total and possible winnings, and opens screens to add or
 * inspect a bet. onCreate wires up views, the number formatter and the database helper once.
 * onResume reloads ads and calls refreshList, so data changed in other screens appears when this
 * one returns to the front.
 */
package eu.allerel.sportbet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;

public class PendingTabActivity
        extends BaseActivity {

  private DatabaseHelper databaseHelper;
  private TextView betTotalView;
  private TextView possibleWinningsView;
  private ListView listView;
  private NumberFormat nf;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.pending);

    // Shows up to two decimals and drops trailing zeros; for example, 1234.5 prints as 1,234.5 in
    // a locale with comma grouping.
    nf = NumberFormat.getInstance();
    nf.setMinimumFractionDigits(0);
    nf.setMaximumFractionDigits(2);
    nf.setGroupingUsed(true);

    listView = (ListView) findViewById(R.id.list);
    betTotalView = (TextView) findViewById(R.id.bet_total);
    possibleWinningsView = (TextView) findViewById(R.id.possible_winnings);

    databaseHelper = new DatabaseHelper(this);

    initTouch(findViewById(R.id.add_bet), new Runnable() {
      @Override
      public void run() {
        Intent intent = new Intent(PendingTabActivity.this, BetEditActivity.class);
        startActivity(intent);
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();

    loadAd();
    loadInterstitial(true);

    refreshList();
  }

  private void refreshList() {
    float[] betsTotal = databaseHelper.getBetsTotal();
    setText(betTotalView, nf.format(betsTotal[0]));
    setText(possibleWinningsView, nf.format(betsTotal[1]));

    ArrayList<Bet> pending = databaseHelper.getPendingBets();
    // A new adapter is built on every refresh, so the list reflects the database as it stood at
    // resume time.
    listView.setAdapter(new BetAdapter(this, pending));
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(PendingTabActivity.this, BetDetailsActivity.class);
        // The id is sent as the long the listener receives from the adapter.
        intent.putExtra("id", id);
        startActivity(intent);
      }
    });
  }

}
