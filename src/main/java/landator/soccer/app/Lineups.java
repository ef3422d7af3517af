/*
 * Shows the starting lineups of one match inside an Android support Fragment, as two mirrored
 * formations of named, numbered and colored markers, together with the referee and linesmen. A
 * caller creates the fragment through newInstance, which stores the Match in a static field.
 * onCreateView then inflates the layout and calls initView, which reads that field. initView first
 * hides all fifty player markers, colors them by team, then walks each team's players and reveals
 * only the marker whose slot code matches the player's lineup slot. Any exception while filling
 * the markers or officials, or a null or empty player list for either team, collapses the lineup
 * views and shows the error text instead.
 */
package landator.soccer.app;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import landator.soccer.app.beans.Match;
import landator.soccer.app.beans.OfficialMember;
import landator.soccer.app.beans.Player;
import landator.soccer.app.util.ColorCircleButton;
import landator.soccer.app.util.Globals;
import landator.soccer.app.util.Util;

/**
 * Implements View.OnTouchListener, but its only handler returns false; all drawing work happens
 * once per view creation, in initView.
 */
public class Lineups extends Fragment implements View.OnTouchListener {

	/**
	 * Root of the inflated lineups layout; initView finds every child view through it, so it must
	 * be assigned in onCreateView before initView runs.
	 */
	private View view;
	/**
	 * Static, so it is shared by every Lineups instance and outlives any single fragment: the most
	 * recent newInstance call decides which match each later onCreateView draws. It must be set
	 * before the view is created, because initView dereferences it with no null check, first at
	 * the Globals.initColors call outside the try block.
	 */
	private static Match match;
	/**
	 * The view with id textView1; both failure paths in initView make it visible in place of the
	 * lineup.
	 */
	private TextView err;

