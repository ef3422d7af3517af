/*
 * newInstance stores the match list statically, and both onCreateView and refresh hand a list to
 * init. init clears the table and rebuilds every row in place rather than recreating the fragment.
 * Each row gets a day-label header, alternating shading and league-based separators. Tapping the
 * row opens match details, and the alarm button opens reminders. Views, data and the shading flag
 * count are static, so all instances share them.
 */
package landator.soccer.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import landator.soccer.app.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Lists matches grouped under day labels, for team and league screens. The reminder button opens
 * the drawer of the screen it is on. newInstance must run before onCreateView.
 */
public class StandalonePage extends Fragment implements View.OnTouchListener
{
	private static View view;
	private static ArrayList<Match> data;
	private static Context context;
	private static TextView league, time,err;
	private static TextView teamA, teamB;
	private static RelativeLayout group, parent;
	private static Button alarm;
	private static View sep;
	/**
	 * Stores the list for the next onCreateView; the argument bundle is left empty.
	 */
	public static StandalonePage newInstance(ArrayList<Match> matches, boolean fromTeamScreen)
	{
		StandalonePage f = new StandalonePage();
		Bundle b = new Bundle();
		f.setArguments(b);
		StandalonePage.data = matches;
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
		view = inflater.inflate(R.layout.page, container, false);
		context = getActivity();
		init(data);
		return view;
	}

	@SuppressLint("SimpleDateFormat")
	private static void init(ArrayList<Match> data)
	{
		// Keeps the static field in step, because the click listeners look up rows by index in the
		// static data.
		StandalonePage.data = data;
		if (data != null && !data.isEmpty())
		{
			String previousRowTime = "";
			
			SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			SimpleDateFormat format1 = new SimpleDateFormat("dd MMM yyyy");
			final LinearLayout con = (LinearLayout) view.findViewById(R.id.table);
			if(con != null)
				con.removeAllViews();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View row;
			String newRowTime = "";
			for (int i = 0; i < data.size(); i++)
			{
				row = inflater.inflate(R.layout.row_match, null);
				alarm = (Button) row.findViewById(R.id.alarm);
				group = (RelativeLayout) row.findViewById(R.id.group);
				parent = (RelativeLayout) row.findViewById(R.id.r1);
				league = (TextView) row.findViewById(R.id.textView1);
				time = (TextView) row.findViewById(R.id.textView2);
				teamA = (TextView) row.findViewById(R.id.textView3);
				teamB = (TextView) row.findViewById(R.id.textView4);
				
				sep = row.findViewById(R.id.sep);
				// Each row's label is Today, Tomorrow or Yesterday according to the Util checks.
				// Otherwise it is the date as day, short month and four-digit year.
				if (Util.isToday(data.get(i).getStartDate()))
				{
					newRowTime = "Today";		
				} else if (Util.isTomorrow(data.get(i).getStartDate()))
				{
					newRowTime = "Tomorrow";
				} else if (Util.isYesterday(data.get(i).getStartDate()))
				{
					newRowTime = "Yesterday";
				} else
				{
					newRowTime = format1.format(data.get(i).getStartDate().getTime());
				}
				league.setText(newRowTime);
				league.setVisibility(View.VISIBLE);
				// The header shows only when the label differs from the previous row's label, so
				// matches must be in day order to share one header. Labels Today, Today, Tomorrow
				// give headers on rows 0 and 2.
				if (previousRowTime.equals(newRowTime))
				{
					group.setVisibility(View.GONE);
				} else
				{
					group.setVisibility(View.VISIBLE);
				}
				previousRowTime = newRowTime;
				teamA.setText(data.get(i).getTeamA().getName());
				teamB.setText(data.get(i).getTeamB().getName());
				time.setText(format.format(data.get(i).getStartDate().getTime()));
				// count is static and is not reset in init, so the first row's shade follows from
				// where the previous build left off. A league change below resets it to 1, which
				// makes the next row white.
				if(count == 0)
				{
					StandalonePage.count = 1;
					parent.setBackgroundColor(context.getResources().getColor(R.color.row_bg_green));
					time.setBackgroundColor(context.getResources().getColor(R.color.time_green2));
				}
				else
				{
					StandalonePage.count = 0;
					parent.setBackgroundColor(Color.WHITE);
					time.setBackgroundColor(context.getResources().getColor(R.color.time_green1));
				}
				// Separators follow league changes, not day changes, and the last row gets one as
				// well.
				if(i+1 != data.size() && !((data.get(i+1).getLeague().getName()).equals(data.get(i).getLeague().getName())))
				{
					sep.setVisibility(View.VISIBLE);
					count = 1;
				}
				else
				{
					sep.setVisibility(View.GONE);
				}
				if(i == data.size()-1)
				{
					sep.setVisibility(View.VISIBLE);
				}
				parent.setTag(i);
				parent.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						int i = Integer.parseInt(v.getTag().toString());
						MatchDetail.match = data.get(i);
						context.startActivity(new Intent(context, MatchDetail.class));
						((Activity) context).overridePendingTransition(R.anim.anim_enter, R.anim.anim_leave);
					}
				});
				alarm.setTag(i);
				alarm.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						int i = Integer.parseInt(v.getTag().toString());
						RemindersMenu.match = data.get(i);
						RemindersMenu.refresh(v.getContext(), data.get(i));
						// The drawer belongs to the hosting activity. A TeamDetail host is used
						// directly, and any other host is cast to LeagueDetails, so a host of a
						// different type would throw ClassCastException.
						if(v.getContext() instanceof TeamDetail)
						{
							((TeamDetail) v.getContext()).drawer.showSecondaryMenu();
						}
						else
						{
							((LeagueDetails) v.getContext()).drawer.showSecondaryMenu();
						}
					}
				});
				// Matches that have already started lose the reminder button; INVISIBLE keeps its
				// space.
				if(Calendar.getInstance().after(data.get(i).getStartDate()))
				{
					alarm.setVisibility(View.INVISIBLE);
				}
				else
				{
					alarm.setVisibility(View.VISIBLE);
				}
				con.addView(row);
			}
		}
		err = (TextView) view.findViewById(R.id.err);
		// A null list and an empty list get different messages, and either one makes the message
		// visible.
		if(data == null)
		{
			err.setText("No Matches Available");
		}
		else
			err.setText("No matches available from last month to next month");
		if (data != null && !data.isEmpty())
		{
			err.setVisibility(View.GONE);
		} 
		else
		{
			err.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rebuilds the rows in place. view and context come from an earlier onCreateView, which must
	 * already have run.
	 */
	public static void refresh(ArrayList<Match> data)
	{
		init(data);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return false;
	}

	private static int count = 1;
}
