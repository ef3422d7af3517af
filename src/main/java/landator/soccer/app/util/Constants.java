/*
 * Holds integer codes for match events and sides, and a separate set of app mode codes that reuses
 * the values 0 to 2.
 */
package landator.soccer.app.util;

public class Constants {
	public static int HALF_TIME = 0;
	public static int GOAL = 1;
	public static int RED_CARD = 2;
	public static int YELLOW_CARD = 3;
	public static int SUBSTITUTION = 4;
	public static int LEFT = 5;
	public static int RIGHT = 6;
	public static int MAINTENANCE_MODE=0;
	public static int CF_MODE = 1;
	public static int CDN_MODE = 2;
	
}
