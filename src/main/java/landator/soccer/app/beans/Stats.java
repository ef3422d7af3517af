/*
 * Collects a team's aggregate figures as strings: its record (wins, ties, losses, points), its
 * cards, and match figures such as corners, free kicks, offsides, possession, saves, shots on goal
 * and penalty goals, tagged with a team id. Each field starts empty and changes only through its
 * setter, so a figure that was never set reads as "" rather than zero.
 */
package landator.soccer.app.beans;

public class Stats {
	private String	losses			= "";
	private String	penaltyGoal		= "";
	private String	corners			= "";
	private String	freeKicks		= "";
	private String	offsides		= "";
	/**
	 * Kept as text as given; no percent sign is added or stripped and no 0 to 100 range is checked
	 * here.
	 */
	private String	possessionPercentage			= "";
	private String	saves			= "";
	private String	shotsOnGoal			= "";
	private String	points			= "";
	private String	redCards		= "";
	/**
	 * Ties these figures to a team only by an id string; Team also holds a Stats reference, and
	 * nothing here checks that the two agree.
	 */
	private String	teamID			= "";
	private String	ties			= "";
	private String	wins			= "";
	private String	yellowCards		= "";

	public String getLosses() {
		return losses;
	}
	
	public String getPenaltyGoal() {
		return penaltyGoal;
	}

	public String getPoints() {
		return points;
	}

	public String getRedCards() {
		return redCards;
	}

	public String getTeamID() {
		return teamID;
	}

	public String getTies() {
		return ties;
	}

	public String getWins() {
		return wins;
	}

	public String getYellowCards() {
		return yellowCards;
	}

	public void setLosses(String value) {
		losses = value;
	}

	public void setPenaltyGoal(String value) {
		penaltyGoal = value;
	}

	public void setPoints(String value) {
		points = value;
	}

	public void setRedCards(String value) {
		redCards = value;
	}

	public void setTeamID(String value) {
		teamID = value;
	}

	public void setTies(String value) {
		ties = value;
	}

	public void setWins(String value) {
		wins = value;
	}

	public void setYellowCards(String value) {
		yellowCards = value;
	}

	public String getCorners() {
		return corners;
	}

	public void setCorners(String corners) {
		this.corners = corners;
	}

	public String getFreeKicks() {
		return freeKicks;
	}

	public void setFreeKicks(String freeKicks) {
		this.freeKicks = freeKicks;
	}

	public String getOffsides() {
		return offsides;
	}

	public void setOffsides(String offsides) {
		this.offsides = offsides;
	}

	public String getPossessionPercentage() {
		return possessionPercentage;
	}

	public void setPossessionPercentage(String possessionPercentage) {
		this.possessionPercentage = possessionPercentage;
	}

	public String getSaves() {
		return saves;
	}

	public void setSaves(String saves) {
		this.saves = saves;
	}

	public String getShotsOnGoal() {
		return shotsOnGoal;
	}

	public void setShotsOnGoal(String shotsOnGoal) {
		this.shotsOnGoal = shotsOnGoal;
	}
}
