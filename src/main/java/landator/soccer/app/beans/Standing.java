/*
 * Holds one row of a league table as strings: team name, matches played, points, rank and group.
 * Because rank and points are text, a string sort would put "10" before "9".
 */
package landator.soccer.app.beans;

public class Standing {
	private String	name	= "";
	private String	played	= "";
	private String	points	= "";
	private String	rank	= "";
	private String group="";

	public String getName() {
		return name;
	}

	public String getPlayed() {
		return played;
	}

	public String getPoints() {
		return points;
	}

	public String getRank() {
		return rank;
	}

	public void setName(String value) {
		name = value;
	}

	public void setPlayed(String value) {
		played = value;
	}

	public void setPoints(String value) {
		points = value;
	}

	public void setRank(String value) {
		rank = value;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}
}