	/**
	 * Adds nothing to the base Fragment setup; savedInstanceState is not read because the match
	 * comes only from the static field.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Runs each time the fragment's view is created, so the whole lineup is rebuilt from whatever
	 * the static match holds at that moment.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		view = inflater.inflate(R.layout.lineups, container, false);
		// err must be bound before initView, since the catch block and the empty-list check there
		// reveal it.
		err=(TextView) view.findViewById(R.id.textView1);
		initView();
		// By the time the root is returned, every marker's visibility and the error state have
		// been decided.
		return view;
	}

	/**
	 * Builds the screen in three passes: bind and hide every marker, color the markers by team,
	 * then reveal and fill the markers named by each player's lineup slot. All views are local
	 * variables, so nothing from one call is kept for the next except the static match.
	 */
	private void initView() {

		// l1, l2, c1, sep and sep1 are the containers and separators that both failure paths set
		// to GONE.
		LinearLayout l1 = (LinearLayout) view.findViewById(R.id.l1);
		LinearLayout l2 = (LinearLayout) view.findViewById(R.id.l2);
		// c1 is never made visible here; initView only hides it on failure.
		LinearLayout c1 = (LinearLayout) view.findViewById(R.id.c1);
		View sep = view.findViewById(R.id.sep);
		View sep1 = view.findViewById(R.id.sep1);
		// Only l1 and l2 are forced visible; c1, sep, sep1 and err keep the visibility the layout
		// gives them until a failure path changes it.
		l1.setVisibility(View.VISIBLE);
		l2.setVisibility(View.VISIBLE);

		// t1 and t2 are the team headers: they get the team color as background and the team name
		// as text, and both failure paths hide them.
		TextView t1 = (TextView) view.findViewById(R.id.team1);
		TextView t2 = (TextView) view.findViewById(R.id.team2);

		// These three labels keep their layout text unless a matching official is found below; the
		// Java names linesman1 and linesman2 are bound to the ids manager1 and manager2.
		TextView referee = (TextView) view.findViewById(R.id.referee);
		TextView linesman1 = (TextView) view.findViewById(R.id.manager1);
		TextView linesman2 = (TextView) view.findViewById(R.id.manager2);

		// Globals.initColors runs for both teams before getColor1 is read, so whatever it does to
		// the team objects is in place before the colors below are parsed.
		Globals.initColors(match.getTeamA());
		Globals.initColors(match.getTeamB());

		// These parses sit outside the try block: a color string that Color.parseColor cannot read
		// throws IllegalArgumentException out of onCreateView instead of reaching the error view.
		// color1 and color2 are then reused for every marker icon of team A and team B.
		int color1=Color.parseColor(match.getTeamA().getColor1());
		int color2=Color.parseColor(match.getTeamB().getColor1());
		// The header backgrounds parse the same getColor1 strings again, so each header always
		// matches its team's marker color.
		t1.setBackgroundColor(Color.parseColor(match.getTeamA().getColor1()));
		t2.setBackgroundColor(Color.parseColor(match.getTeamB().getColor1()));

		// Team names are set before the try, so the headers already hold them even when the catch
		// later hides t1 and t2.
		t1.setText(match.getTeamA().getName());
		t2.setText(match.getTeamB().getName());

		// Each marker is a triple of name text, number text and ColorCircleButton, all hidden here
		// so that only occupied slots appear later. Team A's triples 1 to 25 are filled by the
		// slot codes DM, LI, VR, VCR, VC, VCL, VL, VVR, VVL, VMR, VM, VML, MR, MCR, MC, MCL, ML,
		// AMR, AMC, AML, AR, SPR, SP, SPL, AL in that order. Each lookup is followed at once by
		// setVisibility outside the try, so an id the lineups layout does not contain makes
		// findViewById return null and onCreateView throw NullPointerException.
		TextView t1p1 = (TextView) view.findViewById(R.id.t1_p1);
		t1p1.setVisibility(View.INVISIBLE);
		TextView t1pos1 = (TextView) view.findViewById(R.id.t1_pos1);
		t1pos1.setVisibility(View.INVISIBLE);
		ColorCircleButton t1icon1 = (ColorCircleButton) view.findViewById(R.id.t1_icon1);
		t1icon1.setVisibility(View.INVISIBLE);
		TextView t1p2 = (TextView) view.findViewById(R.id.t1_p2);
		t1p2.setVisibility(View.INVISIBLE);
		TextView t1pos2 = (TextView) view.findViewById(R.id.t1_pos2);
		t1pos2.setVisibility(View.INVISIBLE);
		ColorCircleButton t1icon2 = (ColorCircleButton) view.findViewById(R.id.t1_icon2);
		t1icon2.setVisibility(View.INVISIBLE);
		// From here on team A's Java numbers trail the layout ids by one: t1p3 binds t1_p4, t1p4
		// binds t1_p5, and so on up to t1p25 bound to t1_p26, while the ids t1_p3, t1_pos3 and
		// t1_icon3 are never looked up. Changing either the names or the ids must keep this
		// pairing, or slots will fill the wrong places.
		TextView t1p3 = (TextView) view.findViewById(R.id.t1_p4);
		t1p3.setVisibility(View.INVISIBLE);
		TextView t1pos3 = (TextView) view.findViewById(R.id.t1_pos4);
		t1pos3.setVisibility(View.INVISIBLE);
		ColorCircleButton t1icon3 = (ColorCircleButton) view.findViewById(R.id.t1_icon4);
		t1icon3.setVisibility(View.INVISIBLE);
		TextView t1p4 = (TextView) view.findViewById(R.id.t1_p5);
		t1p4.setVisibility(View.INVISIBLE);
		TextView t1pos4 = (TextView) view.findViewById(R.id.t1_pos5);
		t1pos4.setVisibility(View.INVISIBLE);
		ColorCircleButton t1icon4 = (ColorCircleButton) view.findViewById(R.id.t1_icon5);
		t1icon4.setVisibility(View.INVISIBLE);
		TextView t1p5 = (TextView) view.findViewById(R.id.t1_p6);
		t1p5.setVisibility(View.INVISIBLE);
		TextView t1pos5 = (TextView) view.findViewById(R.id.t1_pos6);
		t1pos5.setVisibility(View.INVISIBLE);
		ColorCircleButton t1icon5 = (ColorCircleButton) view.findViewById(R.id.t1_icon6);
		t1icon5.setVisibility(View.INVISIBLE);
		TextView t1p6 = (TextView) view.findViewById(R.id.t1_p7);
		t1p6.setVisibility(View.INVISIBLE);
		TextView t1pos6 = (TextView) view.findViewById(R.id.t1_pos7);
		t1pos6.setVisibility(View.INVISIBLE);
		ColorCircleButton t1icon6 = (ColorCircleButton) view.findViewById(R.id.t1_icon7);
		t1icon6.setVisibility(View.INVISIBLE);
		TextView t1p7 = (TextView) view.findViewById(R.id.t1_p8);
		t1p7.setVisibility(View.INVISIBLE);
		TextView t1pos7 = (TextView) view.findViewById(R.id.t1_pos8);
		t1pos7.setVisibility(View.INVISIBLE);
		ColorCircleButton t1icon7 = (ColorCircleButton) view.findViewById(R.id.t1_icon8);
		t1icon7.setVisibility(View.INVISIBLE);
		TextView t1p8 = (TextView) view.findViewById(R.id.t1_p9);
		t1p8.setVisibility(View.INVISIBLE);
		TextView t1pos8 = (TextView) view.findViewById(R.id.t1_pos9);
		t1pos8.setVisibility(View.INVISIBLE);
		ColorCircleButton t1icon8 = (ColorCircleButton) view.findViewById(R.id.t1_icon9);
		t1icon8.setVisibility(View.INVISIBLE);
		TextView t1p9 = (TextView) view.findViewById(R.id.t1_p10);
		t1p9.setVisibility(View.INVISIBLE);
		TextView t1pos9 = (TextView) view.findViewById(R.id.t1_pos10);
		t1pos9.setVisibility(View.INVISIBLE);
		ColorCircleButton t1icon9 = (ColorCircleButton) view.findViewById(R.id.t1_icon10);
		t1icon9.setVisibility(View.INVISIBLE);
		TextView t1p10 = (TextView) view.findViewById(R.id.t1_p11);
		t1p10.setVisibility(View.INVISIBLE);
		TextView t1pos10 = (TextView) view.findViewById(R.id.t1_pos11);
		t1pos10.setVisibility(View.INVISIBLE);
		ColorCircleButton t1icon10 = (ColorCircleButton) view.findViewById(R.id.t1_icon11);
		t1icon10.setVisibility(View.INVISIBLE);
		TextView t1p11 = (TextView) view.findViewById(R.id.t1_p12);
		t1p11.setVisibility(View.INVISIBLE);
		TextView t1pos11 = (TextView) view.findViewById(R.id.t1_pos12);
		t1pos11.setVisibility(View.INVISIBLE);
		ColorCircleButton t1icon11 = (ColorCircleButton) view.findViewById(R.id.t1_icon12);
		t1icon11.setVisibility(View.INVISIBLE);
		TextView t1p12 = (TextView) view.findViewById(R.id.t1_p13);
		t1p12.setVisibility(View.INVISIBLE);
		TextView t1pos12 = (TextView) view.findViewById(R.id.t1_pos13);
		t1pos12.setVisibility(View.INVISIBLE);
		ColorCircleButton t1icon12 = (ColorCircleButton) view.findViewById(R.id.t1_icon13);
		t1icon12.setVisibility(View.INVISIBLE);
		TextView t1p13 = (TextView) view.findViewById(R.id.t1_p14);
		t1p13.setVisibility(View.INVISIBLE);
		TextView t1pos13 = (TextView) view.findViewById(R.id.t1_pos14);
		t1pos13.setVisibility(View.INVISIBLE);
		ColorCircleButton t1icon13 = (ColorCircleButton) view.findViewById(R.id.t1_icon14);
		t1icon13.setVisibility(View.INVISIBLE);
		TextView t1p14 = (TextView) view.findViewById(R.id.t1_p15);
		t1p14.setVisibility(View.INVISIBLE);
		TextView t1pos14 = (TextView) view.findViewById(R.id.t1_pos15);
		t1pos14.setVisibility(View.INVISIBLE);
		ColorCircleButton t1icon14 = (ColorCircleButton) view.findViewById(R.id.t1_icon15);
		t1icon14.setVisibility(View.INVISIBLE);
		TextView t1p15 = (TextView) view.findViewById(R.id.t1_p16);
		t1p15.setVisibility(View.INVISIBLE);
		TextView t1pos15 = (TextView) view.findViewById(R.id.t1_pos16);
		t1pos15.setVisibility(View.INVISIBLE);
		ColorCircleButton t1icon15 = (ColorCircleButton) view.findViewById(R.id.t1_icon16);
		t1icon15.setVisibility(View.INVISIBLE);
		TextView t1p16 = (TextView) view.findViewById(R.id.t1_p17);
		t1p16.setVisibility(View.INVISIBLE);
		TextView t1pos16 = (TextView) view.findViewById(R.id.t1_pos17);
		t1pos16.setVisibility(View.INVISIBLE);
		ColorCircleButton t1icon16 = (ColorCircleButton) view.findViewById(R.id.t1_icon17);
		t1icon16.setVisibility(View.INVISIBLE);
		TextView t1p17 = (TextView) view.findViewById(R.id.t1_p18);
		t1p17.setVisibility(View.INVISIBLE);
		TextView t1pos17 = (TextView) view.findViewById(R.id.t1_pos18);
		t1pos17.setVisibility(View.INVISIBLE);
		ColorCircleButton t1icon17 = (ColorCircleButton) view.findViewById(R.id.t1_icon18);
		t1icon17.setVisibility(View.INVISIBLE);
		TextView t1p18 = (TextView) view.findViewById(R.id.t1_p19);
		t1p18.setVisibility(View.INVISIBLE);
		TextView t1pos18 = (TextView) view.findViewById(R.id.t1_pos19);
		t1pos18.setVisibility(View.INVISIBLE);
		ColorCircleButton t1icon18 = (ColorCircleButton) view.findViewById(R.id.t1_icon19);
		t1icon18.setVisibility(View.INVISIBLE);
		TextView t1p19 = (TextView) view.findViewById(R.id.t1_p20);
		t1p19.setVisibility(View.INVISIBLE);
		TextView t1pos19 = (TextView) view.findViewById(R.id.t1_pos20);
		t1pos19.setVisibility(View.INVISIBLE);
		ColorCircleButton t1icon19 = (ColorCircleButton) view.findViewById(R.id.t1_icon20);
		t1icon19.setVisibility(View.INVISIBLE);
		TextView t1p20 = (TextView) view.findViewById(R.id.t1_p21);
		t1p20.setVisibility(View.INVISIBLE);
		TextView t1pos20 = (TextView) view.findViewById(R.id.t1_pos21);
		t1pos20.setVisibility(View.INVISIBLE);
		ColorCircleButton t1icon20 = (ColorCircleButton) view.findViewById(R.id.t1_icon21);
		t1icon20.setVisibility(View.INVISIBLE);
		TextView t1p21 = (TextView) view.findViewById(R.id.t1_p22);
		t1p21.setVisibility(View.INVISIBLE);
		TextView t1pos21 = (TextView) view.findViewById(R.id.t1_pos22);
		t1pos21.setVisibility(View.INVISIBLE);
		ColorCircleButton t1icon21 = (ColorCircleButton) view.findViewById(R.id.t1_icon22);
		t1icon21.setVisibility(View.INVISIBLE);
		TextView t1p22 = (TextView) view.findViewById(R.id.t1_p23);
		t1p22.setVisibility(View.INVISIBLE);
		TextView t1pos22 = (TextView) view.findViewById(R.id.t1_pos23);
		t1pos22.setVisibility(View.INVISIBLE);
		ColorCircleButton t1icon22 = (ColorCircleButton) view.findViewById(R.id.t1_icon23);
		t1icon22.setVisibility(View.INVISIBLE);
		TextView t1p23 = (TextView) view.findViewById(R.id.t1_p24);
		t1p23.setVisibility(View.INVISIBLE);
		TextView t1pos23 = (TextView) view.findViewById(R.id.t1_pos24);
		t1pos23.setVisibility(View.INVISIBLE);
		ColorCircleButton t1icon23 = (ColorCircleButton) view.findViewById(R.id.t1_icon24);
		t1icon23.setVisibility(View.INVISIBLE);
		TextView t1p24 = (TextView) view.findViewById(R.id.t1_p25);
		t1p24.setVisibility(View.INVISIBLE);
		TextView t1pos24 = (TextView) view.findViewById(R.id.t1_pos25);
		t1pos24.setVisibility(View.INVISIBLE);
		ColorCircleButton t1icon24 = (ColorCircleButton) view.findViewById(R.id.t1_icon25);
		t1icon24.setVisibility(View.INVISIBLE);
		TextView t1p25 = (TextView) view.findViewById(R.id.t1_p26);
		t1p25.setVisibility(View.INVISIBLE);
		TextView t1pos25 = (TextView) view.findViewById(R.id.t1_pos26);
		t1pos25.setVisibility(View.INVISIBLE);
		// Team A's last triple, bound to t1_p26, t1_pos26 and t1_icon26; the AL branch of the
		// first loop fills it.
		ColorCircleButton t1icon25 = (ColorCircleButton) view.findViewById(R.id.t1_icon26);
		t1icon25.setVisibility(View.INVISIBLE);

		// Team B's ids follow its Java numbers one to one, from t2_p1 to t2_p25; which slot code
		// shows in each number is reversed relative to team A in the second loop.
		TextView t2p1 = (TextView) view.findViewById(R.id.t2_p1);
		t2p1.setVisibility(View.INVISIBLE);
		TextView t2pos1 = (TextView) view.findViewById(R.id.t2_pos1);
		t2pos1.setVisibility(View.INVISIBLE);
		ColorCircleButton t2icon1 = (ColorCircleButton) view.findViewById(R.id.t2_icon1);
		t2icon1.setVisibility(View.INVISIBLE);
		TextView t2p2 = (TextView) view.findViewById(R.id.t2_p2);
		t2p2.setVisibility(View.INVISIBLE);
		TextView t2pos2 = (TextView) view.findViewById(R.id.t2_pos2);
		t2pos2.setVisibility(View.INVISIBLE);
		ColorCircleButton t2icon2 = (ColorCircleButton) view.findViewById(R.id.t2_icon2);
		t2icon2.setVisibility(View.INVISIBLE);
		TextView t2p3 = (TextView) view.findViewById(R.id.t2_p3);
		t2p3.setVisibility(View.INVISIBLE);
		TextView t2pos3 = (TextView) view.findViewById(R.id.t2_pos3);
		t2pos3.setVisibility(View.INVISIBLE);
		ColorCircleButton t2icon3 = (ColorCircleButton) view.findViewById(R.id.t2_icon3);
		t2icon3.setVisibility(View.INVISIBLE);
		TextView t2p4 = (TextView) view.findViewById(R.id.t2_p4);
		t2p4.setVisibility(View.INVISIBLE);
		TextView t2pos4 = (TextView) view.findViewById(R.id.t2_pos4);
		t2pos4.setVisibility(View.INVISIBLE);
		ColorCircleButton t2icon4 = (ColorCircleButton) view.findViewById(R.id.t2_icon4);
		t2icon4.setVisibility(View.INVISIBLE);
		TextView t2p5 = (TextView) view.findViewById(R.id.t2_p5);
		t2p5.setVisibility(View.INVISIBLE);
		TextView t2pos5 = (TextView) view.findViewById(R.id.t2_pos5);
		t2pos5.setVisibility(View.INVISIBLE);
		ColorCircleButton t2icon5 = (ColorCircleButton) view.findViewById(R.id.t2_icon5);
		t2icon5.setVisibility(View.INVISIBLE);
		TextView t2p6 = (TextView) view.findViewById(R.id.t2_p6);
		t2p6.setVisibility(View.INVISIBLE);
		TextView t2pos6 = (TextView) view.findViewById(R.id.t2_pos6);
		t2pos6.setVisibility(View.INVISIBLE);
		ColorCircleButton t2icon6 = (ColorCircleButton) view.findViewById(R.id.t2_icon6);
		t2icon6.setVisibility(View.INVISIBLE);
		TextView t2p7 = (TextView) view.findViewById(R.id.t2_p7);
		t2p7.setVisibility(View.INVISIBLE);
		TextView t2pos7 = (TextView) view.findViewById(R.id.t2_pos7);
		t2pos7.setVisibility(View.INVISIBLE);
		ColorCircleButton t2icon7 = (ColorCircleButton) view.findViewById(R.id.t2_icon7);
		t2icon7.setVisibility(View.INVISIBLE);
		TextView t2p8 = (TextView) view.findViewById(R.id.t2_p8);
		t2p8.setVisibility(View.INVISIBLE);
		TextView t2pos8 = (TextView) view.findViewById(R.id.t2_pos8);
		t2pos8.setVisibility(View.INVISIBLE);
		ColorCircleButton t2icon8 = (ColorCircleButton) view.findViewById(R.id.t2_icon8);
		t2icon8.setVisibility(View.INVISIBLE);
		TextView t2p9 = (TextView) view.findViewById(R.id.t2_p9);
		t2p9.setVisibility(View.INVISIBLE);
		TextView t2pos9 = (TextView) view.findViewById(R.id.t2_pos9);
		t2pos9.setVisibility(View.INVISIBLE);
		ColorCircleButton t2icon9 = (ColorCircleButton) view.findViewById(R.id.t2_icon9);
		t2icon9.setVisibility(View.INVISIBLE);
		TextView t2p10 = (TextView) view.findViewById(R.id.t2_p10);
		t2p10.setVisibility(View.INVISIBLE);
		TextView t2pos10 = (TextView) view.findViewById(R.id.t2_pos10);
		t2pos10.setVisibility(View.INVISIBLE);
		ColorCircleButton t2icon10 = (ColorCircleButton) view.findViewById(R.id.t2_icon10);
		t2icon10.setVisibility(View.INVISIBLE);
		TextView t2p11 = (TextView) view.findViewById(R.id.t2_p11);
		t2p11.setVisibility(View.INVISIBLE);
		TextView t2pos11 = (TextView) view.findViewById(R.id.t2_pos11);
		t2pos11.setVisibility(View.INVISIBLE);
		ColorCircleButton t2icon11 = (ColorCircleButton) view.findViewById(R.id.t2_icon11);
		t2icon11.setVisibility(View.INVISIBLE);
		TextView t2p12 = (TextView) view.findViewById(R.id.t2_p12);
		t2p12.setVisibility(View.INVISIBLE);
		TextView t2pos12 = (TextView) view.findViewById(R.id.t2_pos12);
		t2pos12.setVisibility(View.INVISIBLE);
		ColorCircleButton t2icon12 = (ColorCircleButton) view.findViewById(R.id.t2_icon12);
		t2icon12.setVisibility(View.INVISIBLE);
		TextView t2p13 = (TextView) view.findViewById(R.id.t2_p13);
		t2p13.setVisibility(View.INVISIBLE);
		TextView t2pos13 = (TextView) view.findViewById(R.id.t2_pos13);
		t2pos13.setVisibility(View.INVISIBLE);
		ColorCircleButton t2icon13 = (ColorCircleButton) view.findViewById(R.id.t2_icon13);
		t2icon13.setVisibility(View.INVISIBLE);
		TextView t2p14 = (TextView) view.findViewById(R.id.t2_p14);
		t2p14.setVisibility(View.INVISIBLE);
		TextView t2pos14 = (TextView) view.findViewById(R.id.t2_pos14);
		t2pos14.setVisibility(View.INVISIBLE);
		ColorCircleButton t2icon14 = (ColorCircleButton) view.findViewById(R.id.t2_icon14);
		t2icon14.setVisibility(View.INVISIBLE);
		TextView t2p15 = (TextView) view.findViewById(R.id.t2_p15);
		t2p15.setVisibility(View.INVISIBLE);
		TextView t2pos15 = (TextView) view.findViewById(R.id.t2_pos15);
		t2pos15.setVisibility(View.INVISIBLE);
		ColorCircleButton t2icon15 = (ColorCircleButton) view.findViewById(R.id.t2_icon15);
		t2icon15.setVisibility(View.INVISIBLE);
		TextView t2p16 = (TextView) view.findViewById(R.id.t2_p16);
		t2p16.setVisibility(View.INVISIBLE);
		TextView t2pos16 = (TextView) view.findViewById(R.id.t2_pos16);
		t2pos16.setVisibility(View.INVISIBLE);
		ColorCircleButton t2icon16 = (ColorCircleButton) view.findViewById(R.id.t2_icon16);
		t2icon16.setVisibility(View.INVISIBLE);
		TextView t2p17 = (TextView) view.findViewById(R.id.t2_p17);
		t2p17.setVisibility(View.INVISIBLE);
		TextView t2pos17 = (TextView) view.findViewById(R.id.t2_pos17);
		t2pos17.setVisibility(View.INVISIBLE);
		ColorCircleButton t2icon17 = (ColorCircleButton) view.findViewById(R.id.t2_icon17);
		t2icon17.setVisibility(View.INVISIBLE);
		TextView t2p18 = (TextView) view.findViewById(R.id.t2_p18);
		t2p18.setVisibility(View.INVISIBLE);
		TextView t2pos18 = (TextView) view.findViewById(R.id.t2_pos18);
		t2pos18.setVisibility(View.INVISIBLE);
		ColorCircleButton t2icon18 = (ColorCircleButton) view.findViewById(R.id.t2_icon18);
		t2icon18.setVisibility(View.INVISIBLE);
		TextView t2p19 = (TextView) view.findViewById(R.id.t2_p19);
		t2p19.setVisibility(View.INVISIBLE);
		TextView t2pos19 = (TextView) view.findViewById(R.id.t2_pos19);
		t2pos19.setVisibility(View.INVISIBLE);
		ColorCircleButton t2icon19 = (ColorCircleButton) view.findViewById(R.id.t2_icon19);
		t2icon19.setVisibility(View.INVISIBLE);
		TextView t2p20 = (TextView) view.findViewById(R.id.t2_p20);
		t2p20.setVisibility(View.INVISIBLE);
		TextView t2pos20 = (TextView) view.findViewById(R.id.t2_pos20);
		t2pos20.setVisibility(View.INVISIBLE);
		ColorCircleButton t2icon20 = (ColorCircleButton) view.findViewById(R.id.t2_icon20);
		t2icon20.setVisibility(View.INVISIBLE);
		TextView t2p21 = (TextView) view.findViewById(R.id.t2_p21);
		t2p21.setVisibility(View.INVISIBLE);
		TextView t2pos21 = (TextView) view.findViewById(R.id.t2_pos21);
		t2pos21.setVisibility(View.INVISIBLE);
		ColorCircleButton t2icon21 = (ColorCircleButton) view.findViewById(R.id.t2_icon21);
		t2icon21.setVisibility(View.INVISIBLE);
		TextView t2p22 = (TextView) view.findViewById(R.id.t2_p22);
		t2p22.setVisibility(View.INVISIBLE);
		TextView t2pos22 = (TextView) view.findViewById(R.id.t2_pos22);
		t2pos22.setVisibility(View.INVISIBLE);
		ColorCircleButton t2icon22 = (ColorCircleButton) view.findViewById(R.id.t2_icon22);
		t2icon22.setVisibility(View.INVISIBLE);
		TextView t2p23 = (TextView) view.findViewById(R.id.t2_p23);
		t2p23.setVisibility(View.INVISIBLE);
		TextView t2pos23 = (TextView) view.findViewById(R.id.t2_pos23);
		t2pos23.setVisibility(View.INVISIBLE);
		ColorCircleButton t2icon23 = (ColorCircleButton) view.findViewById(R.id.t2_icon23);
		t2icon23.setVisibility(View.INVISIBLE);
		TextView t2p24 = (TextView) view.findViewById(R.id.t2_p24);
		t2p24.setVisibility(View.INVISIBLE);
		TextView t2pos24 = (TextView) view.findViewById(R.id.t2_pos24);
		t2pos24.setVisibility(View.INVISIBLE);
		ColorCircleButton t2icon24 = (ColorCircleButton) view.findViewById(R.id.t2_icon24);
		t2icon24.setVisibility(View.INVISIBLE);
		TextView t2p25 = (TextView) view.findViewById(R.id.t2_p25);
		t2p25.setVisibility(View.INVISIBLE);
		TextView t2pos25 = (TextView) view.findViewById(R.id.t2_pos25);
		t2pos25.setVisibility(View.INVISIBLE);
		// Team B's last triple; the mirrored loop puts team B's DM player here.
		ColorCircleButton t2icon25 = (ColorCircleButton) view.findViewById(R.id.t2_icon25);
		t2icon25.setVisibility(View.INVISIBLE);

		// Icons get their team's primary color while still hidden, so revealing one later needs
		// only setVisibility.
		t1icon1.changeColor(color1);
		t1icon2.changeColor(color1);
		t1icon3.changeColor(color1);
		t1icon4.changeColor(color1);
		t1icon5.changeColor(color1);
		t1icon6.changeColor(color1);
		t1icon7.changeColor(color1);
		t1icon8.changeColor(color1);
		t1icon9.changeColor(color1);
		t1icon10.changeColor(color1);
		t1icon11.changeColor(color1);
		t1icon12.changeColor(color1);
		t1icon13.changeColor(color1);
		t1icon14.changeColor(color1);
		t1icon15.changeColor(color1);
		t1icon16.changeColor(color1);
		t1icon17.changeColor(color1);
		t1icon18.changeColor(color1);
		t1icon19.changeColor(color1);
		t1icon20.changeColor(color1);
		t1icon21.changeColor(color1);
		t1icon22.changeColor(color1);
		t1icon23.changeColor(color1);
		t1icon24.changeColor(color1);
		t1icon25.changeColor(color1);
		
		// Team B's icons take color2, parsed from team B's getColor1.
		t2icon1.changeColor(color2);
		t2icon2.changeColor(color2);
		t2icon3.changeColor(color2);
		t2icon4.changeColor(color2);
		t2icon5.changeColor(color2);
		t2icon6.changeColor(color2);
		t2icon7.changeColor(color2);
		t2icon8.changeColor(color2);
		t2icon9.changeColor(color2);
		t2icon10.changeColor(color2);
		t2icon11.changeColor(color2);
		t2icon12.changeColor(color2);
		t2icon13.changeColor(color2);
		t2icon14.changeColor(color2);
		t2icon15.changeColor(color2);
		t2icon16.changeColor(color2);
		t2icon17.changeColor(color2);
		t2icon18.changeColor(color2);
		t2icon19.changeColor(color2);
		t2icon20.changeColor(color2);
		t2icon21.changeColor(color2);
		t2icon22.changeColor(color2);
		t2icon23.changeColor(color2);
		t2icon24.changeColor(color2);
		t2icon25.changeColor(color2);

		// One try covers both player loops and the officials, so a failure in any of them discards
		// the whole lineup through the catch, even the markers already filled; the color and
		// header setup above is not covered.
		try {
			// size() is evaluated on every iteration; a null player list throws
			// NullPointerException here, which the catch turns into the error view.
			for (int i = 0; i < match.getTeamA().getPlayers().size(); i++) {
				Player player = match.getTeamA().getPlayers().get(i);

				// Slot matching uses equals, so it is exact and case-sensitive. A player whose
				// slot code matches none of the 25 branches is skipped without any message, and a
				// null slot throws NullPointerException into the catch. If two players share a
				// slot, the later one in the list overwrites the earlier one's name and number in
				// the same views.
				if (player.getLineupSlot().equals("DM")) {
					// Util.capitalizeFirstLetter formats the name; the uniform number goes
					// unchanged into the separate pos view.
					t1p1.setText(Util.capitalizeFirstLetter(player.getName()));
					t1pos1.setText(player.getUniformNumber());
					t1p1.setVisibility(View.VISIBLE);
					t1pos1.setVisibility(View.VISIBLE);
					t1icon1.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("LI")) {

					// Only a matching branch changes visibility; markers of unoccupied slots stay
					// INVISIBLE, so they still take up their space in the layout and the formation
					// keeps its shape.
					t1p2.setText(Util.capitalizeFirstLetter(player.getName()));
					t1pos2.setText(player.getUniformNumber());
					t1pos2.setVisibility(View.VISIBLE);
					t1p2.setVisibility(View.VISIBLE);
					t1icon2.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("VR")) {
					t1p3.setText(Util.capitalizeFirstLetter(player.getName()));
					t1pos3.setText(player.getUniformNumber());
					t1pos3.setVisibility(View.VISIBLE);
					t1p3.setVisibility(View.VISIBLE);
					t1icon3.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("VCR")) {
					t1p4.setText(Util.capitalizeFirstLetter(player.getName()));
					t1pos4.setText(player.getUniformNumber());
					t1pos4.setVisibility(View.VISIBLE);
					t1p4.setVisibility(View.VISIBLE);
					t1icon4.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("VC")) {
					// Worked case: a team A player with slot VC fails the first four tests, lands
					// here and fills the fifth triple, t1p5, t1pos5 and t1icon5, which are bound
					// to the layout ids t1_p6, t1_pos6 and t1_icon6.
					t1p5.setText(Util.capitalizeFirstLetter(player.getName()));
					t1pos5.setText(player.getUniformNumber());
					t1pos5.setVisibility(View.VISIBLE);
					t1p5.setVisibility(View.VISIBLE);
					t1icon5.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("VCL")) {
					t1p6.setText(Util.capitalizeFirstLetter(player.getName()));
					t1pos6.setText(player.getUniformNumber());
					t1pos6.setVisibility(View.VISIBLE);
					t1p6.setVisibility(View.VISIBLE);
					t1icon6.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("VL")) {
					t1p7.setText(Util.capitalizeFirstLetter(player.getName()));
					t1pos7.setText(player.getUniformNumber());
					t1pos7.setVisibility(View.VISIBLE);
					t1p7.setVisibility(View.VISIBLE);
					t1icon7.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("VVR")) {
					t1p8.setText(Util.capitalizeFirstLetter(player.getName()));
					t1pos8.setText(player.getUniformNumber());
					t1pos8.setVisibility(View.VISIBLE);
					t1p8.setVisibility(View.VISIBLE);
					t1icon8.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("VVL")) {
					t1p9.setText(Util.capitalizeFirstLetter(player.getName()));
					t1pos9.setText(player.getUniformNumber());
					t1pos9.setVisibility(View.VISIBLE);
					t1p9.setVisibility(View.VISIBLE);
					t1icon9.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("VMR")) {
					t1p10.setText(Util.capitalizeFirstLetter(player.getName()));
					t1pos10.setText(player.getUniformNumber());
					t1pos10.setVisibility(View.VISIBLE);
					t1p10.setVisibility(View.VISIBLE);
					t1icon10.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("VM")) {
					// Worked case: VM is the eleventh code tested, so a team A VM player fills
					// triple 11, bound to t1_p12, while a team B VM player fills t2p15, because 26
					// minus 11 is 15.
					t1p11.setText(Util.capitalizeFirstLetter(player.getName()));
					t1pos11.setText(player.getUniformNumber());
					t1pos11.setVisibility(View.VISIBLE);
					t1p11.setVisibility(View.VISIBLE);
					t1icon11.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("VML")) {
					t1p12.setText(Util.capitalizeFirstLetter(player.getName()));
					t1pos12.setText(player.getUniformNumber());
					t1pos12.setVisibility(View.VISIBLE);
					t1p12.setVisibility(View.VISIBLE);
					t1icon12.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("MR")) {
					t1p13.setText(Util.capitalizeFirstLetter(player.getName()));
					t1pos13.setText(player.getUniformNumber());
					t1pos13.setVisibility(View.VISIBLE);
					t1p13.setVisibility(View.VISIBLE);
					t1icon13.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("MCR")) {
					t1p14.setText(Util.capitalizeFirstLetter(player.getName()));
					t1pos14.setText(player.getUniformNumber());
					t1pos14.setVisibility(View.VISIBLE);
					t1p14.setVisibility(View.VISIBLE);
					t1icon14.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("MC")) {
					t1p15.setText(Util.capitalizeFirstLetter(player.getName()));
					t1pos15.setText(player.getUniformNumber());
					t1pos15.setVisibility(View.VISIBLE);
					t1p15.setVisibility(View.VISIBLE);
					t1icon15.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("MCL")) {
					t1p16.setText(Util.capitalizeFirstLetter(player.getName()));
					t1pos16.setText(player.getUniformNumber());
					t1pos16.setVisibility(View.VISIBLE);
					t1p16.setVisibility(View.VISIBLE);
					t1icon16.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("ML")) {
					t1p17.setText(Util.capitalizeFirstLetter(player.getName()));
					t1pos17.setText(player.getUniformNumber());
					t1pos17.setVisibility(View.VISIBLE);
					t1p17.setVisibility(View.VISIBLE);
					t1icon17.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("AMR")) {
					t1p18.setText(Util.capitalizeFirstLetter(player.getName()));
					t1pos18.setText(player.getUniformNumber());
					t1pos18.setVisibility(View.VISIBLE);
					t1p18.setVisibility(View.VISIBLE);
					t1icon18.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("AMC")) {
					t1p19.setText(Util.capitalizeFirstLetter(player.getName()));
					t1pos19.setText(player.getUniformNumber());
					t1pos19.setVisibility(View.VISIBLE);
					t1p19.setVisibility(View.VISIBLE);
					t1icon19.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("AML")) {
					t1p20.setText(Util.capitalizeFirstLetter(player.getName()));
					t1pos20.setText(player.getUniformNumber());
					t1pos20.setVisibility(View.VISIBLE);
					t1p20.setVisibility(View.VISIBLE);
					t1icon20.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("AR")) {
					t1p21.setText(Util.capitalizeFirstLetter(player.getName()));
					t1pos21.setText(player.getUniformNumber());
					t1pos21.setVisibility(View.VISIBLE);
					t1p21.setVisibility(View.VISIBLE);
					t1icon21.setVisibility(View.VISIBLE);
				}  else if (player.getLineupSlot().equals("SPR")) {
					// SPR, SP and SPL fill team A triples 22 to 24, bound to the layout ids t1_p23
					// through t1_p25.
					t1p22.setText(Util.capitalizeFirstLetter(player.getName()));
					t1pos22.setText(player.getUniformNumber());
					t1pos22.setVisibility(View.VISIBLE);
					t1p22.setVisibility(View.VISIBLE);
					t1icon22.setVisibility(View.VISIBLE);
				}  else if (player.getLineupSlot().equals("SP")) {
					t1p23.setText(Util.capitalizeFirstLetter(player.getName()));
					t1pos23.setText(player.getUniformNumber());
					t1pos23.setVisibility(View.VISIBLE);
					t1p23.setVisibility(View.VISIBLE);
					t1icon23.setVisibility(View.VISIBLE);
				}  else if (player.getLineupSlot().equals("SPL")) {
					t1p24.setText(Util.capitalizeFirstLetter(player.getName()));
					t1pos24.setText(player.getUniformNumber());
					t1pos24.setVisibility(View.VISIBLE);
					t1p24.setVisibility(View.VISIBLE);
					t1icon24.setVisibility(View.VISIBLE);
				}   else if (player.getLineupSlot().equals("AL")) {
					// AL is tested last and fills the 25th triple, bound to layout ids t1_p26,
					// t1_pos26 and t1_icon26.
					t1p25.setText(Util.capitalizeFirstLetter(player.getName()));
					t1pos25.setText(player.getUniformNumber());
					t1pos25.setVisibility(View.VISIBLE);
					t1p25.setVisibility(View.VISIBLE);
					t1icon25.setVisibility(View.VISIBLE);
				}
			}

			// team B is drawn mirrored, so its slots map to the views in reverse order
			for (int i = 0; i < match.getTeamB().getPlayers().size(); i++) {
				// Same slot codes and the same skip, overwrite and null rules as team A; only the
				// target triple differs.
				Player player = match.getTeamB().getPlayers().get(i);

				// Worked case of the mirrored mapping: team A's k-th slot code goes to team B's
				// triple 26 minus k, so DM (k = 1) lands in t2p25, VC (k = 5) in t2p21 and AL (k =
				// 25) in t2p1.
				if (player.getLineupSlot().equals("DM")) {
					
					// Writes the tag here with message DM to the error log each time a team B
					// player in slot DM is drawn; it does not change the screen.
					Log.e("here", "DM");
					t2p25.setText(Util.capitalizeFirstLetter(player.getName()));
					t2pos25.setText(player.getUniformNumber());
					t2p25.setVisibility(View.VISIBLE);
					t2pos25.setVisibility(View.VISIBLE);
					t2icon25.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("LI")) {
					t2p24.setText(Util.capitalizeFirstLetter(player.getName()));
					t2pos24.setText(player.getUniformNumber());
					t2pos24.setVisibility(View.VISIBLE);
					t2p24.setVisibility(View.VISIBLE);
					t2icon24.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("VR")) {
					t2p23.setText(Util.capitalizeFirstLetter(player.getName()));
					t2pos23.setText(player.getUniformNumber());
					t2pos23.setVisibility(View.VISIBLE);
					t2p23.setVisibility(View.VISIBLE);
					t2icon23.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("VCR")) {
					t2p22.setText(Util.capitalizeFirstLetter(player.getName()));
					t2pos22.setText(player.getUniformNumber());
					t2pos22.setVisibility(View.VISIBLE);
					t2p22.setVisibility(View.VISIBLE);
					t2icon22.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("VC")) {
					t2p21.setText(Util.capitalizeFirstLetter(player.getName()));
					t2pos21.setText(player.getUniformNumber());
					t2pos21.setVisibility(View.VISIBLE);
					t2p21.setVisibility(View.VISIBLE);
					t2icon21.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("VCL")) {
					t2p20.setText(Util.capitalizeFirstLetter(player.getName()));
					t2pos20.setText(player.getUniformNumber());
					t2pos20.setVisibility(View.VISIBLE);
					t2p20.setVisibility(View.VISIBLE);
					t2icon20.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("VL")) {
					t2p19.setText(Util.capitalizeFirstLetter(player.getName()));
					t2pos19.setText(player.getUniformNumber());
					t2pos19.setVisibility(View.VISIBLE);
					t2p19.setVisibility(View.VISIBLE);
					t2icon19.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("VVR")) {
					t2p18.setText(Util.capitalizeFirstLetter(player.getName()));
					t2pos18.setText(player.getUniformNumber());
					t2pos18.setVisibility(View.VISIBLE);
					t2p18.setVisibility(View.VISIBLE);
					t2icon18.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("VVL")) {
					t2p17.setText(Util.capitalizeFirstLetter(player.getName()));
					t2pos17.setText(player.getUniformNumber());
					t2pos17.setVisibility(View.VISIBLE);
					t2p17.setVisibility(View.VISIBLE);
					t2icon17.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("VMR")) {
					t2p16.setText(Util.capitalizeFirstLetter(player.getName()));
					t2pos16.setText(player.getUniformNumber());
					t2pos16.setVisibility(View.VISIBLE);
					t2p16.setVisibility(View.VISIBLE);
					t2icon16.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("VM")) {
					t2p15.setText(Util.capitalizeFirstLetter(player.getName()));
					t2pos15.setText(player.getUniformNumber());
					t2pos15.setVisibility(View.VISIBLE);
					t2p15.setVisibility(View.VISIBLE);
					t2icon15.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("VML")) {
					t2p14.setText(Util.capitalizeFirstLetter(player.getName()));
					t2pos14.setText(player.getUniformNumber());
					t2pos14.setVisibility(View.VISIBLE);
					t2p14.setVisibility(View.VISIBLE);
					t2icon14.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("MR")) {
					t2p13.setText(Util.capitalizeFirstLetter(player.getName()));
					t2pos13.setText(player.getUniformNumber());
					t2pos13.setVisibility(View.VISIBLE);
					t2p13.setVisibility(View.VISIBLE);
					t2icon13.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("MCR")) {
					t2p12.setText(Util.capitalizeFirstLetter(player.getName()));
					t2pos12.setText(player.getUniformNumber());
					t2pos12.setVisibility(View.VISIBLE);
					t2p12.setVisibility(View.VISIBLE);
					t2icon12.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("MC")) {
					// Team B's MC lands in t2p11, the same number team A uses for VM, so equal
					// Java numbers on the two sides stand for different slot codes.
					t2p11.setText(Util.capitalizeFirstLetter(player.getName()));
					t2pos11.setText(player.getUniformNumber());
					t2pos11.setVisibility(View.VISIBLE);
					t2p11.setVisibility(View.VISIBLE);
					t2icon11.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("MCL")) {
					t2p10.setText(Util.capitalizeFirstLetter(player.getName()));
					t2pos10.setText(player.getUniformNumber());
					t2pos10.setVisibility(View.VISIBLE);
					t2p10.setVisibility(View.VISIBLE);
					t2icon10.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("ML")) {
					t2p9.setText(Util.capitalizeFirstLetter(player.getName()));
					t2pos9.setText(player.getUniformNumber());
					t2pos9.setVisibility(View.VISIBLE);
					t2p9.setVisibility(View.VISIBLE);
					t2icon9.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("AMR")) {
					t2p8.setText(Util.capitalizeFirstLetter(player.getName()));
					t2pos8.setText(player.getUniformNumber());
					t2pos8.setVisibility(View.VISIBLE);
					t2p8.setVisibility(View.VISIBLE);
					t2icon8.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("AMC")) {
					t2p7.setText(Util.capitalizeFirstLetter(player.getName()));
					t2pos7.setText(player.getUniformNumber());
					t2pos7.setVisibility(View.VISIBLE);
					t2p7.setVisibility(View.VISIBLE);
					t2icon7.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("AML")) {
					t2p6.setText(Util.capitalizeFirstLetter(player.getName()));
					t2pos6.setText(player.getUniformNumber());
					t2pos6.setVisibility(View.VISIBLE);
					t2p6.setVisibility(View.VISIBLE);
					t2icon6.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("AR")) {
					t2p5.setText(Util.capitalizeFirstLetter(player.getName()));
					t2pos5.setText(player.getUniformNumber());
					t2pos5.setVisibility(View.VISIBLE);
					t2p5.setVisibility(View.VISIBLE);
					t2icon5.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("SPR")) {
					t2p4.setText(Util.capitalizeFirstLetter(player.getName()));
					t2pos4.setText(player.getUniformNumber());
					t2pos4.setVisibility(View.VISIBLE);
					t2p4.setVisibility(View.VISIBLE);
					t2icon4.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("SP")) {
					t2p3.setText(Util.capitalizeFirstLetter(player.getName()));
					t2pos3.setText(player.getUniformNumber());
					t2pos3.setVisibility(View.VISIBLE);
					t2p3.setVisibility(View.VISIBLE);
					t2icon3.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("SPL")) {
					t2p2.setText(Util.capitalizeFirstLetter(player.getName()));
					t2pos2.setText(player.getUniformNumber());
					t2pos2.setVisibility(View.VISIBLE);
					t2p2.setVisibility(View.VISIBLE);
					t2icon2.setVisibility(View.VISIBLE);
				} else if (player.getLineupSlot().equals("AL")) {
					// AL, the last code tested, lands in team B's first triple, the mirror of team
					// A's last one.
					t2p1.setText(Util.capitalizeFirstLetter(player.getName()));
					t2pos1.setText(player.getUniformNumber());
					t2pos1.setVisibility(View.VISIBLE);
					t2p1.setVisibility(View.VISIBLE);
					t2icon1.setVisibility(View.VISIBLE);
				} 
			}
			// c counts the linesmen already shown. The first official whose pos is "linesman", in
			// any case, goes to linesman1, and every later one overwrites linesman2, so with three
			// linesmen the third replaces the second. Referees have no counter, so the last
			// referee in the list wins. An official with a null pos throws NullPointerException
			// and hides the whole lineup through the catch.
			int c = 0;
			// When getOfficials returns null the three official labels keep their layout text and
			// no exception is raised.
			if (match.getOfficials() != null) {
				for (int i = 0; i < match.getOfficials().size(); i++) {
					// Positions are compared ignoring case, so REFEREE and referee both match; any
					// position other than referee or linesman is ignored.
					if (match.getOfficials().get(i).getPos().equalsIgnoreCase(
							"referee")) {
						// Each official label gets a trailing newline after the name.
						referee.setText("Referee: "
								+ match.getOfficials().get(i).getName() + "\n");
					}
					if (match.getOfficials().get(i).getPos().equalsIgnoreCase(
							"linesman")
							&& c == 0) {
						linesman1.setText("Linesman: "
								+ match.getOfficials().get(i).getName() + "\n");
						c++;
					} else if (match.getOfficials().get(i).getPos().equalsIgnoreCase(
							"linesman")
							&& c > 0) {
						linesman2.setText("Linesman: "
								+ match.getOfficials().get(i).getName() + "\n");
					}
				}

			}

		} catch (Exception e) {
			// Hides the same containers, separators and headers that the empty-list check below
			// hides, and shows err; text already set on these views stays but is no longer shown.
			l1.setVisibility(View.GONE);
			l2.setVisibility(View.GONE);
			c1.setVisibility(View.GONE);
			sep.setVisibility(View.GONE);
			sep1.setVisibility(View.GONE);
			t1.setVisibility(View.GONE);
			t2.setVisibility(View.GONE);
			// Each onCreateView inflates a fresh layout, so on the next rebuild err starts again
			// from its layout visibility rather than staying visible.
			err.setVisibility(View.VISIBLE);
			// The stack trace goes only to standard error; the user sees just err.
			e.printStackTrace();
		}
		// Runs after the try whether or not the catch fired. An empty player list throws nothing
		// in the loops, so without this check an empty team would leave its whole side INVISIBLE
		// instead of showing err. Within each pair the null test comes before isEmpty, so the
		// condition itself cannot throw on a null list; a null list has already failed in the
		// first loop, and this only repeats the same hiding.
		if(match.getTeamA().getPlayers()==null||match.getTeamA().getPlayers().isEmpty()||match.getTeamB().getPlayers()==null||match.getTeamB().getPlayers().isEmpty()){
		// The same views as in the catch, so both failure paths leave the screen in the same
		// state.
		l1.setVisibility(View.GONE);
		l2.setVisibility(View.GONE);
		c1.setVisibility(View.GONE);
		sep.setVisibility(View.GONE);
		sep1.setVisibility(View.GONE);
		t1.setVisibility(View.GONE);
		t2.setVisibility(View.GONE);
		err.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returning false reports the touch as not consumed, so the event goes on to other handlers.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}

	/**
	 * Factory that stores newMatch in the static field before constructing the fragment; the
	 * Bundle it attaches is empty, so the match travels only through that static field and not
	 * through the arguments.
	 */
	public static Lineups newInstance(Match newMatch) {
		// Assigned before the fragment exists, so a later newInstance call also changes the match
		// for any existing Lineups fragment whose view is created after that call.
		match = newMatch;
		Lineups f = new Lineups();
		// Attaching even an empty Bundle makes getArguments return non-null for this fragment.
		Bundle b = new Bundle();

		f.setArguments(b);

		return f;
	}

}
