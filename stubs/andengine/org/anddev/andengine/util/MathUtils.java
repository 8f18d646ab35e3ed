// Stand-in for AndEngine (GLES1), written from this game's calls only: no GL, nothing is drawn or played.
package org.anddev.andengine.util;

import java.util.Random;

public class MathUtils {
	public static Random RANDOM = new Random();

	/** Both ends inclusive. */
	public static int random(int pMin, int pMax) {
		return pMin + RANDOM.nextInt(pMax - pMin + 1);
	}

	public static float random(float pMin, float pMax) {
		return pMin + RANDOM.nextFloat() * (pMax - pMin);
	}

	public static float distance(float pX1, float pY1, float pX2, float pY2) {
		return (float) Math.hypot(pX2 - pX1, pY2 - pY1);
	}

	/** The angle of the vector (pDX, pDY) in degrees. */
	public static float atan2(float pDY, float pDX) {
		return (float) Math.toDegrees(Math.atan2(pDY, pDX));
	}
}
