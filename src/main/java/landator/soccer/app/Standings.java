/*
 * Shows one league's standings table. newInstance stores the rows and the league name in static
 * fields. onCreateView binds them to a list adapter and shows either the table header and
 * separator or the error text. refresh takes no list: it notifies the adapter and makes the same
 * choice again by re-checking the static data.
 */
package landator.soccer.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import landator.soccer.app.adapters.CustomAdapterStandings;
import landator.soccer.app.beans.Standing;

import java.util.ArrayList;

public class Standings extends Fragment implements View.OnTouchListener
{

	private static CustomAdapterStandings adapter;
	private static ArrayList<Standing> data;
	private static TextView err;
	private static RelativeLayout con;
	private static View sep;
	private static String leagueName = "";
	
	/**
	 * The fields are set before the fragment exists, so whatever values are in place at
	 * onCreateView are the ones shown.
	 */
	public static Standings newInstance(ArrayList<Standing> data,String leagueName)
	{
		Standings.data = data;
		Standings.leagueName = leagueName;
		Standings f = new Standings();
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
		View view = inflater.inflate(R.layout.table, container, false);
		TextView league = (TextView)view.findViewById(R.id.textView1);
		league.setText(leagueName);
		final ListView list = (ListView) view.findViewById(R.id.listView1);
		adapter = new CustomAdapterStandings(getActivity(), data);
		list.setAdapter(adapter);
		con = (RelativeLayout) view.findViewById(R.id.c1);
		sep = view.findViewById(R.id.sep);
		err = (TextView) view.findViewById(R.id.err);
		// A null or empty list hides the header row c1 and the separator and shows the error text.
		if (data == null || data.isEmpty())
		{
			err.setVisibility(View.VISIBLE);
			con.setVisibility(View.GONE);
			sep.setVisibility(View.GONE);
		} else
		{
			err.setVisibility(View.GONE);
			con.setVisibility(View.VISIBLE);
			sep.setVisibility(View.VISIBLE);
		}
		return view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return false;
	}
	
	/**
	 * err, con and sep are set in onCreateView, so this must not run before the view has been
	 * created.
	 */
	public static void refresh()
	{
		if(adapter != null)
			adapter.notifyDataSetChanged();
		if (data == null || data.isEmpty())
		{
			err.setVisibility(View.VISIBLE);
			con.setVisibility(View.GONE);
			sep.setVisibility(View.GONE);
		} else
		{
			err.setVisibility(View.GONE);
			con.setVisibility(View.VISIBLE);
			sep.setVisibility(View.VISIBLE);
		}
	}

}
