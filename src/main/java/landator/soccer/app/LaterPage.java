/*
 * Builds a scrollable list of match rows for one day inside the page layout's table container. The
 * list and the day live in static fields that newInstance and refresh overwrite, so they are
 * shared by every page. Rows are sorted by start time and grouped under league headers. Rows
 * alternate shading and get separators at day changes. Tapping a row opens MatchDetail, and
 * tapping its alarm opens the reminders drawer on Home.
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
import java.util.Collections;
import java.util.Comparator;

public class LaterPage extends Fragment implements View.OnTouchListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}
	
	
	
	private TextView teamA;
	private TextView teamB;
	private TextView league;
	private TextView time;
	private TextView err;
	private RelativeLayout parent;
	private RelativeLayout group;
	private View view;
	/**
	 * Static, and set in onCreateView. refresh uses it as the hosting activity and init uses it
	 * for inflation and resources.
	 */
	private static Context context;
	private View sep;
	private Button alarm;
	/**
	 * Parity for alternate row shading. 1 means the next row is white, and 0 means it is green.
	 */
	private int count = 1;
	private static ArrayList<Match> data;
	private static Calendar date;
	private static Fragment self;

	/**
	 * The arguments bundle stays empty. The matches and day go into static fields, so each call
	 * replaces them for every page whose view is built afterwards.
	 */
	public static LaterPage newInstance(ArrayList<Match> matches, Calendar day) {
		LaterPage fragment = new LaterPage();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		data = matches;
		date = day;
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.page, container, false);
		context = getActivity();
		self = this;
		init();
		err = (TextView) view.findViewById(R.id.err);
		// Formats the day with the default locale. For example, a day in March reads "No Matches
		// Mar 05". The message is hidden whenever there is at least one match.
		err.setText("No Matches "
				+ new SimpleDateFormat("MMM dd").format(date.getTime()));
		if (data != null && !data.isEmpty())
			err.setVisibility(View.GONE);
		else
			err.setVisibility(View.VISIBLE);
		return view;
	}
	/**
	 * Orders matches by start time, ascending.
	 */
	public class CustomComparator implements Comparator<Match> {
		@Override
		public int compare(Match o1, Match o2) {
			return o1.getStartDate().compareTo(o2.getStartDate());
		}
	}
	/**
	 * Does nothing for a null or empty list, leaving only the error text visible.
	 */
	private void init() {
		if (data == null || data.isEmpty())
			return;
		// Sorting by start time reorders the caller's list in place. Separators only compare a row
		// with its neighbour, so unsorted input would repeat day separators.
		Collections.sort(data, new CustomComparator());
		
		
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		// This day-level format is used only to compare two matches' dates, never for display.
		SimpleDateFormat format2 = new SimpleDateFormat("dd MMM yyyy");
		LinearLayout con = (LinearLayout) view.findViewById(R.id.table);
		if (con != null) {
			con.removeAllViews();
		}
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		for (int t = 0; t < data.size(); t++) {

			// The row is inflated without a parent and attached later with addView.
			View row = inflater.inflate(R.layout.row_match, null);
			alarm = (Button) row.findViewById(R.id.alarm);
			group = (RelativeLayout) row.findViewById(R.id.group);
			parent = (RelativeLayout) row.findViewById(R.id.r1);
			league = (TextView) row.findViewById(R.id.textView1);
			time = (TextView) row.findViewById(R.id.textView2);
			teamA = (TextView) row.findViewById(R.id.textView3);
			teamB = (TextView) row.findViewById(R.id.textView4);

			sep = row.findViewById(R.id.sep);

			league.setText(data.get(t).getLeague().getName());
			league.setVisibility(View.VISIBLE);
			// The league header shows only when the league differs from the previous row. For
			// leagues A, A, B, A, headers appear on rows 0, 2 and 3, since sorting is by time and
			// not by league.
			if(t > 0 && data.get(t).getLeague().getName().equals(data.get(t-1).getLeague().getName())){
				group.setVisibility(View.GONE);
			}
			else
				group.setVisibility(View.VISIBLE);

			teamA.setText(data.get(t).getTeamA().getName());
			teamB.setText(data.get(t).getTeamB().getName());
			time.setText(format.format(data.get(t).getStartDate().getTime()));
			// Starting from count 1, row 0 is white and sets 0, row 1 is green and sets 1, and so
			// on.
			if (count == 0) {
				count = 1;
				parent.setBackgroundColor(context.getResources().getColor(
						R.color.row_bg_green));
				time.setBackgroundColor(context.getResources().getColor(
						R.color.time_green2));
			} else {
				count = 0;
				parent.setBackgroundColor(Color.WHITE);
				time.setBackgroundColor(context.getResources().getColor(
						R.color.time_green1));
			}
			// The separator shows before a change of day. Resetting count makes the next day's
			// first row white.
			if(t+1!=data.size() && !format2.format(data.get(t+1).getStartDate().getTime()).equals(format2.format(data.get(t).getStartDate().getTime()))){
				sep.setVisibility(View.VISIBLE);
				count = 1;
			}
				else
					sep.setVisibility(View.GONE);
			// The last row always shows a separator.
			if (t == data.size() - 1)
				sep.setVisibility(View.VISIBLE);

			// The row index stored as a tag is parsed back in the click handler to look up the
			// match in the static list.
			parent.setTag(t);
			parent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					int i = Integer.parseInt(v.getTag().toString());
					// MatchDetail reads the match from this static field, so it must be set before
					// the activity starts.
					MatchDetail.match = data.get(i);
					startActivity(
							new Intent(getActivity(),
									MatchDetail.class));
					((Activity) context).overridePendingTransition(R.anim.anim_enter,
							R.anim.anim_leave);

				}
			});
			alarm.setTag(t);
			alarm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					int pos = Integer.parseInt(v.getTag().toString());
					
					// RemindersMenu is given the match first, and then Home's drawer reveals it as
					// its secondary menu.
					RemindersMenu.match = data.get(pos);
					RemindersMenu.refresh(data.get(pos));
					Home.drawer.showSecondaryMenu();
				}
			});
			Calendar cal = Calendar.getInstance();
			// A past match keeps its alarm button's space but hides it (INVISIBLE rather than
			// GONE), so the layout stays aligned.
			if(cal.after(data.get(t).getStartDate()))
				alarm.setVisibility(View.INVISIBLE);
			else
				alarm.setVisibility(View.VISIBLE);
			con.addView(row);
		}
	}
	
	
	/**
	 * Detaching and reattaching the same fragment rebuilds its view, which runs init on the new
	 * list. A page must have created its view first, because context and self are set there. The
	 * rebuild stays off the back stack.
	 */
	public static void refresh(ArrayList<Match> matches){
		data = matches;
		// commit only schedules the transaction, so the rebuild runs afterwards on the main
		// thread.
		FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
		ft.detach(self);
		ft.attach(self);
		ft.commit();
	}

}
