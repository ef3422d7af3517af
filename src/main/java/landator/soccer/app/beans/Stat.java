/*
 * Pairs a statistic's label with one integer for each side, A and B. The only constructor takes
 * all three, so every instance starts with a caller-given name and both values.
 */
package landator.soccer.app.beans;

public class Stat {
	public Stat(String name, int progressA, int progressB) {
		super();
		this.name = name;
		this.progressA = progressA;
		this.progressB = progressB;
	}

	/**
	 * These initializers run before the constructor body, which then overwrites all three values.
	 */
	private String	name		= "";
	private int		progressA	= 0;
	private int		progressB	= 0;

	public String getName() {
		return name;
	}

	public int getProgressA() {
		return progressA;
	}

	public int getProgressB() {
		return progressB;
	}

	public void setName(String value) {
		name = value;
	}

	public void setProgressA(int value) {
		progressA = value;
	}

	public void setProgressB(int value) {
		progressB = value;
	}
}
