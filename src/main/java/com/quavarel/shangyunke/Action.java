/*
 * Holds the action string of the local broadcast that makes the main web view load a new URL.
 */
package com.quavarel.shangyunke;

public class Action {

	public static final String ACTION_SWITCH_BQCODE = "com.quavarel.shangyunke.SWITCH_BQCODE";
	
}
