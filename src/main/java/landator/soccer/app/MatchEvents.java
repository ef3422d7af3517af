/*
 * Shows one match. newInstance puts the match in a static field, and onCreateView inflates the
 * page, stores its views in static fields and paints each team's colors on its bar and circle. It
 * then picks one of two layouts. Before kick-off it fills a panel with time, date, stadium, score
 * and referee; otherwise it hides that panel and calls refresh, which rebuilds the event timeline
 * from the static data list. refresh and refreshTeam are static and read only those static fields,
 * so they need newInstance and onCreateView to have run first; tapping a team bar opens TeamDetail
 * for that team.
 */
package landator.soccer.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import landator.soccer.app.beans.Event;
import landator.soccer.app.beans.Match;
import landator.soccer.app.util.ColorBarDrawable;
import landator.soccer.app.util.ColorCircleButton;
import landator.soccer.app.util.Constants;
import landator.soccer.app.util.Globals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MatchEvents extends Fragment implements
		View.OnTouchListener, View.OnClickListener {
	/**
	 * Static so the static refresh methods can reach them; each onCreateView overwrites them, so
	 * they point into the most recently inflated page.
	 */
	private static ScrollView con1;
	private static TextView timeEvent;
	/**
	 * Events drawn by refresh, in list order; newInstance replaces it with a new empty list.
	 */
	static List<Event> data = new ArrayList<Event>();
	private static TextView err;
	private static TextView scoreTeam1;
	private static TextView scoreTeam2;
	private static Context context;
	private static View view;
	private static View sep1;
	private static View sep;
	private static LinearLayout con;

	/**
	 * Instance fields used only during onCreateView.
	 */
	private TextView times;
	private TextView times1;
	private TextView team1;
	private TextView team2;
	private TextView stadium;
	private static TextView referee;

	private static TextView manager1;
	private static TextView manager2;
	private ColorCircleButton circle1;
	private ColorCircleButton circle2;
	private RelativeLayout team1Bar;
	private RelativeLayout team2Bar;

	/**
	 * Shared by every instance and read by every method here; newInstance sets it, and when it is
	 * null onCreateView returns the layout without filling it.
	 */
	private static Match match;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept statically because refresh looks up the event table inside it.
		view = inflater.inflate(R.layout.match_events_page, container, false);
		context = getActivity();

		con = (LinearLayout) view.findViewById(R.id.c1);
		con1 = (ScrollView) view.findViewById(R.id.c2);

		times = (TextView) view.findViewById(R.id.time);
		timeEvent = (TextView) view.findViewById(R.id.timeText);
		times1 = (TextView) view.findViewById(R.id.time1);
		stadium = (TextView) view.findViewById(R.id.stadium);
		referee = (TextView) view.findViewById(R.id.referee);

		manager1 = (TextView) view.findViewById(R.id.manager1);
		manager2 = (TextView) view.findViewById(R.id.manager2);

		circle1 = (ColorCircleButton) view.findViewById(R.id.man1);
		circle2 = (ColorCircleButton) view.findViewById(R.id.man2);

		team1Bar = (RelativeLayout) view.findViewById(R.id.t1);
		team2Bar = (RelativeLayout) view.findViewById(R.id.t2);

		team1 = (TextView) view.findViewById(R.id.textView1);
		team2 = (TextView) view.findViewById(R.id.textView2);

		scoreTeam1 = (TextView) view.findViewById(R.id.score1);
		scoreTeam2 = (TextView) view.findViewById(R.id.score2);

		err = (TextView) view.findViewById(R.id.err);
		sep1 = view.findViewById(R.id.sep1);
		sep = view.findViewById(R.id.sep);

		// Both bars go to onClick, which tells them apart by id.
		view.findViewById(R.id.t1).setOnClickListener(this);
		view.findViewById(R.id.t2).setOnClickListener(this);

		if (match != null) {
			Globals.initColors(match.getTeamA());
			Globals.initColors(match.getTeamB());

			// Color.parseColor throws IllegalArgumentException for a color string it cannot read.
			int color1 = Color.parseColor(match.getTeamA().getColor1());
			int color2 = Color.parseColor(match.getTeamA().getColor2());
			// The bar gets the team's two colors in order, first then second.
			Drawable bar = new ColorBarDrawable(new int[] { color1, color2 });
			team1Bar.setBackgroundDrawable(bar);
			// white would be invisible on the circle, use a light grey instead
			if (match.getTeamA().getColor1().equalsIgnoreCase("#FFFFFF"))
				color1 = Color.parseColor("#EFF0F0");
			circle1.changeColor(color1);

			// color1 is reloaded from team B before its own white check, so team A's grey substitute
			// never carries over.
			color1 = Color.parseColor(match.getTeamB().getColor1());
			color2 = Color.parseColor(match.getTeamB().getColor2());
			bar = new ColorBarDrawable(new int[] { color1, color2 });
			team2Bar.setBackgroundDrawable(bar);
			if (match.getTeamB().getColor1().equalsIgnoreCase("#FFFFFF"))
				color1 = Color.parseColor("#EFF0F0");
			circle2.changeColor(color1);

			team1.setText(match.getTeamA().getName());
			team2.setText(match.getTeamB().getName());

			// Calendar.before compares the current time with the start time; for a 15:30 start
			// checked at 14:00 this is true, and the panel shows "Kick-off: 15:30".
			if (Calendar.getInstance().before(match.getStartDate())) {
				SimpleDateFormat format = new SimpleDateFormat("HH:mm");
				times.setText("Kick-off: "
						+ format.format(match.getStartDate().getTime()));

				// Full weekday name, day of month without padding, short month name.
				format = new SimpleDateFormat("EEEE, d MMM");
				times1.setText("on "
						+ format.format(match.getStartDate().getTime()));

				stadium.setText("Stadium: " + match.getSiteName());
				scoreTeam1.setText(match.getScore1());
				scoreTeam2.setText(match.getScore2());
				showReferee();

				// con and sep belong to the pre-match panel, con1 and sep1 to the timeline; each
				// branch sets the pair it needs.
				con.setVisibility(View.VISIBLE);
				sep.setVisibility(View.VISIBLE);
				sep1.setVisibility(View.GONE);
			} else {
				// At or after kick-off the panel is hidden and the timeline drawn instead.
				con.setVisibility(View.GONE);
				sep.setVisibility(View.GONE);
				refresh();
			}

		}
		return view;
	}

	/**
	 * Rebuilds the timeline. The event table is emptied, then each event becomes one inflated row,
	 * shown on the left or right half by its alignment and filled with player, minute and icon by
	 * its type. If the list is null or empty, or anything throws, the error text shows and the
	 * timeline separator hides; on success the scores are refreshed and the pre-match panel is
	 * hidden.
	 */
	public static void refresh() {
		try {
			SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			timeEvent.setText("Match started at "
					+ format.format(match.getStartDate().getTime()));
			// Cleared first so repeated calls replace rows rather than append to them.
			LinearLayout ll = (LinearLayout) view.findViewById(R.id.table);

			if (ll != null) {
				ll.removeAllViews();
			}

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (data != null && !data.isEmpty()) {
				for (int i = 0; i < data.size(); i++) {
					View rowView;
					// Inflated without a parent; addView below gives it layout params.
					rowView = inflater.inflate(R.layout.rowview_event, null);
					LinearLayout left = (LinearLayout) rowView
							.findViewById(R.id.left);
					LinearLayout right = (LinearLayout) rowView
							.findViewById(R.id.right);
					TextView playerMessage;
					TextView playerName;
					TextView time;
					ImageView image;
					TextView playerName1;
					TextView time1;
					ImageView image1;

					playerMessage = (TextView) rowView
							.findViewById(R.id.textView1);
					playerName = (TextView) rowView
							.findViewById(R.id.playerName);
					time = (TextView) rowView.findViewById(R.id.time);
					image = (ImageView) rowView.findViewById(R.id.imageView1);
					playerName1 = (TextView) rowView
							.findViewById(R.id.playerName1);
					time1 = (TextView) rowView.findViewById(R.id.time1);
					image1 = (ImageView) rowView.findViewById(R.id.imageView2);

					// Left events use playerName, time and image; right events use the views whose
					// ids end in 1.
					if (data.get(i).isLeftAlignment()) {
						left.setVisibility(View.VISIBLE);
						right.setVisibility(View.GONE);
					} else {
						left.setVisibility(View.GONE);
						right.setVisibility(View.VISIBLE);
					}
					// Half-time overrides the alignment: both halves hide and only the message
					// line, holding the event's name, shows.
					if (data.get(i).getType() == Constants.HALF_TIME) {
						playerMessage.setText(data.get(i).getName());
						left.setVisibility(View.GONE);
						right.setVisibility(View.GONE);
						playerMessage.setVisibility(View.VISIBLE);
					} else if (data.get(i).getType() == Constants.GOAL) {
						playerMessage.setVisibility(View.GONE);
						if (data.get(i).isLeftAlignment()) {
							playerName.setText(data.get(i).getPlayerName());
							// The minute gets a trailing apostrophe, so "45" shows as 45'.
							time.setText(data.get(i).getTime() + "'");
							image.setImageResource(R.drawable.ic_goal);
						} else {
							playerName1.setText(data.get(i).getPlayerName());
							time1.setText(data.get(i).getTime() + "'");
							image1.setImageResource(R.drawable.ic_goal);
						}
					} else if (data.get(i).getType() == Constants.RED_CARD) {
						playerMessage.setVisibility(View.GONE);
						if (data.get(i).isLeftAlignment()) {
							playerName.setText(data.get(i).getPlayerName());
							time.setText(data.get(i).getTime() + "'");
							image.setImageResource(R.drawable.ic_cardr);
						} else {
							playerName1.setText(data.get(i).getPlayerName());
							time1.setText(data.get(i).getTime() + "'");
							image1.setImageResource(R.drawable.ic_cardr);
						}
					} else if (data.get(i).getType() == Constants.YELLOW_CARD) {
						playerMessage.setVisibility(View.GONE);
						if (data.get(i).isLeftAlignment()) {
							playerName.setText(data.get(i).getPlayerName());
							time.setText(data.get(i).getTime() + "'");
							image.setImageResource(R.drawable.ic_cardy);
						} else {
							playerName1.setText(data.get(i).getPlayerName());
							time1.setText(data.get(i).getTime() + "'");
							image1.setImageResource(R.drawable.ic_cardy);
						}
					} else if (data.get(i).getType() == Constants.SUBSTITUTION) {
						playerMessage.setVisibility(View.GONE);
						if (data.get(i).isLeftAlignment()) {
							playerName.setText(data.get(i).getPlayerName());
							time.setText(data.get(i).getTime() + "'");
							image.setImageResource(R.drawable.ic_subs);
						} else {
							playerName1.setText(data.get(i).getPlayerName());
							time1.setText(data.get(i).getTime() + "'");
							image1.setImageResource(R.drawable.ic_subs);
						}
					}

					// A row whose name and player name are both empty is built but never added.
					if (data.get(i).getName().length() != 0
							|| data.get(i).getPlayerName().length() != 0) {
						ll.addView(rowView);
					}

				}
				// Reached only on the non-empty path, after every row is processed.
				err.setVisibility(View.GONE);
				scoreTeam1.setText(match.getScore1());
				scoreTeam2.setText(match.getScore2());
				con1.setVisibility(View.VISIBLE);
				sep1.setVisibility(View.VISIBLE);

				con.setVisibility(View.GONE);
				sep.setVisibility(View.GONE);
			} else {
				err.setVisibility(View.VISIBLE);
				sep1.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			// Any failure in setup or in the rows falls back to the error text.
			e.printStackTrace();
			err.setVisibility(View.VISIBLE);
			sep1.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the first official whose position equals "referee" (any case) is shown. If there is
	 * none, the label keeps its text.
	 */
	private static void showReferee() {
		// With a null officials list the label keeps its text.
		if (match.getOfficials() != null)
			for (int i = 0; i < match.getOfficials().size(); i++) {
				if (match.getOfficials().get(i).getPos()
						.equalsIgnoreCase("referee")) {
					referee.setText("Referee: "
							+ match.getOfficials().get(i).getName()
							+ "\n");
					break;
				}
			}
	}

	/**
	 * Fills both manager labels and the referee. Calls made before onCreateView, or with no match,
	 * only print the exception.
	 */
	public static void refreshTeam() {
		try {
			manager1.setText("Team Manager: "
					+ match.getTeamA().getCoach());
			manager2.setText("Team Manager: "
					+ match.getTeamB().getCoach());
			// The referee is filled here too, since onCreateView sets it only on the pre-match
			// path.
			showReferee();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		// Returning false leaves the touch to other handlers.
		return false;
	}

	/**
	 * The match is kept in the static field, not in the arguments bundle, which stays empty. Its
	 * timeline starts empty.
	 */
	public static MatchEvents newInstance(Match matchObj) {
		MatchEvents f = new MatchEvents();

		Bundle args = new Bundle();
		f.setArguments(args);
		// Being static, this replaces the match for every existing instance, not only the new one.
		match = matchObj;
		// A fresh list, so events of an earlier match are never drawn for this one.
		data = new ArrayList<Event>();

		return f;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.t1) {
			// The team reaches TeamDetail through its static field, not Intent extras, and is
			// tagged with the match's league first; setLeague changes the same object the match
			// holds.
			TeamDetail.teamObj = match.getTeamA();
			TeamDetail.teamObj.setLeague(match.getLeague());
			startActivity(new Intent(getActivity(), TeamDetail.class));
			// Custom enter and leave animations replace the default transition.
			getActivity().overridePendingTransition(R.anim.anim_enter,
					R.anim.anim_leave);
		} else if (v.getId() == R.id.t2) {
			TeamDetail.teamObj = match.getTeamB();
			TeamDetail.teamObj.setLeague(match.getLeague());
			startActivity(new Intent(getActivity(), TeamDetail.class));
			getActivity().overridePendingTransition(R.anim.anim_enter,
					R.anim.anim_leave);
		}
	}

}
