/*
 * Holds one match event as plain mutable state: a name, the player involved, a time string, an
 * integer type and a left-alignment flag, each read and written only through its own getter and
 * setter.
 */
package landator.soccer.app.beans;

public class Event {
	private String	name		= "";
	private String	playerName	= "";
	private String	time		= "";
	/**
	 * Starts at -1, so an event whose type was never set carries -1.
	 */
	private int		type		= -1;
	private boolean isLeftAlignment=false;
	public String getName() {
		return name;
	}

	public String getPlayerName() {
		return playerName;
	}


	public String getTime() {
		return time;
	}

	public int getType() {
		return type;
	}

	public void setName(String value) {
		name = value;
	}

	public void setPlayerName(String value) {
		playerName = value;
	}

	public void setTime(String value) {
		time = value;
	}

	public void setType(int value) {
		type = value;
	}

	public boolean isLeftAlignment() {
		return isLeftAlignment;
	}

	public void setLeftAlignment(boolean isLeftAlignment) {
		this.isLeftAlignment = isLeftAlignment;
	}
}
