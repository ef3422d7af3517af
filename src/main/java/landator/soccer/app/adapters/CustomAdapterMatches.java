/*
 * Binds matches to list rows that show a league header, the two teams, and either the kick-off
 * time or FT, with separators between leagues and colours alternating by position. When no row is
 * recycled, getView inflates one. On every call it looks the row's views up again into instance
 * fields, then sets header and separator visibility by comparing league names with the
 * neighbouring matches.
 */
package landator.soccer.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import landator.soccer.app.R;
import landator.soccer.app.beans.Match;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CustomAdapterMatches extends BaseAdapter {

	private Context context;
	private List<Match> data;
	private SimpleDateFormat format;
	private TextView league, time, teamA, teamB;
	private RelativeLayout group, parent;
	private View sep;

	/**
	 * This is instance state set from the position on every getView call, so row color follows
	 * the position, not the order in which the list asks for rows.
	 */
	private int count = 0;

	public CustomAdapterMatches(Context context, List<Match> data) {
		this.context = context;
		this.data = data;
		format = new SimpleDateFormat("HH:mm");

	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * An empty holder used only as a tag; views are found with findViewById on every bind.
	 */
	public static class ViewHolder {

	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		View rowView = convertView;
		try {
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.row_match, null);
				ViewHolder holder = new ViewHolder();
				
				rowView.setTag(holder);
			}

			// These instance fields are overwritten on each call and point at the row being bound.
			group = (RelativeLayout) rowView.findViewById(R.id.group);
			parent = (RelativeLayout) rowView.findViewById(R.id.r1);
			league = (TextView) rowView.findViewById(R.id.textView1);

			time = (TextView) rowView.findViewById(R.id.textView2);
			teamA = (TextView) rowView.findViewById(R.id.textView3);
			teamB = (TextView) rowView.findViewById(R.id.textView4);

			sep = rowView.findViewById(R.id.sep);
			// A separator shows below a league's last match and below the final row. The header
			// shows only above a league's first match.
			if (position + 1 == data.size() || data.get(position + 1).getLeague().getName().equals(data.get(position).getLeague().getName())) {
				sep.setVisibility(View.GONE);
			} else {
				sep.setVisibility(View.VISIBLE);
			}
			if (position == data.size() - 1) {
				sep.setVisibility(View.VISIBLE);
			}
			if (position - 1 >= 0 && data.get(position).getLeague().getName().equals(data.get(position - 1).getLeague().getName()))
				group.setVisibility(View.GONE);
			else
				group.setVisibility(View.VISIBLE);

			teamA.setText(data.get(position).getTeamA().getName());
			teamB.setText(data.get(position).getTeamB().getName());

			league.setText(data.get(position).getLeague().getName());
			
			// A start after now prints as HH:mm, for example 20:30. A start at or before now
			// prints FT, since the label depends only on the clock.
			if(data.get(position).getStartDate().after(Calendar.getInstance())){
				time.setText(format.format(data.get(position).getStartDate().getTime()));
			}else
			{
				time.setText("FT");
			}
			// Even positions are green with time_green2 and odd ones white with time_green1, so
			// position 0 is green and position 3 white; the colours do not restart per league. The
			// count changes below are replaced on the next call.
			count = position % 2;
			if (count == 0) {
				count++;
				parent.setBackgroundColor(context.getResources().getColor(R.color.row_bg_green));
				time.setBackgroundColor(context.getResources().getColor(R.color.time_green2));
			} else {
				count = 0;
				parent.setBackgroundColor(Color.WHITE);
				time.setBackgroundColor(context.getResources().getColor(R.color.time_green1));
			}

			return rowView;
		} catch (Exception e) {
			// The error is printed and the row is returned as far as it was bound.
			e.printStackTrace();
		}

		return rowView;
	}

	@Override
	public int getCount() {
		return data.size();
	}

}
