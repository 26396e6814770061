/*
 * Archive tab screen: shows the overall balance and total from DatabaseHelper above a list of
 * archived bets, opens BetDetailsActivity for a tapped bet, and opens BetEditActivity from the add
 * button. Views and the formatter are set up once in onCreate, while onResume rebuilds the figures
 * and list and reloads ads, so coming back from those screens shows fresh data.
 */
package eu.allerel.sportbet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;

public class ArchiveTabActivity extends BaseActivity {

	private ListView listView;
	private TextView betTotalView;
	private TextView betBallanceView;
	private DatabaseHelper databaseHelper;

	private NumberFormat nf;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.archive);

		// Formatter for balance and total with at most two decimals, none forced, and locale
		// grouping; in an English locale 1234.5 becomes 1,234.5 and 10.0 becomes 10.
		nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(0);
		nf.setMaximumFractionDigits(2);
		nf.setGroupingUsed(true);

		listView = (ListView) findViewById(R.id.list);
		betTotalView = (TextView) findViewById(R.id.bet_total);
		betBallanceView = (TextView) findViewById(R.id.bet_ballance);

		databaseHelper = new DatabaseHelper(this);

		initTouch(findViewById(R.id.add_bet), new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(ArchiveTabActivity.this, BetEditActivity.class);
				startActivity(intent);

			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshList();

		loadAd();
		// With loadOnly true, a newly fetched interstitial is never shown when it loads; only one
		// loaded earlier may be shown here, once the shared delay has passed.
		loadInterstitial(true);
	}

	private void refreshList() {
		// Index 0 is the balance and index 1 the total, and the balance's sign picks the prefix
		// and colour.
		float[] result = databaseHelper.getBallance();
		if (result[0] < 0) {
			setText(betBallanceView, nf.format(result[0]));
        	betBallanceView.setTextColor(Color.RED);
		} else if (result[0] > 0) {
			// Only positive values need an explicit plus, since the formatter already writes the
			// minus: 5 shows as +5 in green, -5 as -5 in red, and 0 as 0 in yellow.
			setText(betBallanceView, "+" + nf.format(result[0]));
			betBallanceView.setTextColor(Color.GREEN);
		} else {
			setText(betBallanceView, nf.format(result[0]));
			betBallanceView.setTextColor(Color.YELLOW);
		}
		setText(betTotalView, nf.format(result[1]));

		final ArrayList<Bet> archiveBets = databaseHelper.getArchiveBets();
		// A new adapter is built on each resume, so bets added or edited on other screens appear.
		listView.setAdapter(new BetAdapter(this, archiveBets));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long itemId) {
				Intent intent = new Intent(ArchiveTabActivity.this, BetDetailsActivity.class);
				// The adapter's item id goes out as a long extra named id, for BetDetailsActivity
				// to look up the bet.
				intent.putExtra("id", itemId);
				startActivity(intent);
			}
		});
	}
}
