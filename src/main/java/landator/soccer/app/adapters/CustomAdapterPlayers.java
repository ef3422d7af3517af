/*
 * Feeds a list with one squad row per Player. A new row is inflated once, its three TextViews are
 * parked in a ViewHolder tag, and later calls, including those for recycled rows, only rebind the
 * text. Any exception while binding is logged, and the row comes back with whatever text it last
 * held.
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
import landator.soccer.app.beans.Player;

import java.util.ArrayList;

/**
 * Squad rows: shirt number, name and position. A null list counts as empty.
 */
public class CustomAdapterPlayers extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference; getCount reads its size on each call, so changes to it show after
	 * notifyDataSetChanged.
	 */
	private ArrayList<Player> data;

	public CustomAdapterPlayers(Context context, ArrayList<Player> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a place in the list, not a particular
		// player.
		return position;
	}

	public static class ViewHolder {
		public TextView number, name, position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		View rowView = convertView;
		try {
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.rowview_players, null);

				ViewHolder holder = new ViewHolder();
				holder.number = (TextView) rowView.findViewById(R.id.number);
				holder.name = (TextView) rowView.findViewById(R.id.name);
				holder.position = (TextView) rowView.findViewById(R.id.position);

				rowView.setTag(holder);
			}
			// Fresh and recycled rows both take their holder from the tag, so the lookups above
			// run once per inflated view.
			ViewHolder holder = (ViewHolder) rowView.getTag();
			Player player = data.get(position);

			holder.number.setText(player.getUniformNumber());
			holder.name.setText(player.getName());
			holder.position.setText(player.getPosition());
		} catch (Exception e) {
			e.printStackTrace();
			// If inflation itself failed, rowView is still null and null is returned.
			Log.e("err", e.getMessage() + "");
		}

		return rowView;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

}
