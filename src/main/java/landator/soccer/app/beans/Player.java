/*
 * Describes one squad member for display: identity, body measurements, birth date, country, shirt
 * number, position, lineup slot, status and a captain flag. Every value except the flag is a
 * string that starts empty, so numeric-looking data such as height or uniform number is never
 * parsed or validated here.
 */
package landator.soccer.app.beans;

public class Player {
	/**
	 * False by default, and only setCaptain changes it.
	 */
	private boolean	captain			= false;
	private String	country			= "";
	/**
	 * Kept as text in whatever format it is given, because this class does no date parsing.
	 */
	private String	dob				= "";
	private String	height			= "";
	private String	id				= "";
	private String	lineupSlot		= "";
	private String	name			= "";
	private String	nickname		= "";
	private String	position		= "";
	private String	status			= "";
	/**
	 * A string rather than an int, so values with leading zeros or non-digits are kept unchanged.
	 */
	private String	uniformNumber	= "";
	private String	weight			= "";

	public String getCountry() {
		return country;
	}

	public String getDob() {
		return dob;
	}

	public String getHeight() {
		return height;
	}

	public String getId() {
		return id;
	}

	public String getLineupSlot() {
		return lineupSlot;
	}

	public String getName() {
		return name;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPosition() {
		return position;
	}

	public String getStatus() {
		return status;
	}

	public String getUniformNumber() {
		return uniformNumber;
	}

	public String getWeight() {
		return weight;
	}

	public boolean isCaptain() {
		return captain;
	}

	public void setCaptain(boolean value) {
		captain = value;
	}

	public void setCountry(String value) {
		country = value;
	}

	public void setDob(String value) {
		dob = value;
	}

	public void setHeight(String value) {
		height = value;
	}

	public void setId(String value) {
		id = value;
	}

	public void setLineupSlot(String value) {
		lineupSlot = value;
	}

	public void setName(String value) {
		name = value;
	}

	public void setNickname(String value) {
		nickname = value;
	}

	public void setPosition(String value) {
		position = value;
	}

	public void setStatus(String value) {
		status = value;
	}

	public void setUniformNumber(String value) {
		uniformNumber = value;
	}

	public void setWeight(String value) {
		weight = value;
	}
}
