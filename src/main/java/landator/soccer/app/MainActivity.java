/*
 * Lets the user choose which leagues to follow the first time the app is set up. It parses the
 * league list bundled in Globals, drops repeated names, and inflates one checkbox row per league.
 * The checked row positions are kept in selectedIndexes. When the button is pressed, the chosen
 * leagues are saved as id.subcode pairs joined by tildes, setup is marked complete, and Home is
 * started in place of this screen.
 */
package landator.soccer.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import landator.soccer.app.beans.League;
import landator.soccer.app.util.Globals;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity implements OnClickListener {

	ArrayList<League> leagues = new ArrayList<League>();
	/**
	 * Row positions stored as strings in the order they were checked; that order decides the order
	 * of the saved text.
	 */
	protected ArrayList<String> selectedIndexes = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		selectedIndexes.clear();

		Button next = (Button) findViewById(R.id.button1);
		next.setOnClickListener(this);
		
		// Must come before initView, since the rows are built from the leagues this fills.
		parseResponse(Globals.leaguesNamesJSON);
		initView();

	}


	public void parseResponse(String res) {
		try {
			leagues.clear();

			JSONArray arr = new JSONObject(res).getJSONArray("items");

			for (int i = 0; i < arr.length(); i++) {
				League league = new League(((JSONObject) arr.get(i))
						.getJSONObject("content").getJSONObject("competition")
						.getString("name"));

				if (((JSONObject) arr.get(i)).getJSONObject("content")
						.getJSONObject("competition").getString("district")
						.equalsIgnoreCase("WK 2014")) {
					league.setName("World Cup 2014");
				}

				league.setId(((JSONObject) arr.get(i)).getJSONObject("content")
						.getJSONObject("competition").getString("code"));
				league.setSubcode(((JSONObject) arr.get(i))
						.getJSONObject("content").getJSONObject("competition")
						.getString("subcode"));

				// The name checked is the one after any World Cup rename, so the first league with
				// a given name wins and later ones are dropped.
				if (!isExists(league.getName())) {
					leagues.add(league);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares names with surrounding whitespace trimmed on both sides, so names that differ only
	 * in spaces at either end count as the same.
	 */
	private boolean isExists(String key) {
		for (int i = 0; i < leagues.size(); i++) {
			if (leagues.get(i).getName().trim().equals(key.trim())) {
				return true;
			}
		}

		return false;
	}

	private void initView() {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout v = (LinearLayout) findViewById(R.id.con);
		// Declared outside the league loop, so the group of the last team in one league is
		// compared with the first team of the next.
		String group = "";
		for (int i = 0; i < leagues.size(); i++) {
			View rowView = inflater.inflate(R.layout.rowview_startup, null);

			RelativeLayout r = (RelativeLayout) rowView.findViewById(R.id.r1);
			CheckBox box = (CheckBox) rowView.findViewById(R.id.checkBox1);
			TextView text = (TextView) rowView.findViewById(R.id.textView1);
			text.setText(leagues.get(i).getName());
			LinearLayout view = (LinearLayout) rowView.findViewById(R.id.con);

			view.setVisibility(View.GONE);

			if (leagues.get(i).getTeams() != null) {
				for (int j = 0; j < leagues.get(i).getTeams().size(); j++) {
					View rowView1 = inflater.inflate(
							R.layout.rowview_startup_child, null);
					RelativeLayout l = (RelativeLayout) rowView1
							.findViewById(R.id.group);
					TextView v1 = (TextView) rowView1
							.findViewById(R.id.textView1);
					v1.setText(leagues.get(i).getTeams().get(j).getGroup());
					// A group header is shown only when the group differs from the previous team's
					// group, so runs of teams in the same group share one header.
					if (group.equals(leagues.get(i).getTeams().get(j)
							.getGroup())) {
						l.setVisibility(View.GONE);
					} else {
						l.setVisibility(View.VISIBLE);
					}
					group = leagues.get(i).getTeams().get(j).getGroup();
					Log.e("group", group);
					TextView v2 = (TextView) rowView1
							.findViewById(R.id.textView2);
					v2.setText(leagues.get(i).getTeams().get(j).getName());
					view.addView(rowView1);
				}
			}

			r.setTag(i);
			box.setTag(i);

			box.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {

					// The position comes from the tag set on the checkbox. The listener flips
					// membership rather than reading isChecked, which keeps the list in step
					// because each change alternates between checked and unchecked.
					int pos = Integer.parseInt(buttonView.getTag().toString());

					if (!selectedIndexes.contains(pos + "")) {
						selectedIndexes.add(pos + "");
					} else {
						selectedIndexes.remove(pos + "");
					}

				}
			});

			v.addView(rowView);
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	public void onClick(View v) {

		// Builds the text in check order, adding a tilde after every pair except the last:
		// checking rows 2 then 0 gives id2.sub2~id0.sub0, and no selection gives an empty string.
		String text = "";
		for (int i = 0; i < selectedIndexes.size(); i++) {
			if (i == selectedIndexes.size() - 1) {
				text += leagues.get(Integer.parseInt(selectedIndexes.get(i)))
						.getId()
						+ "."
						+ leagues.get(Integer.parseInt(selectedIndexes.get(i)))
								.getSubcode();
			} else {
				text += leagues.get(Integer.parseInt(selectedIndexes.get(i)))
						.getId()
						+ "."
						+ leagues.get(Integer.parseInt(selectedIndexes.get(i)))
								.getSubcode() + "~";
			}

		}

		
		// The text is saved before setup is marked complete and Home is opened; finish removes
		// this screen from the back stack.
		Globals.setFollowedLeagues(this, text);
		Globals.setSetupComplete(this, true);
		
		startActivity(new Intent(this, Home.class));
		
		finish();
		
	}

}
