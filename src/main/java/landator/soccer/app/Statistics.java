/*
 * Shows match statistics for two teams as five paired rows plus a possession bar. newInstance
 * takes the two teams' colours and starts a fresh data list, and onCreateView binds that list to
 * the adapter. refresh fills the list from the two Stats objects, whose values are numeric
 * strings. refresh has two blocks that fail independently, so an error while building the rows
 * does not stop the possession bar, and an error in the bar does not undo the rows.
 */
package landator.soccer.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import landator.soccer.app.adapters.CustomAdapterStatistics;
import landator.soccer.app.beans.Stat;
import landator.soccer.app.beans.Stats;

import java.util.ArrayList;
import java.util.List;

/**
 * Match statistics fragment. data is created anew for each match by newInstance and bound to the
 * adapter, so refresh clears and refills it rather than replacing it.
 */
public class Statistics extends Fragment implements View.OnTouchListener
{
	static List<Stat> data = new ArrayList<Stat>();
	private static TextView t1,t2,t1Text,t2Text,err;
	private static CustomAdapterStatistics adapter;
	/**
	 * Team colours, handed to the adapter when the view is created.
	 */
	private static int color1 = 0, color2 = 0;
	private static LinearLayout parent;
	private static View view,sep;
	private static RelativeLayout possession;
	public static Statistics newInstance(int color1, int color2)
	{
		Statistics.color1 = color1;
		Statistics.color2 = color2;
		data = new ArrayList<Stat>();
		Statistics f = new Statistics();
		Bundle b = new Bundle();
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.stats, container, false);
		final ListView list = (ListView) view.findViewById(R.id.listView1);
		adapter = new CustomAdapterStatistics(getActivity(), data,color1,color2);
		list.setAdapter(adapter);
		possession = (RelativeLayout) view.findViewById(R.id.posess);
		err = (TextView) view.findViewById(R.id.textView1);
		// The error stays hidden until a refresh finds a team's Stats missing.
		err.setVisibility(View.GONE);
		sep = view.findViewById(R.id.sep);
		return view;
	}

	/**
	 * The possession block needs view from onCreateView. Before that, its lookup throws, and the
	 * exception is caught and logged.
	 */
	public static void refresh(Stats teamA, Stats teamB)
	{
		try
		{
			// A null or non-numeric value throws in getInt, which drops the remaining rows. The
			// catch shows the error only when a team's Stats is null and the view exists.
			data.clear();
			data.add(new Stat("Corners", getInt(teamA.getCorners()), getInt(teamB.getCorners())));
			data.add(new Stat("Free Kicks", getInt(teamA.getFreeKicks()), getInt(teamB.getFreeKicks())));
			data.add(new Stat("Offsides", getInt(teamA.getOffsides()), getInt(teamB.getOffsides())));
			data.add(new Stat("Saves", getInt(teamA.getSaves()), getInt(teamB.getSaves())));
			data.add(new Stat("Shots on Goal", getInt(teamA.getShotsOnGoal()), getInt(teamB.getShotsOnGoal())));
			if(adapter != null)
				adapter.notifyDataSetChanged();
			// Both teams' stats are in, so an error from an earlier refresh is cleared.
			if(err != null)
			{
				err.setVisibility(View.GONE);
				possession.setVisibility(View.VISIBLE);
				sep.setVisibility(View.VISIBLE);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			// The rows added before the throw are shown.
			if(adapter != null)
				adapter.notifyDataSetChanged();
			if((teamA == null || teamB == null) && err != null)
			{
				err.setVisibility(View.VISIBLE);
				possession.setVisibility(View.GONE);
				sep.setVisibility(View.GONE);
			}
		}

		try
		{
			parent = ((LinearLayout) view.findViewById(R.id.l1));
			t1 = (TextView) view.findViewById(R.id.tt1);
			t2 = (TextView) view.findViewById(R.id.tt2);
			t1Text = (TextView) view.findViewById(R.id.tt1Text);
			t2Text = (TextView) view.findViewById(R.id.tt2Text);
			
			LinearLayout.LayoutParams l2;
			// The weights apply only when both percentages are non-zero. With 60 and 40, the
			// weight sum is 100 and the two bars take weights 60 and 40, which gives 60% and 40%
			// of the width. Otherwise the layout's own weights stay in place.
			if(getInt(teamA.getPossessionPercentage()) != 0 && getInt(teamB.getPossessionPercentage()) != 0)
			parent.setWeightSum(getInt(teamA.getPossessionPercentage()) + getInt(teamB.getPossessionPercentage()));
			if(getInt(teamA.getPossessionPercentage()) != 0 && getInt(teamB.getPossessionPercentage()) != 0)
			{
				l2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
				l2.weight = getInt(teamA.getPossessionPercentage());
				t1.setLayoutParams(l2);
			}
			t1Text.setText(teamA.getPossessionPercentage() + "%");
			
			if(getInt(teamA.getPossessionPercentage()) != 0 && getInt(teamB.getPossessionPercentage()) != 0)
			{
				l2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
				l2.weight = getInt(teamB.getPossessionPercentage());
				t2.setLayoutParams(l2);
			}
			t2Text.setText(getInt(teamB.getPossessionPercentage()) + "%");
			
		} catch (Exception e) { e.printStackTrace(); Log.e("err",e.getMessage()+""); }
	}
	
	/**
	 * Throws NumberFormatException for null or non-numeric text: "12" gives 12, but "12%" or " 12"
	 * throws. Callers rely on their catch blocks to handle this.
	 */
	public static int getInt(String val)
	{
		return Integer.parseInt(val);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return false;
	}
}
