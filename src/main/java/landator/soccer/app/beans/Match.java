/*
 * Carries one fixture: where it is played, when it starts, the two teams, their scores, the league
 * and the officials. Each field is set and read on its own, and no method checks that the parts
 * agree, such as a team's league matching the match's league.
 */
package landator.soccer.app.beans;

import java.util.ArrayList;
import java.util.Calendar;

public class Match {
	private String			city		= "";
	private String			country		= "";
	private String			id			= "";
	/**
	 * league, officials, startDate and both teams start null, unlike the String fields, which
	 * start empty, so readers must null-check these.
	 */
	private League			league;
	private ArrayList<OfficialMember>	officials;
	private String			score1		= "";
	private String			score2		= "";
	private String			siteName	= "";

	/**
	 * Null until setStartDate is called; the Calendar is stored by reference, so a caller that
	 * changes it later changes this match's date too.
	 */
	private Calendar         startDate;
	private Team			teamA;
	private Team			teamB;

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public String getId() {
		return id;
	}

	public League getLeague() {
		return league;
	}

	public ArrayList<OfficialMember> getOfficials() {
		return officials;
	}

	public String getScore1() {
		return score1;
	}

	public String getScore2() {
		return score2;
	}

	public String getSiteName() {
		return siteName;
	}

	public Calendar getStartDate() {
		return startDate;
	}

	public Team getTeamA() {
		return teamA;
	}

	public Team getTeamB() {
		return teamB;
	}

	public void setCity(String value) {
		city = value;
	}

	public void setCountry(String value) {
		country = value;
	}

	public void setId(String value) {
		id = value;
	}

	public void setLeague(League value) {
		league = value;
	}

	public void setOfficials(ArrayList<OfficialMember> value) {
		officials = value;
	}

	public void setScore1(String value) {
		score1 = value;
	}

	public void setScore2(String value) {
		score2 = value;
	}

	public void setSiteName(String value) {
		siteName = value;
	}

	public void setStartDate(Calendar value) {
		startDate = value;
	}

	public void setTeamA(Team value) {
		teamA = value;
	}

	public void setTeamB(Team value) {
		teamB = value;
	}
}
