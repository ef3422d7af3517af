/*
 * Lists today's matches as inflated rows, grouped under league headers with alternating background
 * colours. All state is static: the data, the host context, the fragment itself and the row views.
 * As a result, only the most recently created instance is tracked. `newInstance` or `refresh` sets
 * the data, and `onCreateView` records `context` and `self` and then builds the rows in `init`.
 * Tapping a row opens `MatchDetail` for that match. Tapping the alarm button hands the match to
 * `RemindersMenu` and opens `Home`'s secondary drawer.
 */
package landator.soccer.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import landator.soccer.app.beans.Match;
import landator.soccer.app.sidemenu.RemindersMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Today Fixture View
 */

public class TodayPage extends Fragment implements View.OnTouchListener {
	private static TextView err;
	private static View view;
	private static View sep;
	private static TextView league;
	private static TextView time;
	private static TextView teamA;
	private static TextView teamB;
	private static RelativeLayout parent;
	private static RelativeLayout group;
	/**
	 * Shared by every instance; the row click listeners read it at click time, using the row index
	 * stored in the tag.
	 */
	private static ArrayList<Match> data;
	private static Context context;
	private static Fragment self;
	private static Button alarm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.page, container, false);
		context = getActivity();
		self = this;
		// Reset before each build so the striping starts the same way. With count 1, the first row
		// takes the else branch and is white; rows then alternate white and green.
		count=1;
		init();

		err = (TextView) view.findViewById(R.id.err);
		err.setText("No Matches Today");
		// Shown when there is nothing to list, the same case in which `init` returned without
		// adding rows.
		if (data==null || data.isEmpty()) {
			err.setVisibility(View.VISIBLE);
		} else {
			err.setVisibility(View.GONE);
		}
		
		return view;
	}

	/**
	 * Detaching and attaching self reruns onCreateView with the new data. onCreateView must
	 * already have run so that context and self are set. The transaction stays off the back
	 * stack, so pressing back leaves the screen.
	 */
	public static void refresh(ArrayList<Match> matches) {
		data = matches;

		FragmentTransaction trans = ((FragmentActivity) context)
				.getSupportFragmentManager().beginTransaction();
		trans.detach(self);
		trans.attach(self);
		trans.commit();
	}
	private static int count=1;
	private static void init() {

		if (data==null || data.isEmpty())
			return;

		SimpleDateFormat format = new SimpleDateFormat("HH:mm");

		LinearLayout con = (LinearLayout) view.findViewById(R.id.table);
		if (con != null)
			con.removeAllViews();

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int j = 0; j < data.size(); j++) {

			View convertView = inflater.inflate(R.layout.row_match, null, false);
			alarm=(Button)convertView.findViewById(R.id.alarm);
			group   = (RelativeLayout) convertView.findViewById(R.id.group);
			parent  = (RelativeLayout) convertView.findViewById(R.id.r1);
			league  = (TextView) convertView.findViewById(R.id.textView1);
			time    = (TextView) convertView.findViewById(R.id.textView2);
			teamA   = (TextView) convertView.findViewById(R.id.textView3);
			teamB   = (TextView) convertView.findViewById(R.id.textView4);
			sep   = convertView.findViewById(R.id.sep);

			// A league header appears only on the first row of each run of consecutive matches
			// with the same league name. For example, leagues A, A, B give headers on rows 0 and
			// 2.
			if (j - 1 >= 0
					&& data.get(j).getLeague().getName()
							.equals(data.get(j - 1).getLeague().getName())) {
				group.setVisibility(View.GONE);

			} else
				group.setVisibility(View.VISIBLE);

			teamA.setText(data.get(j).getTeamA().getName());
			teamB.setText(data.get(j).getTeamB().getName());
			league.setText(data.get(j).getLeague().getName());
			time.setText(format.format(data.get(j).getStartDate().getTime()));

			if (count==0) {
				count=1;
				parent.setBackgroundColor(context.getResources()
						.getColor(R.color.row_bg_green));
				time.setBackgroundColor(context.getResources().getColor(R.color.time_green2));
			} else {
				count=0;
				parent.setBackgroundColor(Color.WHITE);
				time.setBackgroundColor(context.getResources().getColor(R.color.time_green1));
			}
			
			// A separator goes after the last row of each league run and after the final row.
			// Resetting `count` there makes the next league start with a white row.
			if ((j + 1) != data.size()
					&& !data.get(j + 1).getLeague().getName()
							.equals(data.get(j).getLeague().getName())) {
				sep.setVisibility(View.VISIBLE);
				count=1;
			}
			else sep.setVisibility(View.GONE);
			
			if (j == data.size() - 1)
				sep.setVisibility(View.VISIBLE);
			
			
				// The row index is stored in the tag and parsed back in the listener to find the
				// match in `data`.
				parent.setTag(j);
				parent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int j = Integer.parseInt(v.getTag().toString());
						MatchDetail.match = data.get(j);
						context.startActivity(new Intent(context,
								MatchDetail.class));
						((Activity) context).overridePendingTransition(
								R.anim.anim_enter, R.anim.anim_leave);
					}
				});
				
			
				alarm.setTag(j);
				alarm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int j = Integer.parseInt(v.getTag().toString());
						RemindersMenu.match = data.get(j);
						RemindersMenu.refresh(data.get(j));
						Home.drawer.showSecondaryMenu();
					}
				});
				
				// The alarm button is hidden once the match's start time has passed, since a
				// reminder could no longer fire before kickoff.
				if(Calendar.getInstance().after(data.get(j).getStartDate()))
					alarm.setVisibility(View.INVISIBLE);
				else alarm.setVisibility(View.VISIBLE);
				
			con.addView(convertView);
		}

	}

	/**
	 * The bundle is empty; the matches are stored in the static `data`, not in the fragment's
	 * arguments.
	 */
	public static TodayPage newInstance(ArrayList<Match> matches) {
		TodayPage self = new TodayPage();
		Bundle args = new Bundle();
		self.setArguments(args);
		data = matches;

		return self;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
