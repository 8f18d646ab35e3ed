/*
 * Static helpers: a fixed 200 ms per animation frame, the level and the progress within a level
 * computed from the ascending experience thresholds in IInfoData.lvArr, and the country code of
 * the default locale.
 */
package net.selroza.FishUtil;

import java.util.Locale;

import net.selroza.IInfoData;

public class FishUtil {
	public static long[] getDurByFrames(int[] frames){
		long[] dur = new long[frames.length] ;
		for(int i=0;i<dur.length;i++){
			dur[i] = 200;
		} 
		return dur;
	}
	/**
	 * With thresholds {100, 300}, exp 150 gives level 2; any exp of 300 or more also returns 2,
	 * the array length.
	 */
	public static int getLevelByExp(int exp){
		int lv = IInfoData.lvArr.length;
		for(int i=0;i<IInfoData.lvArr.length;i++){
			if(exp < IInfoData.lvArr[i]){
				lv = i+1; 
				break;
			}
		}
		return lv ;
	}
	/**
	 * Returns the fraction of the current band: with {100, 300}, exp 150 gives (150-100)/(300-100)
	 * = 0.25; at or past the last threshold it stays 1.
	 */
	public static float getLevelLen(int exp){
		float lv = 1; 
		for(int i=0;i<IInfoData.lvArr.length;i++){
			if(exp < IInfoData.lvArr[i]){
				if(i==0){
					lv = ((float)exp)/IInfoData.lvArr[i]  ;
				}else{
					lv = ((float)exp-IInfoData.lvArr[i-1])/((float)IInfoData.lvArr[i]-IInfoData.lvArr[i-1])  ; 
				}
				break;
			}
		}
		return lv ;
	}
	public static String getCountry(){
		return Locale.getDefault().getCountry();
	}
}
