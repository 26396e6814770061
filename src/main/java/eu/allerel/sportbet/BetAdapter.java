/*
 * Feeds a list of Bet objects to a ListView, one pending_list_item row per bet. getView fills each
 * row from the bet at that position and colours the amount by state: 1 shows the net profit in
 * green, -1 shows the stake as a red negative, and any other value shows the plain stake. Rows are
 * recycled, so every branch sets colour and text again rather than relying on the inflated
 * defaults.
 */
package eu.allerel.sportbet;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class BetAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Starts empty so an adapter built with the context-only constructor reports zero rows.
     */
    private ArrayList<Bet> mBetsList = new ArrayList<Bet>();

    BetAdapter(Context context){
        mContext = context;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    BetAdapter(Context context, ArrayList<Bet> betsList){
        mContext = context;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Stores the caller's list reference, not a copy, so the rows follow whatever the caller
        // puts in that list.
        mBetsList = betsList;
    }

    @Override
    public int getCount() {
        Log.d("Debug", "getCount: "+mBetsList.size());
        return mBetsList == null ? 0 : mBetsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mBetsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the bet's own id, so handlers that receive an item id get the bet's id rather than
        // the row position.
        return ((Bet)getItem(position)).id;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = mInflater.inflate(R.layout.pending_list_item, null);
        }


        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM HH:mm");
        Bet b = (Bet) getItem(position);

        TextView betText = (TextView) view.findViewById(R.id.bet);
        TextView odsText  = (TextView) view.findViewById(R.id.ods);
        

        // Formats with up to two decimals and grouping, so in an English locale 1234.5 shows as
        // 1,234.5 and 10.0 as 10.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(0);
        nf.setMaximumFractionDigits(2);
        nf.setGroupingUsed(true);
        if(b.state == 1){
            betText.setTextColor(Color.GREEN);
            // Shows the net profit: winnings of 25 on a stake of 10 show as +15.
            betText.setText("+"+nf.format(b.possibleWinnings-b.bet));
            odsText.setText(String.format("ods: %.2f, bet: %.2f, won: %.2f", b.ods, b.bet, b.possibleWinnings));
        }else if(b.state == -1){
            betText.setTextColor(Color.RED);
            // Multiplying by the state of -1 makes the stake negative, so a lost stake of 10 shows
            // as -10.
            betText.setText(nf.format(b.bet * b.state));
            odsText.setText(String.format("ods: %.2f, possible winning: %.2f", b.ods, b.possibleWinnings));
        }else{
            // ods is never recoloured, so a recycled won or lost row gets the plain colour back
            betText.setTextColor(odsText.getTextColors());
            betText.setText(nf.format(b.bet));
            odsText.setText(String.format("ods: %.2f, possible winning: %.2f", b.ods, b.possibleWinnings));
        }
        TextView dateText  = (TextView) view.findViewById(R.id.date);
        if(b.eventTime != null){
            dateText.setText(sdf.format(b.eventTime));
        }else{
            // recycled rows must not keep the date of another bet
            dateText.setText("");
        }
        TextView descriptionText  = (TextView) view.findViewById(R.id.description);
        descriptionText.setText(b.eventName);

        TextView pickText  = (TextView) view.findViewById(R.id.pick);
        pickText.setText(b.pick);

        return view;
    }
}
