/*
 * Builds a side-menu fragment that lists leagues parsed from the cached JSON in
 * Globals.leaguesNamesJSON and lets the user follow or unfollow them. onCreateView parses the JSON
 * into the leagues list, sorted with followed leagues first, and draws only the followed rows. The
 * switch and add-more buttons redraw the list, and the switch shows or hides the first child of
 * each row. The followed set is a "~"-separated string kept through Globals and shared by
 * parseResponse, initView and the row buttons; a row toggle writes it, and FollowTask then
 * re-parses, redraws every league and refreshes Home.
 */
package landator.soccer.app.sidemenu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import landator.soccer.app.Home;
import landator.soccer.app.InfoScreen;
import landator.soccer.app.LeagueDetails;
import landator.soccer.app.R;
import landator.soccer.app.beans.League;
import landator.soccer.app.util.Globals;
import landator.soccer.app.util.Util;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaguesMenu extends Fragment implements OnClickListener {

    /**
     * Set from getActivity in onCreateView; parseResponse, initView and FollowTask all use it, so
     * they must run after the view exists.
     */
    private Context context;
    /**
     * The inflated menu root; initView and toggleButtons look up the R.id.con container in it, so
     * both need onCreateView to have run first.
     */
    private View view;
    private Button switchBtn, addMore;
    private RelativeLayout r1, r2, r3;
    /**
     * Rebuilt by parseResponse; row tags store indexes into this list, so a click reads whatever
     * league sits at that index at click time.
     */
    ArrayList<League> leagues = new ArrayList<League>();
    private SlidingMenu drawer;

    /**
     * Used by newInstance. drawer is only assigned by the SlidingMenu constructor, so it stays null
     * on this path.
     */
    public LeaguesMenu() {

    }

    public LeaguesMenu(SlidingMenu drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment host adds the returned view itself.
        view = inflater.inflate(R.layout.leagues_menu, container, false);
        context = getActivity();
        switchBtn = (Button) view.findViewById(R.id.button1);
        switchBtn.setOnClickListener(this);

        addMore = (Button) view.findViewById(R.id.addMore);
        addMore.setOnClickListener(this);

        r1 = (RelativeLayout) view.findViewById(R.id.r1);
        r1.setOnClickListener(this);
        r2 = (RelativeLayout) view.findViewById(R.id.r2);
        r2.setOnClickListener(this);
        r3 = (RelativeLayout) view.findViewById(R.id.r3);
        r3.setOnClickListener(this);

        // A true tag means the next switch press shows the rows' first children; onClick flips the
        // tag after each press.
        switchBtn.setTag(true);

        // With no cached JSON the list stays empty and the container is left as inflated.
        if (Globals.leaguesNamesJSON != null) {
            parseResponse(Globals.leaguesNamesJSON);
            // false draws only the followed leagues.
            initView(false);
        }

        // Hides the first child of every drawn row until the switch is pressed.
        toggleButtons(false);

        switchBtn.setTag(true);
        return view;
    }


    // Parsing JSON response
    public void parseResponse(String response) {
        try {

            // Cleared first so repeat calls, such as the one from FollowTask, don't stack
            // duplicate entries.
            leagues.clear();

            JSONObject root = new JSONObject(response);
            // Each item needs content.competition with name, district, code and subcode. A missing
            // key throws a JSONException that is caught below, which leaves the items parsed
            // before it in the list, unsorted and in parse order.
            JSONArray arr = root.getJSONArray("items");

            for (int i = 0; i < arr.length(); i++) {

                League l = new League(arr.getJSONObject(i).getJSONObject("content").getJSONObject("competition").getString("name"));
                // Items whose district is "WK 2014" get a fixed display name, and this renamed
                // name is what isExists compares.
                if (arr.getJSONObject(i).getJSONObject("content").getJSONObject("competition").getString("district").equalsIgnoreCase("WK 2014"))
                    l.setName("World Cup 2014");

                // The id joins code and subcode with a dot, so code "E" and subcode "7" give
                // "E.7".
                l.setId(arr.getJSONObject(i).getJSONObject("content").getJSONObject("competition").getString("code") + "." + arr.getJSONObject(i).getJSONObject("content").getJSONObject("competition").getString("subcode"));

                // Followed is a test for the whole id among the "~"-joined ids.
                if (("~" + Globals.getFollowedLeagues(context) + "~").contains("~" + l.getId() + "~")) {
                    l.setFollowed(true);
                } else {
                    l.setFollowed(false);
                }

                // Duplicates are decided by trimmed name, so the first item with a given name is
                // kept and any later item with that name but another id is dropped, even if only
                // the later one is followed.
                if (!isExists(l.getName())) leagues.add(l);

            }

            // Collections.sort is stable and the comparator returns 0 for equal flags, so followed
            // leagues move to the top while each group keeps its JSON order.
            if (leagues != null)
                Collections.sort(leagues, new CustomComparator());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the whole list for every parsed item and compares names with leading and trailing
     * spaces trimmed on both sides.
     */
    private boolean isExists(String key) {
        for (int i = 0; i < leagues.size(); i++) {
            if (leagues.get(i).getName().trim().equals(key.trim())) return true;
        }
        return false;
    }

    /**
     * showAll true adds every league's row and false adds only the followed ones; a row is
     * inflated for every league either way, and old rows are removed first so redraws don't pile
     * up.
     */
    private void initView(boolean showAll) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout parent = (LinearLayout) view.findViewById(R.id.con);
        parent.removeAllViews();
        for (int i = 0; i < leagues.size(); i++) {

            // Shadows the fragment's view field inside the loop; here it is one row, not the menu
            // root.
            View view = inflater.inflate(R.layout.rowview_leagues_menu, null);
            TextView league = (TextView) view.findViewById(R.id.textView1);
            RelativeLayout next = (RelativeLayout) view.findViewById(R.id.next);
            Button edit = (Button) view.findViewById(R.id.button1);

            league.setText(leagues.get(i).getName());
            if (("~" + Globals.getFollowedLeagues(context) + "~").contains("~" + leagues.get(i).getId() + "~")) {
                edit.setBackgroundResource(R.drawable.btn_minus);
            } else {
                edit.setBackgroundResource(R.drawable.btn_plus);
            }

            // The tag holds the list index, which the click handlers read back by parsing its
            // string form.
            next.setTag(i);
            next.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Hands the chosen league to LeagueDetails through its static field before
                    // that screen is started.
                    LeagueDetails.league = leagues.get(Integer.parseInt(v.getTag().toString()));
                    Util.startNewMainActivity(getActivity(), LeagueDetails.class);
                }
            });
            edit.setTag(i);
            edit.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    int pos = Integer.parseInt(v.getTag().toString());

                    // Unfollow removes the whole id from the stored string, leaving its "~"; follow
                    // appends "~" plus the id. Starting from "", following "A1.2" stores "~A1.2".
                    if (("~" + Globals.getFollowedLeagues(context) + "~").contains("~" + leagues.get(pos).getId() + "~")) {
                        // The lookarounds match only a whole id bounded by "~" or by the string's
                        // ends, and Pattern.quote makes the dot literal, so removing "A1.2" from
                        // "~A1.2~A1.20" gives "~~A1.20" and leaves A1.20 followed.
                        Globals.setFollowedLeagues(context, Globals.getFollowedLeagues(context).replaceAll("(?<![^~])" + Pattern.quote(leagues.get(pos).getId()) + "(?![^~])", ""));
                    } else {
                        Globals.setFollowedLeagues(context, Globals.getFollowedLeagues(context) + "~" + leagues.get(pos).getId());
                    }

                    // FollowTask redraws all leagues and then shows every row's first child, so
                    // the list stays in that mode after a toggle.
                    new FollowTask().execute();
                }
            });

            if (!showAll) {
                if (("~" + Globals.getFollowedLeagues(context) + "~").contains("~" + leagues.get(i).getId() + "~")) {
                    parent.addView(view);
                }
            } else {
                parent.addView(view);
            }

        }

    }

    /**
     * true shows and false hides the first child of each row in the container; every row must be a
     * ViewGroup, or the cast throws ClassCastException.
     */
    private void toggleButtons(boolean toggle) {
        LinearLayout parent = (LinearLayout) view.findViewById(R.id.con);
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (toggle) {
                ((ViewGroup) parent.getChildAt(i)).getChildAt(0).setVisibility(View.VISIBLE);
            } else {
                ((ViewGroup) parent.getChildAt(i)).getChildAt(0).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Creates the menu with an empty argument bundle and no drawer.
     */
    public static LeaguesMenu newInstance() {
        LeaguesMenu fragment = new LeaguesMenu();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Wraps the re-parse and redraw in a progress dialog, then refreshes Home and shows the rows'
     * first children.
     */
    private class FollowTask extends AsyncTask<Void, Void, Void> {

        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            try {
                // A failure while creating or showing the dialog is only logged, and if dialog
                // stays null, the catch around dismiss absorbs the resulting exception.
                dialog = new ProgressDialog(getActivity());
                dialog.setMessage("Loading...");
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The background thread only posts work: the cached JSON is re-parsed and the list
            // redrawn through runOnUiThread, because views may only be changed on the UI thread.
            if (Globals.leaguesNamesJSON != null) {

                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        parseResponse(Globals.leaguesNamesJSON);
                        initView(true);
                    }
                });
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
            // Home.refresh is a static call, so it needs no reference to a Home instance.
            Home.refresh();
            toggleButtons(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Redraws only the followed leagues, shows or hides the rows' first children according to
        // the tag, then flips the tag, so presses alternate between showing and hiding.
        if (v.getId() == R.id.button1) {
            initView(false);
            toggleButtons((Boolean) v.getTag());
            switchBtn.setTag(!(Boolean) v.getTag());
        } else if (v.getId() == R.id.r1) {
            Util.startNewMainActivity(getActivity(), Home.class);
        } else if (v.getId() == R.id.r2) {
            startActivity(new Intent(context, InfoScreen.class));
            getActivity().overridePendingTransition(R.anim.anim_enter, R.anim.anim_leave);
        } else if (v.getId() == R.id.r3) {
            // Closes the drawer, if the menu was given one, before opening the share chooser.
            if (drawer != null) drawer.toggle();
            Intent sendIntent = new Intent();
            sendIntent.setType("text/html");
            sendIntent.setAction(Intent.ACTION_SEND);
            // The link is APK_URL from the other Globals class with the country from getActivity
            // appended.
            String url = content.only.skeleton.util.Globals.APK_URL + content.only.skeleton.util.Globals.getCountry(getActivity());
            sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("Try <a href=\"" + url + "\">this</a> App for news and updates about World Cup 2014."));
            // This second setType replaces "text/html", so the intent goes out as text/plain,
            // carrying the Spanned text that Html.fromHtml built.
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        } else if (v.getId() == R.id.addMore) {
            // Draws every league without changing the switch tag or calling toggleButtons.
            initView(true);
        }


    }

    /*sorting according to is_followed */
    public class CustomComparator implements Comparator<League> {
        @Override
        public int compare(League o1, League o2) {
            if (o1.isFollowed() == o2.isFollowed()) return 0;
            // A followed league sorts before an unfollowed one: (followed, not followed) gives -1
            // and (not followed, followed) gives 1.
            return o1.isFollowed() ? -1 : 1;
        }
    }
}
