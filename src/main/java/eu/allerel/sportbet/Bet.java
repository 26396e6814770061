/*
 * Plain record for one bet, returned in lists by DatabaseHelper and shown through BetAdapter; all
 * fields are public and mutable.
 */
package eu.allerel.sportbet;

import java.util.Date;

public class Bet {
	public int id = 0;
	public int categoryId;
	public String eventName = "";
	public String pick = "";
	public float bet = 0;
	public float ods = 0;
	public float possibleWinnings = 0;
	public int state = 0;
	public Date eventTime = null;
	public Date betTime = null;
	public Date cTime = null;
	public Date mTime = null;
}
