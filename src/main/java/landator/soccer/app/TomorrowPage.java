/*
 * Shows tomorrow's matches as rows built by hand inside the inflated page, one row per match,
 * grouped under league headers. newInstance or refresh stores the list in a static field.
 * onCreateView records the view, activity and fragment in statics and calls init, which inflates,
 * fills and wires a row for each match. refresh reuses the stored activity and fragment to detach
 * and reattach, so onCreateView and init run again on the new list. A row click opens the match
 * detail screen and an alarm click opens the reminders side menu, each handing the match over
 * through a static field.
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

public class TomorrowPage extends Fragment implements View.OnTouchListener {

    /**
     * Every field is static and shared by all instances, so refresh and the click handlers act on
     * whichever instance last ran onCreateView.
     */
    private static ArrayList<Match> data;
    private static View view;
    private static Context context;
    private static Button alarm;
    private static TextView league, time, teamA, teamB, err;
    private static RelativeLayout group, parent;
    private static View sep;
    private static Fragment self;
    /**
     * Colour phase for the next row: 1 gives white, 0 gives green. onCreateView resets it to 1, so
     * each build starts white.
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
        // init reads view and context, so it must run after both are set above.
        init();

        err = (TextView) view.findViewById(R.id.err);
        err.setText("No Matches Tomorrow");
        if (data != null && !data.isEmpty()) {
            err.setVisibility(View.GONE);
        } else {
            err.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Call this only after onCreateView has run, because it casts the stored context and detaches
     * the stored self. The rebuild stays off the back stack.
     */
    public static void refresh(ArrayList<Match> data) {

        TomorrowPage.data = data;
        // detach and re-attach so onCreateView rebuilds the list
        FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        ft.detach(self);
        ft.attach(self);
        ft.commit();

    }

    private static void init() {
        if (data != null && !data.isEmpty()) {
            // Start times print in 24-hour form such as 19:45, in the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");

            LinearLayout con = (LinearLayout) view.findViewById(R.id.table);
            if (con != null) {
                con.removeAllViews();
            }

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View convertView = null;
            for (int i = 0; i < data.size(); i++) {
                // Each match gets a freshly inflated row, and the static widget fields are
                // repointed at its views.
                convertView = inflater.inflate(R.layout.row_match, null);

                alarm = (Button) convertView.findViewById(R.id.alarm);
                group = (RelativeLayout) convertView.findViewById(R.id.group);
                parent = (RelativeLayout) convertView.findViewById(R.id.r1);
                league = (TextView) convertView.findViewById(R.id.textView1);
                time = (TextView) convertView.findViewById(R.id.textView2);
                teamA = (TextView) convertView.findViewById(R.id.textView3);
                teamB = (TextView) convertView.findViewById(R.id.textView4);
                sep = convertView.findViewById(R.id.sep);

                // The league header shows only on the first row of a run with the same league
                // name: for leagues A, A, B it shows on rows 0 and 2.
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
                    // With count starting at 1, leagues A, A, B give white, green, white. Row 0
                    // takes the else branch and sets 0, row 1 comes here and sets 1, and the
                    // league change after row 1 keeps 1, so B opens white.
                    count++;

                    parent.setBackgroundColor(context.getResources().getColor(R.color.row_bg_green));
                    time.setBackgroundColor(context.getResources().getColor(R.color.time_green2));
                } else {
                    count = 0;
                    parent.setBackgroundColor(Color.WHITE);
                    time.setBackgroundColor(context.getResources().getColor(R.color.time_green1));
                }

                // A separator shows below each league's last row. The check after this block also
                // shows it below the final row, which this test had hidden.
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
                        // The handler reads the static list at click time and recovers the index
                        // from the tag. MatchDetail receives the match through its static field
                        // before the activity starts.
                        MatchDetail.match = data.get(position);
                        context.startActivity(new Intent(context, MatchDetail.class));

                        ((Activity) context).overridePendingTransition(R.anim.anim_enter, R.anim.anim_leave);
                    }
                });

                alarm.setTag(i);

                alarm.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int position = Integer.parseInt(v.getTag().toString());
                        // RemindersMenu gets the match both in its static field and through
                        // refresh before the secondary drawer menu opens.
                        RemindersMenu.match = data.get(position);

                        RemindersMenu.refresh(data.get(position));
                        Home.drawer.showSecondaryMenu();
                    }
                });


                // Once the current time is past the start the alarm is hidden, but INVISIBLE keeps
                // its space in the layout.
                if (Calendar.getInstance().after(data.get(i).getStartDate())) {
                    alarm.setVisibility(View.INVISIBLE);
                } else
                    alarm.setVisibility(View.VISIBLE);
                con.addView(convertView);
            }
        }
    }

    /**
     * The arguments bundle stays empty and the list goes into the shared static field, so creating
     * a second instance replaces the data of the first.
     */
    public static TomorrowPage newInstance(ArrayList<Match> data) {
        TomorrowPage tomorrowPage = new TomorrowPage();
        Bundle args = new Bundle();
        tomorrowPage.setArguments(args);
        TomorrowPage.data = data;
        return tomorrowPage;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returning false leaves every touch event unconsumed.
        return false;
    }

}
