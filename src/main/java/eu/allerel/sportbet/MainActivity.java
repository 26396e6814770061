package eu.allerel.sportbet;

import android.app.TabActivity;
import android.os.Bundle;

/**
 * Launcher: holds the Pending and Archive tabs.
 */
public class MainActivity extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		AppTabs.setMyTabs(getTabHost(), this);
	}
}
