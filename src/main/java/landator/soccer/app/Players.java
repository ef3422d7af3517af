/*
 * Lists players through CustomAdapterPlayers, using a static list handed in by newInstance. A null
 * or empty list shows the error text and hides the separator instead.
 */
package landator.soccer.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import landator.soccer.app.adapters.CustomAdapterPlayers;
import landator.soccer.app.beans.Player;

import java.util.ArrayList;

public class Players extends Fragment implements View.OnTouchListener {
	private CustomAdapterPlayers adapter;
	/**
	 * Static, so each newInstance replaces the list for every instance; it must be set before
	 * onCreateView builds the adapter.
	 */
	private static ArrayList<Player> players;
	private View sep;
	private TextView err;

	public static Players newInstance(ArrayList<Player> data) {
		players = data;
		Players f = new Players();

		Bundle args = new Bundle();
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.players, container, false);

		ListView listView = (ListView) view.findViewById(R.id.listView1);
		// The adapter gets the list even when it is null or empty; the check below only switches
		// which views show.
		adapter = new CustomAdapterPlayers(super.getActivity(), players);
		listView.setAdapter(adapter);

		err = (TextView) view.findViewById(R.id.textView1);
		sep = view.findViewById(R.id.sep);

		if (players == null || players.isEmpty()) {
			err.setVisibility(View.VISIBLE);
			sep.setVisibility(View.GONE);
		} else {
			err.setVisibility(View.GONE);
			sep.setVisibility(View.VISIBLE);
		}
		return view;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {

		// Returning false leaves touches unconsumed.
		return false;
	}

}
