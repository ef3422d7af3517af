/*
 * Shows one day's matches as rows grouped by league, inside a support-library fragment.
 * newInstance puts the match list and day into static fields. onCreateView inflates the page,
 * stores the activity and this fragment in more static fields, and calls init to build one row per
 * match. Because all state is static, every instance shares whatever the latest newInstance,
 * refresh or onCreateView call left. Tapping a row opens MatchDetail with that match; tapping its
 * alarm button passes the match to RemindersMenu and opens the drawer's secondary menu.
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

public class FourthDay extends Fragment implements View.OnTouchListener{
	/**
	 * These fields are static, so all instances share them. init overwrites the row widget fields
	 * for each row it builds, so afterwards they hold only the last row's widgets.
	 */
	private static View view;
	private static RelativeLayout group, parent;
	private static Button alarm;
	private static TextView league, time, teamA, teamB, err;
	private static View sep;
	/**
	 * Row shading toggle: 1 means the next row is white and 0 means it is green. init flips it
	 * after each row and sets it back to 1 at each league change.
	 */
	private static int count = 1;
	private static ArrayList<Match> data;
	private static Context context;
	private static Fragment self;
	private static Calendar date;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.page, container, false);
		context = getActivity();
		self=this;
		// Resetting count here makes each rebuild start with a white row, whatever the previous
		// build left behind.
		count = 1;
		init();
		err = (TextView) view.findViewById(R.id.err);
		// date has to be set by newInstance before the view is created. The text shows its
		// abbreviated month and its day of month.
		err.setText("No Matches " + new SimpleDateFormat("MMM dd").format(date.getTime()));
		if (data!=null&&!data.isEmpty()) {
			err.setVisibility(View.GONE);
		}else{
			err.setVisibility(View.VISIBLE);
		}
		return view;
	}
	
	/**
	 * This uses the context and self stored by the last onCreateView. Detaching and reattaching
	 * rebuilds the view through onCreateView with the new list. The rebuild stays off the back
	 * stack, so Back leaves the screen.
	 */
	public static void refresh(ArrayList<Match> matches){
    	// The list is replaced before the transaction, so the onCreateView that the reattach runs
    	// builds its rows from the new matches.
    	data =  matches;
    	FragmentTransaction ft=((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
    	ft.detach(self);
    	ft.attach(self);
    	ft.commit();
    }

    /**
     * When data is null or empty this adds nothing, and only the message from onCreateView shows.
     * Otherwise it clears the table container and adds one row per match, in list order.
     */
    private static void init() {
    	if (data!=null) {
    		if (!data.isEmpty()) {
    			
    			SimpleDateFormat format = new SimpleDateFormat("HH:mm");
    			LinearLayout con = (LinearLayout) view.findViewById(R.id.table);
    			if (con!=null) {
    				con.removeAllViews();
    			}
    			LayoutInflater inflater = (LayoutInflater) context
    					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    			for (int i = 0; i < data.size(); i++) {
    				View v = inflater.inflate(R.layout.row_match, null);
    				alarm = (Button) v.findViewById(R.id.alarm);
    				group = (RelativeLayout) v.findViewById(R.id.group);
    				parent = (RelativeLayout) v.findViewById(R.id.r1);
    				league = (TextView) v.findViewById(R.id.textView1);
    				time = (TextView) v.findViewById(R.id.textView2);
    				teamA = (TextView) v.findViewById(R.id.textView3);
    				teamB = (TextView) v.findViewById(R.id.textView4);
    				sep = v.findViewById(R.id.sep);
    				// A league header shows on the first row and on any row whose league name
    				// differs from the row before it. Consecutive matches of one league therefore
    				// share a single header.
    				if ((i-1) >= 0) {
    					if (data.get(i).getLeague().getName().equals(data.get(i-1).getLeague().getName())) {
    						group.setVisibility(View.GONE);
    					}else{
    						group.setVisibility(View.VISIBLE);
    					}
    				}else{
    					group.setVisibility(View.VISIBLE);
    				}
    				teamA.setText(data.get(i).getTeamA().getName());
    				teamB.setText(data.get(i).getTeamB().getName());
    				league.setText(data.get(i).getLeague().getName());
    				time.setText(format.format(data.get(i).getStartDate().getTime()));
    				
    				// Example with leagues A, A, B. Row 0 sees count 1, turns white and sets count
    				// to 0. Row 1 sees 0, turns green and sets count to 1. The league change then
    				// keeps count at 1, so row 2 is white again.
    				if (count == 0) {
    					count = 1;
    					parent.setBackgroundColor(context.getResources().getColor(R.color.row_bg_green));
    					time.setBackgroundColor(context.getResources().getColor(R.color.time_green2));
    				}else{
    					count = 0;
    					parent.setBackgroundColor(Color.WHITE);
    					time.setBackgroundColor(context.getResources().getColor(R.color.time_green1));
    				}
    				// The separator shows after the last row of each league run. For the final
    				// row, the check below overrides this GONE and shows it.
    				if ((i+1)==data.size()) {
    					sep.setVisibility(View.GONE);
    				}
    				else if (!data.get(i+1).getLeague().getName().equals(data.get(i).getLeague().getName())) {
    					sep.setVisibility(View.VISIBLE);
    					count = 1;
    				} else {
    					sep.setVisibility(View.GONE);
    				}
    				if (i == data.size()-1) {
    					sep.setVisibility(View.VISIBLE);
    				}
    				// The row's index is stored as its tag so the click listener can find its
    				// match. The tag is read back through toString and parseInt.
    				parent.setTag(i);
    				parent.setOnClickListener(new View.OnClickListener() {
    					
    					@Override
    					public void onClick(View v) {
    						int pos = Integer.parseInt(v.getTag().toString());
    						MatchDetail.match=data.get(pos);
    						context.startActivity(new Intent(context, MatchDetail.class));
    						((Activity)context).overridePendingTransition(R.anim.anim_enter, R.anim.anim_leave);
    					}
    				});
    				
    				alarm.setTag(i);
    				alarm.setOnClickListener(new View.OnClickListener() {
    					
    					@Override
    					public void onClick(View v) {
    						int pos = Integer.parseInt(v.getTag().toString());
    						RemindersMenu.match=data.get(pos);
    						RemindersMenu.refresh(data.get(pos));
    						Home.drawer.showSecondaryMenu();
    					}
    				});
    				
    				// The alarm button is hidden once the current time is past the match start, so
    				// reminders can only be set for matches still to come.
    				Calendar today = Calendar.getInstance();
    				
    				if ( today.after(data.get(i).getStartDate()) ) {
    					alarm.setVisibility(View.INVISIBLE);
    				}else{
    					alarm.setVisibility(View.VISIBLE);
    				}
    					
    				con.addView(v);
    			}
    		}
    	}
		
	}
    /**
     * The arguments bundle stays empty. The matches and day go into the static fields, so creating
     * another instance replaces them for every instance.
     */
    public static FourthDay newInstance(ArrayList<Match> matches, Calendar day) {
    	FourthDay f = new FourthDay();
		Bundle args = new Bundle();
		f.setArguments(args);
		data = matches;
		date=day;
		return f;
	}

    
	/**
	 * Returning false leaves touch events unconsumed, so normal view handling still receives them.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
