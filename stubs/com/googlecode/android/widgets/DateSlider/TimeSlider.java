/* Stand-in for the DateSlider widgets, which no registry here serves: a dialog of -/+ rows that move a Calendar. */
package com.googlecode.android.widgets.DateSlider;

import android.content.Context;

import com.googlecode.android.widgets.DateSlider.labeler.TimeLabeler;

import java.util.Calendar;

public class TimeSlider extends DateSlider {

	public TimeSlider(Context context, OnDateSetListener listener, Calendar initialTime) {
		super(context, listener, initialTime);
		addSlider(Calendar.HOUR_OF_DAY, "HH", 1);
		addSlider(Calendar.MINUTE, "mm", TimeLabeler.MINUTEINTERVAL);
	}
}
