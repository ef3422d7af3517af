/*
 * Records one match official as three strings, an id, a name and a position, each starting empty
 * and replaced only through its setter.
 */
package landator.soccer.app.beans;

public class OfficialMember {
	private String	id		= "";
	private String	name	= "";
	private String	pos		= "";

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPos() {
		return pos;
	}

	public void setId(String value) {
		id = value;
	}

	public void setName(String value) {
		name = value;
	}

	public void setPos(String value) {
		pos = value;
	}
}
