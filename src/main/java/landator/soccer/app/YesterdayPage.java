/*
 * Shows yesterday's matches as hand-built rows inside the inflated page, grouped under league
 * headers with alternating row colours. newInstance or refresh places the list in a static field.
 * onCreateView records the view, activity and fragment in statics and calls init to build one row
 * per match. refresh detaches and reattaches the stored fragment so the rows are rebuilt from the
 * new list. Tapping a row opens match details and tapping the alarm opens the reminders side menu,
 * each passing the match through a static field.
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

public class YesterdayPage extends Fragment implements View.OnTouchListener {

	/**
	 * All fields are static and shared by every instance. The last instance to run onCreateView
	 * sets the view, context and self that init, refresh and the click handlers use.
	 */
	private static ArrayList<Match> data;
	private static View view;
	private static Context context;
	private static Button alarm;
	private static TextView league, time, teamA;
	private static TextView teamB;
	private static RelativeLayout group, parent;
	private static View sep;
	private static Fragment self;
	private static TextView err;
	/**
	 * Colour phase for the next row, 1 for white and 0 for green. It restarts at 1 on each build
	 * and after each league's last row.
	 */
	private static int count = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.page, container, false);
		context = getActivity();
		self = this;
		count = 1;
		// init needs view and context, so it runs only after both are set.
		init();

		err = (TextView) view.findViewById(R.id.err);
		err.setText("No Matches Yesterday");
		if (data != null && !data.isEmpty()) {
			err.setVisibility(View.GONE);
		} else {
			err.setVisibility(View.VISIBLE);

		}

		return view;
	}

	/**
	 * Call this only after onCreateView has run, since it uses the stored context and self. The
	 * rebuild stays off the back stack.
	 */
	public static void refresh(ArrayList<Match> data) {

		// The list must be set before committing, since onCreateView reads it when the transaction
		// runs.
		YesterdayPage.data = data;
		// detach and re-attach so onCreateView rebuilds the list
		FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
		ft.detach(self);
		ft.attach(self);
		ft.commit();

	}

	private static void init() {
		if (data != null && !data.isEmpty()) {
			SimpleDateFormat format = new SimpleDateFormat("HH:mm");

			LinearLayout con = (LinearLayout) view.findViewById(R.id.table);
			if (con != null) {
				con.removeAllViews();
			}
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View convertView = null;
			for (int i = 0; i < data.size(); i++) {
				// Each pass inflates a new row and repoints the static widget fields at its views.
				convertView = inflater.inflate(R.layout.row_match, null);
				alarm = (Button) convertView.findViewById(R.id.alarm);

				// The tag carries the row index to the listener, which looks the match up in the
				// current static list on click.
				alarm.setTag(i);

				alarm.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int position = Integer.parseInt(v.getTag().toString());
						RemindersMenu.match = data.get(position);

						RemindersMenu.refresh(data.get(position));
						Home.drawer.showSecondaryMenu();
					}
				});
				group = (RelativeLayout) convertView.findViewById(R.id.group);
				parent = (RelativeLayout) convertView.findViewById(R.id.r1);
				league = (TextView) convertView.findViewById(R.id.textView1);
				time = (TextView) convertView.findViewById(R.id.textView2);
				teamA = (TextView) convertView.findViewById(R.id.textView3);
				teamB = (TextView) convertView.findViewById(R.id.textView4);
				sep = convertView.findViewById(R.id.sep);

				// The header shows only on the first match of each league run, so leagues A, A, B
				// show it on rows 0 and 2.
				if (i - 1 >= 0 && data.get(i).getLeague().getName().equals(data.get(i - 1).getLeague().getName()))
					group.setVisibility(View.GONE);
				else
					group.setVisibility(View.VISIBLE);

				teamA.setText(data.get(i).getTeamA().getName());
				teamB.setText(data.get(i).getTeamB().getName());

				league.setText(data.get(i).getLeague().getName());
				time.setText(format.format(data.get(i).getStartDate().getTime()));

				// alternate row colors, restarting with each league
				if (count == 0) {
					// Starting from 1, the first row is white, the second green, and so on. A
					// league change resets the phase to 1, so the next league opens white.
					count++;
					parent.setBackgroundColor(context.getResources().getColor(R.color.row_bg_green));
					time.setBackgroundColor(context.getResources().getColor(R.color.time_green2));
				} else {
					count = 0;
					parent.setBackgroundColor(Color.WHITE);
					time.setBackgroundColor(context.getResources().getColor(R.color.time_green1));
				}

				// A separator follows each league's last row and the final row. The last-row check
				// overrides the GONE set here for that row.
				if (i + 1 == data.size() || data.get(i + 1).getLeague().getName().equals(data.get(i).getLeague().getName())) {
					sep.setVisibility(View.GONE);
				} else {
					sep.setVisibility(View.VISIBLE);
					count = 1;
				}
				if (i == data.size() - 1) {
					sep.setVisibility(View.VISIBLE);
				}

				parent.setTag(i);
				parent.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int position = Integer.parseInt(v.getTag().toString());

						MatchDetail.match = data.get(position);
						context.startActivity(new Intent(context, MatchDetail.class));

						((Activity) context).overridePendingTransition(R.anim.anim_enter, R.anim.anim_leave);
					}
				});

				// The alarm is hidden once the start has passed, and INVISIBLE still reserves its
				// space.
				if (Calendar.getInstance().after(data.get(i).getStartDate())) {
					alarm.setVisibility(View.INVISIBLE);
				} else
					alarm.setVisibility(View.VISIBLE);
				con.addView(convertView);
			}
		}

	}

	public static YesterdayPage newInstance(ArrayList<Match> matches) {
		YesterdayPage yesterdayPage = new YesterdayPage();
		Bundle args = new Bundle();
		yesterdayPage.setArguments(args);
		// The arguments bundle carries nothing; the list lives in the static field.
		YesterdayPage.data = matches;
		return yesterdayPage;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}
}
