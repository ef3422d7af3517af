/*
 * Binds Standing rows into a league table list. getView inflates rowview_standings once per new
 * view, keeps its five TextViews in a ViewHolder tag, and on each call compares the row's group
 * with the previous row's to decide whether the header shows. Any exception while binding is
 * logged and the row is returned as it stands.
 */
package landator.soccer.app.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import landator.soccer.app.R;
import landator.soccer.app.beans.Standing;

import java.util.ArrayList;

/**
 * League table rows: rank, team, played and points. A group header opens each new group. The list
 * is kept, not copied, so notifyDataSetChanged shows changes made to it; null counts as empty.
 */
public class CustomAdapterStandings extends BaseAdapter {

	private Context context;
	private ArrayList<Standing> data;

	public CustomAdapterStandings(Context context, ArrayList<Standing> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		public TextView group, rank, name, played, points;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		View rowView = convertView;
		try {
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.rowview_standings, null);

				ViewHolder holder = new ViewHolder();
				holder.group = (TextView) rowView.findViewById(R.id.group);
				holder.rank = (TextView) rowView.findViewById(R.id.rank);
				holder.name = (TextView) rowView.findViewById(R.id.name);
				holder.played = (TextView) rowView.findViewById(R.id.played);
				holder.points = (TextView) rowView.findViewById(R.id.points);

				rowView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) rowView.getTag();
			Standing standing = data.get(position);

			// the header shows on the first row of each group
			String group = standing.getGroup();
			// With groups A, A, B, the header shows at positions 0 and 2 and is hidden at 1. Rows
			// of one group must sit next to each other, or that group's header repeats. A null
			// group on any row after the first throws here and ends in the catch.
			if (position == 0 || !group.equals(data.get(position - 1).getGroup())) {
				holder.group.setText(group);
				// Visibility is set on both branches because a recycled row may arrive with the
				// header hidden or shown.
				holder.group.setVisibility(View.VISIBLE);
			} else {
				// GONE, not INVISIBLE, so a hidden header takes up no space in the row.
				holder.group.setVisibility(View.GONE);
			}
			holder.rank.setText(standing.getRank());
			holder.name.setText(standing.getName());
			holder.played.setText(standing.getPlayed());
			holder.points.setText(standing.getPoints());
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("err", e.getMessage() + "");
		}

		return rowView;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

}
