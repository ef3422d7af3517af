package landator.soccer.app.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import landator.soccer.app.R;
import landator.soccer.app.beans.Stat;

import java.util.List;

/**
 * Each row shows a stat name with the values of side A and side B.
 */
public class CustomAdapterStatistics extends BaseAdapter {

	private Context context;
	private List<Stat> data;

	public CustomAdapterStatistics(Context context, List<Stat> data, int colorA, int colorB) {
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
		public LinearLayout parent;
		private TextView name;
		public TextView t1, t2;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		View rowView = convertView;
		try {
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.rowview_statistics, null);

				ViewHolder holder = new ViewHolder();
				holder.name = (TextView) rowView.findViewById(R.id.textView1);
				holder.parent = (LinearLayout) rowView.findViewById(R.id.l1);
				holder.t1 = (TextView) rowView.findViewById(R.id.tt1);
				holder.t2 = (TextView) rowView.findViewById(R.id.tt2);

				rowView.setTag(holder);
			}

			((ViewHolder) rowView.getTag()).name.setText(data.get(position).getName().trim());

			// split the bar by weight only when both sides have a value; else in halves, as inflated
			// (a weight sum of 0 means the sum of the weights)
			if (data.get(position).getProgressA() != 0 && data.get(position).getProgressB() != 0)
				((ViewHolder) rowView.getTag()).parent.setWeightSum(data.get(position).getProgressA() + data.get(position).getProgressB());
			else
				((ViewHolder) rowView.getTag()).parent.setWeightSum(0);
			// Both values must be non-zero for the bar to resize. For A = 60 and B = 40 the weight
			// sum is 100, and t1 and t2 get weights 60 and 40. With a zero on either side both get
			// weight 1, so a reused row drops the previous stat's widths.
			if (data.get(position).getProgressA() != 0 && data.get(position).getProgressB() != 0) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);

				params.weight = data.get(position).getProgressA();
				((ViewHolder) rowView.getTag()).t1.setLayoutParams(params);
			} else
				((ViewHolder) rowView.getTag()).t1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			((ViewHolder) rowView.getTag()).t1.setText(data.get(position).getProgressA() + "");
			if (data.get(position).getProgressA() != 0 && data.get(position).getProgressB() != 0) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);

				params.weight = data.get(position).getProgressB();

				((ViewHolder) rowView.getTag()).t2.setLayoutParams(params);

			} else
				((ViewHolder) rowView.getTag()).t2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			((ViewHolder) rowView.getTag()).t2.setText(data.get(position).getProgressB() + "");

			return rowView;
		} catch (Exception e) {
			e.printStackTrace();
			// getMessage() can be null, and appending "" turns that into the text "null" for the
			// log call.
			Log.e("err", e.getMessage() + "");
		}

		return rowView;
	}

	@Override
	public int getCount() {
		return data.size();
	}

}
