/*
 * Shared game settings: the sound flags and screen size are mutable statics, and the rest are
 * fixed counts and millisecond timings.
 */
package com.lantalor.mold;

public class Const {
	public static boolean canMusic = true;
	public static boolean canSound = true;
	public static int disW;
	public static int disH;
	public static final int BACKS = 3;
	public static final int IMGCHANGETIME = 100;
	public static final int MAXIMG = 16;
	public static final int MAXTIME = 3000;
	public static final int SOAPIMG = 5;
	public static final int MAXGOM = 20;
	public static final int MAXGOMS = 6;
	public static final int GAMEDEAD = 5000;
	public static final int GOMSDEAD = 6;
	public static final int LIGHT = 2;
	public static final int CLOUD = 4;
}
