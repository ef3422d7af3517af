/*
 * Lists one day's matches grouped by league, and each row opens either the match details or the
 * reminders drawer. newInstance stores the match list and the day in static fields before the
 * fragment is shown, and onCreateView builds the rows from them through init. refresh swaps in a
 * new list, then detaches and reattaches the fragment so that onCreateView runs again and rebuilds
 * the table. All state is static, including the views and the row-shading flag count, so every
 * instance of this class shares it.
 */
package landator.soccer.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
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

public class SixthDay extends Fragment implements View.OnTouchListener
{
	private static View view,sep;
	private static ArrayList<Match> data;
	private static Context context;
	private static TextView league, time,err;
	private static TextView teamA, teamB;
	private static RelativeLayout group, parent;
	private static Calendar date;
	private static Fragment self;

	private static Button alarm;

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
		self = this;
		// count drives the alternating shading. At 1 a row is white and count flips to 0; at 0 a
		// row is green and count flips back to 1. Resetting it here makes each build start with a
		// white row.
		count = 1;
		init();
		err = (TextView) view.findViewById(R.id.err);
		// date comes from newInstance, which must run first. The message shows the short month
		// name and the day of the month.
		err.setText("No Matches "+new SimpleDateFormat("MMM dd").format(date.getTime()));
		if (data != null && !data.isEmpty())
		{
			err.setVisibility(View.GONE);
		} else
		{
			err.setVisibility(View.VISIBLE);
		}
		
		return view;
	}

	public static void refresh(ArrayList<Match> matches)
	{
		data = matches;
		// context and self are set in onCreateView, so refresh works only after the fragment has
		// been created once.
		FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		// Detaching and then reattaching in one transaction recreates the view, which reruns
		// onCreateView and so init with the new data.
		ft.detach(self);
		ft.attach(self);
		ft.commit();
	}

	private static void init()
	{
		// With no matches the table stays as freshly inflated, and onCreateView shows the error
		// text instead.
		if (data == null || data.isEmpty())
		{
			return;
		}
		final SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		final LinearLayout con = (LinearLayout) view.findViewById(R.id.table);
		if(con != null)
			con.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View row;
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
			// A league header shows on the first row and on each row whose league name differs
			// from the row before. Matches of one league must therefore be adjacent to share a
			// header; leagues A, A, B give headers on rows 0 and 2.
			if (i - 1 < 0 || !(data.get(i).getLeague().getName()).equals(data.get(i - 1).getLeague().getName()))
			{
				group.setVisibility(View.VISIBLE);
			} else
			{
				group.setVisibility(View.GONE);
			}
			teamA.setText(data.get(i).getTeamA().getName());
			teamB.setText(data.get(i).getTeamB().getName());
			league.setText(data.get(i).getLeague().getName());
			time.setText(format.format(data.get(i).getStartDate().getTime()));
			
			if(count == 0)
			{
				SixthDay.count = 1;
				parent.setBackgroundColor(context.getResources().getColor(R.color.row_bg_green));
				time.setBackgroundColor(context.getResources().getColor(R.color.time_green2));
			}
			else
			{
				SixthDay.count = 0;
				parent.setBackgroundColor(Color.WHITE);
				time.setBackgroundColor(context.getResources().getColor(R.color.time_green1));
			}
			// A separator goes below a row whose next row is in another league, and count returns
			// to 1 so that league's first row is white. For example, rows in A, A, B shade white,
			// green, white.
			if(i+1 != data.size() && !((data.get(i+1).getLeague().getName()).equals(data.get(i).getLeague().getName())))
			{
				sep.setVisibility(View.VISIBLE);
				count = 1;
			}
			else
			{
				sep.setVisibility(View.GONE);
			}
			// The last row always gets a separator as well.
			if(i == data.size()-1)
			{
				sep.setVisibility(View.VISIBLE);
			}
			// The row's index is stored as its tag. The listener reads it at click time and looks
			// it up in the static data, which by then holds whatever list was last set.
			parent.setTag(i);
			parent.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					int i = Integer.parseInt(v.getTag().toString());
					// MatchDetail reads the selected match from this static field once it starts.
					MatchDetail.match = data.get(i);
					context.startActivity(new Intent(context,MatchDetail.class));
					((Activity)context).overridePendingTransition(R.anim.anim_enter, R.anim.anim_leave);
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
					RemindersMenu.refresh(data.get(i));
					Home.drawer.showSecondaryMenu();
				}
			});
			// Once the start time has passed, the reminder button is hidden. INVISIBLE keeps its
			// space, so the row layout does not shift.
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

	public static SixthDay newInstance(ArrayList<Match> matches, Calendar day)
	{
		SixthDay f = new SixthDay();
		Bundle b = new Bundle();
		f.setArguments(b);
		SixthDay.data = matches;
		SixthDay.date = day;
		return f;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return false;
	}

	private static int count = 1;
	
}
