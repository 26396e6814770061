/* Stand-in for the DateSlider widgets, which no registry here serves: a dialog of -/+ rows that move a Calendar. */
package com.googlecode.android.widgets.DateSlider;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Starts at the Calendar given; each row moves one field by its step, and the set button hands the
 * chosen Calendar to the listener and closes.
 */
public class DateSlider extends Dialog {

	public interface OnDateSetListener {
		void onDateSet(DateSlider view, Calendar selectedDate);
	}

	protected final Calendar time;
	private final LinearLayout rows;
	private final ArrayList<Runnable> labels = new ArrayList<>();

	public DateSlider(Context context, final OnDateSetListener listener, Calendar initialTime) {
		super(context);
		time = (Calendar) initialTime.clone();
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		Button set = new Button(context);
		set.setId(android.R.id.button1);
		set.setText("Set");
		set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onDateSet(DateSlider.this, time);
				dismiss();
			}
		});
		rows.addView(set);
		setContentView(rows);
	}

	/** Adds a row above the set button that shows field with pattern and moves it by step. */
	protected void addSlider(final int field, final String pattern, final int step) {
		LinearLayout row = new LinearLayout(getContext());
		final TextView label = new TextView(getContext());
		row.addView(button("-", field, -step));
		row.addView(label);
		row.addView(button("+", field, step));
		labels.add(new Runnable() {
			@Override
			public void run() {
				label.setText(new SimpleDateFormat(pattern).format(time.getTime()));
			}
		});
		rows.addView(row, rows.getChildCount() - 1);
		showTime();
	}

	private Button button(String text, final int field, final int amount) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				time.add(field, amount);
				showTime();
			}
		});
		return button;
	}

	private void showTime() {
		for (Runnable label : labels) label.run();
	}
}
