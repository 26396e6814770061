/* Stand-in for the DateSlider widgets, which no registry here serves: a dialog of -/+ rows that move a Calendar. */
package com.googlecode.android.widgets.DateSlider.labeler;

public class TimeLabeler {
	/** Minutes that one step of a TimeSlider moves. */
	public static int MINUTEINTERVAL = 1;
}
