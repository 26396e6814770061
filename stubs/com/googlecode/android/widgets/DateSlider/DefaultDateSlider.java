/* Stand-in for the DateSlider widgets, which no registry here serves: a dialog of -/+ rows that move a Calendar. */
package com.googlecode.android.widgets.DateSlider;

import android.content.Context;

import java.util.Calendar;

public class DefaultDateSlider extends DateSlider {

	public DefaultDateSlider(Context context, OnDateSetListener listener, Calendar initialTime) {
		super(context, listener, initialTime);
		addSlider(Calendar.YEAR, "yyyy", 1);
		addSlider(Calendar.MONTH, "MMMM", 1);
		addSlider(Calendar.DAY_OF_MONTH, "dd", 1);
	}
}
