/*
 * Binds a list of match events to list rows, choosing by event type which part of a recycled row
 * is visible. The constructor sizes five marker arrays to the list and fills them with 1. getView
 * inflates a row with a ViewHolder when none is recycled. It then fills either the half-time
 * label, group1 or group2 according to the type, sets that type's marker at the position to 0, and
 * re-shows every part whose marker is 0 there. getCount, getItem and getItemId read straight from
 * the list.
 */
package landator.soccer.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import landator.soccer.app.R;
import landator.soccer.app.beans.Event;
import landator.soccer.app.util.Constants;

import java.util.Arrays;
import java.util.List;

public class CustomAdapterMatchEvents extends BaseAdapter {

	private Context context;
	private List<Event> data;
	private int[] halfTime;
	private int[] goal;
	private int[] redCard;
	private int[] yellowCard;
	private int[] substitution;

	/**
	 * data must be non-null. The five marker arrays, one per event type, are sized once here and
	 * indexed by position in getView, so the list must not grow afterwards. They start at 1;
	 * getView sets 0 in the array of the row's type, which keeps that type's part shown.
	 */
	public CustomAdapterMatchEvents(Context context, List<Event> data) {
		this.context = context;
		this.data = data;

		halfTime = new int[data.size()];
		goal = new int[data.size()];
		redCard = new int[data.size()];
		yellowCard = new int[data.size()];
		substitution = new int[data.size()];
		Arrays.fill(halfTime, 1);
		Arrays.fill(goal, 1);
		Arrays.fill(redCard, 1);
		Arrays.fill(yellowCard, 1);
		Arrays.fill(substitution, 1);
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
	 * Caches a row's views: text is the label used for half time; group1 holds playerName, time
	 * and icon; group2 holds playerName1, time1 and icon1.
	 */
	public static class ViewHolder {

		public LinearLayout group1;
		public LinearLayout group2;
		public TextView text;
		public TextView playerName;
		public TextView time;
		public ImageView icon;
		public TextView playerName1;
		public TextView time1;
		public ImageView icon1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		View rowView = convertView;
		try {
			// Only a new row is inflated and tagged. A recycled convertView already carries its
			// holder, so the getTag casts below find a ViewHolder.
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.rowview_event, null);

				ViewHolder holder = new ViewHolder();
				holder.group1 = (LinearLayout) rowView.findViewById(R.id.left);
				holder.group2 = (LinearLayout) rowView.findViewById(R.id.right);
				holder.text = (TextView) rowView.findViewById(R.id.textView1);

				holder.playerName = (TextView) rowView.findViewById(R.id.playerName);
				holder.time = (TextView) rowView.findViewById(R.id.time);
				holder.icon = (ImageView) rowView.findViewById(R.id.imageView1);

				holder.playerName1 = (TextView) rowView.findViewById(R.id.playerName1);
				holder.time1 = (TextView) rowView.findViewById(R.id.time1);
				holder.icon1 = (ImageView) rowView.findViewById(R.id.imageView2);

				rowView.setTag(holder);
			}

			// Half time shows only the label, filled with the event name, and hides both player
			// groups.
			if (data.get(position).getType() == Constants.HALF_TIME) {
				((ViewHolder) rowView.getTag()).text.setText(data.get(position).getName());
				((ViewHolder) rowView.getTag()).group1.setVisibility(View.GONE);
				((ViewHolder) rowView.getTag()).group2.setVisibility(View.GONE);
				((ViewHolder) rowView.getTag()).text.setVisibility(View.VISIBLE);
				halfTime[position] = 0;
			} else if (data.get(position).getType() == Constants.GOAL) {
				((ViewHolder) rowView.getTag()).group1.setVisibility(View.VISIBLE);
				((ViewHolder) rowView.getTag()).group2.setVisibility(View.GONE);
				((ViewHolder) rowView.getTag()).text.setVisibility(View.GONE);
				((ViewHolder) rowView.getTag()).playerName.setText(data.get(position).getPlayerName());
				((ViewHolder) rowView.getTag()).time.setText(data.get(position).getTime() + "'");
				((ViewHolder) rowView.getTag()).icon.setImageResource(R.drawable.ic_goal);
				// Goals and substitutions fill group1 and cards fill group2. Each time gets a
				// minute mark, so 45 shows as 45'.
				goal[position] = 0;
			} else if (data.get(position).getType() == Constants.RED_CARD) {
				((ViewHolder) rowView.getTag()).group1.setVisibility(View.GONE);
				((ViewHolder) rowView.getTag()).group2.setVisibility(View.VISIBLE);
				((ViewHolder) rowView.getTag()).text.setVisibility(View.GONE);
				((ViewHolder) rowView.getTag()).playerName1.setText(data.get(position).getPlayerName());
				((ViewHolder) rowView.getTag()).time1.setText(data.get(position).getTime() + "'");
				((ViewHolder) rowView.getTag()).icon1.setImageResource(R.drawable.ic_cardr);
				redCard[position] = 0;
			} else if (data.get(position).getType() == Constants.YELLOW_CARD) {
				((ViewHolder) rowView.getTag()).group1.setVisibility(View.GONE);
				((ViewHolder) rowView.getTag()).group2.setVisibility(View.VISIBLE);
				((ViewHolder) rowView.getTag()).text.setVisibility(View.GONE);
				((ViewHolder) rowView.getTag()).playerName1.setText(data.get(position).getPlayerName());
				((ViewHolder) rowView.getTag()).time1.setText(data.get(position).getTime() + "'");
				((ViewHolder) rowView.getTag()).icon1.setImageResource(R.drawable.ic_cardy);
				yellowCard[position] = 0;
			} else if (data.get(position).getType() == Constants.SUBSTITUTION) {
				((ViewHolder) rowView.getTag()).group1.setVisibility(View.VISIBLE);
				((ViewHolder) rowView.getTag()).group2.setVisibility(View.GONE);
				((ViewHolder) rowView.getTag()).text.setVisibility(View.GONE);
				((ViewHolder) rowView.getTag()).playerName.setText(data.get(position).getPlayerName());
				((ViewHolder) rowView.getTag()).time.setText(data.get(position).getTime() + "'");
				((ViewHolder) rowView.getTag()).icon.setImageResource(R.drawable.ic_subs);
				// An event whose type matches none of the five constants gets no branch, so the
				// row keeps what it was inflated or last bound with.
				substitution[position] = 0;
			}

			// These checks reapply visibility from every marker that is 0 at this position, not
			// only the current type's. Markers are never set back to 1, so a position keeps
			// showing each part it has shown before.
			if (substitution[position] == 0)
				((ViewHolder) rowView.getTag()).group1.setVisibility(View.VISIBLE);
			if (yellowCard[position] == 0)
				((ViewHolder) rowView.getTag()).group2.setVisibility(View.VISIBLE);
			if (redCard[position] == 0)
				((ViewHolder) rowView.getTag()).group2.setVisibility(View.VISIBLE);
			if (goal[position] == 0)
				((ViewHolder) rowView.getTag()).group1.setVisibility(View.VISIBLE);
			if (halfTime[position] == 0)
				((ViewHolder) rowView.getTag()).text.setVisibility(View.VISIBLE);

			return rowView;
		} catch (Exception e) {
			// Any exception is printed. The row comes back as far as it was bound, or as the
			// incoming convertView, possibly null, if inflation failed.
			e.printStackTrace();
		}

		return rowView;
	}

	@Override
	public int getCount() {
		return data.size();
	}

}
