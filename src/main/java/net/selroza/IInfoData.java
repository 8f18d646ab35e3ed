/*
 * Shared constants: storage key strings, a laser cap, a level table and a catch-probability table.
 */
package net.selroza;

public interface IInfoData {
	public static final String KEY_EXP = "Key_exp";
	public static final String KEY_SCORE = "Key_score";
	public static final String KEY_ACTOR_TYPE = "KEY_actor_type";
	public static final String KEY_LASER = "KEY_laser";
	public static final String KEY_LAST_BONUS_TIME = "KEY_last_bonus_time";
	public static final int LASER_MAX = 1000;
	/**
	 * Twelve ascending thresholds, doubling from 100 to 25600, then 40000, 60000 and 80000.
	 */
	public static int[] lvArr = new int[]{100,200,400,800,1600,3200,6400,12800,25600,40000,60000,80000};
	/**
	 * Eleven rows of seven probabilities, each row rising from left to right; the array fields are
	 * implicitly final, but their elements can still be changed at run time.
	 */
	public static float[][] FishNet_CatchProbs = new float[][]{
		{0.42f,0.51f,0.53f,0.61f,0.63f,0.708f,0.721f}, 
		{0.25f,0.35f,0.46f,0.521f,0.603f,0.714f,0.715f},
		{0.121f,0.138f,0.257f,0.302f,0.341f,0.402f,0.415f},
		{0.101f,0.111f,0.153f,0.201f,0.231f,0.252f,0.301f},
		{0.034f,0.106f,0.135f,0.143f,0.211f,0.243f,0.301f},
		{0.022f,0.033f,0.041f,0.103f,0.125f,0.155f,0.206f},
		{0.015f,0.023f,0.035f,0.076f,0.103f,0.117f,0.123f},
		{0.011f,0.021f,0.033f,0.065f,0.072f,0.109f,0.114f},
		{0.008f,0.014f,0.026f,0.032f,0.048f,0.054f,0.108f},
		{0.005f,0.011f,0.017f,0.022f,0.035f,0.042f,0.053f},
		{0.001f,0.003f,0.007f,0.011f,0.015f,0.021f,0.031f}
	};
}
