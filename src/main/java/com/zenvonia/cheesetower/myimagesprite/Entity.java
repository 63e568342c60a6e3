/*
 * Entity type codes; each implementer reports one through getType.
 */
package com.zenvonia.cheesetower.myimagesprite;

public interface Entity {
	public static final int NINJIA = 0;
	public static final int STICK = 1;
	public static final int HOUSE = 2;
	public static final int OBSTACLE_A = 3;
	public int getType();
}
