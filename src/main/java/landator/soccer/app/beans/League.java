/*
 * Describes a competition: an id, a subcode, a display name, its teams and whether the user
 * follows it. LeaguesMenu builds instances with the name constructor, then sets the id and follow
 * flag and sorts followed leagues first.
 */
package landator.soccer.app.beans;

import java.util.ArrayList;

public class League {
	private String			id			= "";
	private String			subcode		= "";
	private String			name		= "";
	/**
	 * Stays null until setTeams is called, because neither constructor creates the list.
	 */
	private ArrayList<Team>	teams;
	/**
	 * Set by LeaguesMenu from the stored followed ids and read by its comparator to order the
	 * menu.
	 */
	private boolean isFollowed=false;

	public League() {

	}

	public League(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ArrayList<Team> getTeams() {
		return teams;
	}

	public void setId(String value) {
		id = value;
	}

	public void setName(String value) {
		name = value;
	}

	public void setTeams(ArrayList<Team> value) {
		teams = value;
	}

	public boolean isFollowed() {
		return isFollowed;
	}

	public void setFollowed(boolean isFollowed) {
		this.isFollowed = isFollowed;
	}

	public String getSubcode() {
		return subcode;
	}

	public void setSubcode(String subcode) {
		this.subcode = subcode;
	}
}
