/*
 * Builds the app's two-tab TabHost: a Pending tab that hosts PendingTabActivity and an Archive tab
 * that hosts ArchiveTabActivity. setMyTabs builds the two tabs and selects the first, and each
 * tab's indicator is a custom view from createTabView that shows a label from string resources.
 */
package eu.allerel.sportbet;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

public class AppTabs {

	private static TabHost.OnTabChangeListener MyOnTabChangeListener = new TabHost.OnTabChangeListener() {

		@Override
		public void onTabChanged(String tabId) {
		}
	};

	public static void setMyTabs(TabHost tabHost, Context context){

		// Tab for Pending
		TabHost.TabSpec pendingSpec = tabHost.newTabSpec("Pending");
		// setting the indicator view for the Tab
		pendingSpec.setIndicator(createTabView(context, context.getString(R.string.pending_tab)));
		Intent intentPending = new Intent(context, PendingTabActivity.class);

		pendingSpec.setContent(intentPending);

		// Tab for Archive
		TabHost.TabSpec archiveSpec = tabHost.newTabSpec("Archive");
		archiveSpec.setIndicator(createTabView(context, context.getString(R.string.archive_tab)));
		Intent intentArchive = new Intent(context, ArchiveTabActivity.class);
		archiveSpec.setContent(intentArchive);

		// Adding all TabSpec to TabHost
		tabHost.addTab(pendingSpec);
		tabHost.addTab(archiveSpec);
		
		// Index 0 is Pending because it was added first, so reordering the addTab calls changes
		// which tab starts selected.
		tabHost.getTabWidget().setCurrentTab(0);
		tabHost.setOnTabChangedListener(MyOnTabChangeListener);

	}

	private static View createTabView(Context ctx, String text) {

		LayoutInflater li = LayoutInflater.from(ctx);
		// Inflated without a parent, so the returned view can be handed to setIndicator, which
		// attaches it to the tab widget.
		View background = li.inflate(R.layout.tabs_bg, null);

		TextView tabText = (TextView) background.findViewById(R.id.tabsText);
		tabText.setText(text);

		return background;
	}

}
