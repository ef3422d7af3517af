/*
 * Describes one side: identity, coach, two colours, country, group, alignment, its league, its
 * squad and its aggregate stats. The league, player list and Stats object are held by reference,
 * so later edits to the list passed to setPlayers show up through getPlayers.
 */
package landator.soccer.app.beans;

import java.util.ArrayList;

public class Team {
	private String			alignment	= "";
	/**
	 * Defaults to "NA" rather than empty, unlike the other strings, so a team whose coach was
	 * never set still shows that text.
	 */
	private String			coach		= "NA";
	private String			color1		= "";
	private String			color2		= "";
	private String			country		= "";
	private String			group		= "";
	private String			id			= "";
	private League			league;
	private String			name		= "";
	/**
	 * players, league and stats stay null until set, and getPlayers returns the stored list
	 * itself, not a copy.
	 */
	private ArrayList<Player>	players;
	private Stats			stats;

	public String getAlignment() {
		return alignment;
	}

	public String getCoach() {
		return coach;
	}

	public String getColor1() {
		return color1;
	}

	public String getColor2() {
		return color2;
	}

	public String getCountry() {
		return country;
	}

	public String getGroup() {
		return group;
	}

	public String getId() {
		return id;
	}

	public League getLeague() {
		return league;
	}

	public String getName() {
		return name;
	}

	public ArrayList<Player> getPlayers() {
		return players;
	}

	public Stats getStats() {
		return stats;
	}

	public void setAlignment(String value) {
		alignment = value;
	}

	public void setCoach(String value) {
		coach = value;
	}

	public void setColor1(String value) {
		color1 = value;
	}

	public void setColor2(String value) {
		color2 = value;
	}

	public void setCountry(String value) {
		country = value;
	}

	public void setGroup(String value) {
		group = value;
	}

	public void setId(String value) {
		id = value;
	}

	public void setLeague(League value) {
		league = value;
	}

	public void setName(String value) {
		name = value;
	}

	public void setPlayers(ArrayList<Player> value) {
		players = value;
	}

	public void setStats(Stats value) {
		stats = value;
	}
}
