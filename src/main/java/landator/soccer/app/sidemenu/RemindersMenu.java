/*
 * Shows a side-menu screen of six reminder checkboxes and a toggle-all button for one match. It
 * restores their state from stored reminder strings and writes changes back. The match sits in a
 * static field set by the constructor that refresh uses, so the view and click handlers always
 * work on the match passed last. Clicks go through onClick, which calls saveReminder or
 * removeReminder for each option. Those edit strings kept through Globals; options 1 and 2 also
 * set or clear an alarm through Util, and saving an option above 2 starts a background service.
 */
package landator.soccer.app.sidemenu;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import landator.soccer.app.Home;
import landator.soccer.app.R;
import landator.soccer.app.beans.Match;
import landator.soccer.app.util.Globals;
import landator.soccer.app.util.Util;

import java.text.SimpleDateFormat;

public class RemindersMenu extends Fragment implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	private CheckBox cb1, cb2, cb3,cb4, cb5, cb6;
	private Button all;
	private Context context;
	/**
	 * Static, so it is shared by every instance; a fragment rebuilt through the no-argument
	 * constructor still sees the last match stored here.
	 */
	public static Match match;
	
	
	public RemindersMenu(){
		
	}
	/**
	 * Sets the shared static field rather than an instance field, and refresh builds the fragment
	 * through this constructor.
	 */
	public RemindersMenu(Match newMatch){
		match = newMatch;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.reminders_menu, container, false);
		// The restore block below reads stored reminders through this context.
		context=getActivity();
		all = (Button) view.findViewById(R.id.button1);
		all.setOnClickListener(this);
		// Every box and the button report to onClick. Calling setChecked from code does not fire
		// click listeners, so restoring the boxes below saves nothing.
		cb1 = (CheckBox) view.findViewById(R.id.cb1);
		cb1.setOnClickListener(this);
		cb2 = (CheckBox) view.findViewById(R.id.cb2);
		cb2.setOnClickListener(this);
		cb3 = (CheckBox) view.findViewById(R.id.cb3);
		cb3.setOnClickListener(this);
		cb4 = (CheckBox) view.findViewById(R.id.cb4);
		cb4.setOnClickListener(this);
		cb5 = (CheckBox) view.findViewById(R.id.cb5);
		cb5.setOnClickListener(this);
		cb6 = (CheckBox) view.findViewById(R.id.cb6);
		cb6.setOnClickListener(this);
		try {
			// Options 1 and 2 are read from a key made of the match id and the start time as 14
			// digits, day first with no separators, in the device time zone. Options 3 to 6 are
			// read from the match id key. Any exception leaves the remaining boxes unchecked.
			SimpleDateFormat s = new SimpleDateFormat("ddMMyyyyHHmmss");
			// For example, match id "42" starting 5 March 2014 at 19:30:00 gives the key
			// "4205032014193000".
			String key = match.getId() + s.format(match.getStartDate().getTime());
			if (Globals.getReminder(context,key) != null
					&& Globals.getReminder(context,key).contains("1"))
				cb1.setChecked(true);
			if (Globals.getReminder(context,key) != null
					&& Globals.getReminder(context,key).contains("2"))
				cb2.setChecked(true);
			// The null check is on the time-based key, while contains reads the match id string.
			// There, option n is found as "<n>987", the prefix saveReminder writes, so the option
			// digit alone is not confused with digits of the timestamp.
			if (Globals.getReminder(context,key) != null
					&& Globals.getReminder(context,match.getId()).contains("3987"))
				cb3.setChecked(true);
			if (Globals.getReminder(context,key) != null
					&& Globals.getReminder(context,match.getId()).contains("4987"))
				cb4.setChecked(true);
			if (Globals.getReminder(context,key) != null
					&& Globals.getReminder(context,match.getId()).contains("5987"))
				cb5.setChecked(true);
			if (Globals.getReminder(context,key) != null
					&& Globals.getReminder(context,match.getId()).contains("6987"))
				cb6.setChecked(true);
		} catch (Exception e) {
		}
		return view;
	}
	  /**
	   * Records option which for match and triggers its side effect. Any exception, such as one
	   * from a missing start date or team, is printed and the remaining steps are skipped.
	   */
	  protected void saveReminder(int which, Match match) {
		    try {
		      SimpleDateFormat s = new SimpleDateFormat("ddMMyyyyHHmmss");
		      String format = s.format(match.getStartDate().getTime());
		      Log.e("saved reminders",format+";;"+ Globals.getReminder(getActivity(),match.getId()));
		      if (which > 2) {
		        // entries per match id are stored as "<which>987<timestamp>,"
		        if (Globals.getReminder(getActivity(),match.getId())!=null&&!Globals.getReminder(getActivity(),match.getId()).contains(which+"987"+format)) {
		          // With id "42", which 3 and format "05032014193000", this appends
		          // "398705032014193000," to the stored string.
		          Globals.saveReminder(getActivity(),match.getId(),Globals.getReminder(getActivity(),match.getId())+which+"987"+format+",");
		          // The match id is appended to the id list for every new entry, so a match with
		          // two such options saved appears twice in it.
		          String ids = Globals.getReminderIds(getActivity())+match.getId()+","; 
		          Globals.saveReminderIds(getActivity(),ids);
		        }
		      } else {
		        // Options 1 and 2 are stored under the match id and time as single digits appended
		        // to one string, so "1" plus option 2 becomes "12". The contains check keeps a digit
		        // from being added twice.
		        String key = match.getId() + format;
		        // As above, nothing is written when the key has no stored string.
		        if (Globals.getReminder(getActivity(),key)!=null&&!Globals.getReminder(getActivity(),key).contains(which + ""))
		        	Globals.saveReminder(getActivity(),key,Globals.getReminder(getActivity(),key) + which);
		      }
		      // Only options 1 and 2 schedule an alarm, both at the match start date;
		      // removeReminder builds the same message texts for removeAlarm.
		      if (which == 1)
		        Util.setAlarm(match.getStartDate(), "Today is a match between " + match.getTeamA().getName()+" and "+match.getTeamB().getName()+".",getActivity());
		      else if (which == 2)
		        Util.setAlarm(match.getStartDate(), "Match between " + match.getTeamA().getName() + " and "+match.getTeamB().getName()+" has started.",getActivity());
		      
		      // This sits outside the append check, so the service is started even when the entry
		      // was already stored.
		      if(which > 2){
		    	  content.only.skeleton.util.Globals.startBackgroundService(getActivity());
		      }
		      
		    } catch (Exception e) {
		      e.printStackTrace();
		    }
		  }
	  
	  /**
	   * Undoes saveReminder for option which: it deletes the "<which>987<timestamp>," entry from
	   * the match id string, or the digit from the time-based key, then clears the alarm for
	   * options 1 and 2. The id list is left as it is.
	   */
	  protected void removeReminder(int which,Match match){
			try {
				SimpleDateFormat s = new SimpleDateFormat("ddMMyyyyHHmmss");
				String format = s.format(match.getStartDate().getTime());
				if (which > 2) {
					// replaceAll takes a regular expression, but this pattern holds only digits
					// and a comma, so it matches literally.
					if(Globals.getReminder(getActivity(),match.getId())!=null&&Globals.getReminder(getActivity(),match.getId()).contains(which + "987"+format))
						Globals.saveReminder(getActivity(),match.getId(),Globals.getReminder(getActivity(),match.getId()).replaceAll(which + "987"+format+",",""));
					
					Log.e("saved reminders", Globals.getReminder(getActivity(),match.getId()));
				 } else {
					String key = match.getId() + format;
					// Removing option 1 from a stored "12" leaves "2".
					if (Globals.getReminder(getActivity(),key)!=null&&Globals.getReminder(getActivity(),key).contains(which + ""))
						Globals.saveReminder(getActivity(),key,Globals.getReminder(getActivity(),key).replaceAll(which + "", ""));
				 }
				if (which == 1)
					Util.removeAlarm(match.getStartDate(),"Today is a match between " + match.getTeamA().getName()+" and "+match.getTeamB().getName()+".",getActivity());
				else if(which == 2)
					Util.removeAlarm(match.getStartDate(),"Match between " + match.getTeamA().getName() + " and "+match.getTeamB().getName()+" has started.",getActivity());
				

			} catch (Exception e) {
				e.printStackTrace();
			}
	  }
	  
	  @Override
		public void onClick(View buttonView) {
			// button1 toggles every option, and its tag holds the last state: a null or false tag
			// checks all six boxes and saves each option, and a true tag unchecks them and removes
			// each.
			if (buttonView.getId() == R.id.button1&&(all.getTag()==null||all.getTag().equals(false))) {
				cb1.setChecked(true);
				cb2.setChecked(true);
				cb3.setChecked(true);
				cb4.setChecked(true);
				cb5.setChecked(true);
				cb6.setChecked(true);
				all.setTag(true);
				saveReminder(1, match);
				saveReminder(2, match);
				saveReminder(3, match);
				saveReminder(4, match);
				saveReminder(5, match);
				saveReminder(6, match);
			} else if (buttonView.getId() == R.id.button1&&buttonView.getTag().equals(true)) {
				cb1.setChecked(false);
				cb2.setChecked(false);
				cb3.setChecked(false);
				cb4.setChecked(false);
				cb5.setChecked(false);
				cb6.setChecked(false);
				all.setTag(false);
				removeReminder(1, match);
				removeReminder(2, match);
				removeReminder(3, match);
				removeReminder(4, match);
				removeReminder(5, match);
				removeReminder(6, match);
			} else if (buttonView.getId() == R.id.cb1&&cb1.isChecked()) {
				saveReminder(1, match);
			} else if (buttonView.getId() == R.id.cb1&&!cb1.isChecked()) {
				removeReminder(1, match);
			} else if (buttonView.getId() == R.id.cb2&&cb2.isChecked()) {
				saveReminder(2, match);
			} else if (buttonView.getId() == R.id.cb2&&!cb2.isChecked()) {
				removeReminder(2, match);
			} else if (buttonView.getId() == R.id.cb3&&cb3.isChecked()) {
				saveReminder(3, match);
			} else if (buttonView.getId() == R.id.cb3&&!cb3.isChecked()) {
				removeReminder(3, match);
			} 
			// Boxes 4 to 6 are tested in separate if chains, but a click carries one id, so each
			// click still reaches at most one handler.
			if (buttonView.getId() == R.id.cb4&&cb4.isChecked()) {
				saveReminder(4, match);
			} else if (buttonView.getId() == R.id.cb4&&!cb4.isChecked()) {
				removeReminder(4, match);
			} 
			if (buttonView.getId() == R.id.cb5&&cb5.isChecked()) {
				saveReminder(5, match);
			} else if (buttonView.getId() == R.id.cb5&&!cb5.isChecked()) {
				removeReminder(5, match);
			} 
			if (buttonView.getId() == R.id.cb6&&cb6.isChecked()) {
				saveReminder(6, match);
			} else if (buttonView.getId() == R.id.cb6&&!cb6.isChecked()) {
				removeReminder(6, match);
			} 
		}
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only logs; this class registers it on no view.
			Log.e("here",";;");
		}
		
		public static void refresh(final Match match) {
			// Passes Home.context, which the other overload casts to FragmentActivity.
			refresh(Home.context, match);
		}

		/**
		 * Shows the match in the reminders drawer of the given screen.
		 */
		public static void refresh(final Context screen, final Match match) {
			 try{
				 // The Handler binds to the calling thread's Looper; on a thread without one the
				 // constructor throws, and the catch prints it. Errors inside run are not caught
				 // here.
				 new Handler().post(new Runnable() {
					@Override
					public void run() {
						FragmentManager manager = ((FragmentActivity) screen).getSupportFragmentManager();
						 
						FragmentTransaction transaction = manager.beginTransaction();
						transaction.replace(R.id.menu_frame_filter1, new RemindersMenu(match));
						// commitAllowingStateLoss lets the replace go through even after the
						// activity has saved its state, though the change can then be lost when
						// the activity is restored.
						transaction.commitAllowingStateLoss();
					}
				 }); 
			    }catch (Exception e) {
			        e.printStackTrace();
			    }
			
		}

}
