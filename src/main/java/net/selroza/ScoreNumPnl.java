/*
 * Shows a score as ten digit sprites side by side, each an AnimatedSprite held on one frame of a
 * shared tiled texture. The constructor zero-pads the starting value to ten characters and places
 * digit i at x = i*15. playToNum only records target frames and sets isRun; onManagedUpdate later
 * sets every digit to its target in one step, on a frame gated by a countdown held in speed.
 */
package net.selroza;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class ScoreNumPnl extends Entity {
	public static final int MAX_SCORE_NUM_LEN = 10;  
	/**
	 * One sprite per digit position, left to right, always MAX_SCORE_NUM_LEN of them.
	 */
	private ArrayList<AnimatedSprite> an = new ArrayList<AnimatedSprite>();  
	/**
	 * A countdown lowered by 1 each frame; the first 50 frames pass before any digit can change.
	 */
	private float speed = 50f;  
	private int[] target = new int[MAX_SCORE_NUM_LEN];  
	private int dir = 0;  
	private boolean isRun = false; 
	
        public ScoreNumPnl(TiledTextureRegion tr, int nums)
        {
        	String tmpNum = String.valueOf(nums);
        	// Pads to ten characters, e.g. 1234 becomes "0000001234"; each character is parsed as
        	// one digit, so the value must be zero or more.
        	while(tmpNum.length() < MAX_SCORE_NUM_LEN){
        		tmpNum = "0" + tmpNum;
        	}  
        	int i = 0;
        	for(;i<MAX_SCORE_NUM_LEN; i++){
	        	AnimatedSprite as = new AnimatedSprite(i*15,0,tr.clone());  
	        	as.stopAnimation(getFrameByNum(Integer.parseInt(""+tmpNum.charAt(i))));  
	        	an.add(as);
	        	attachChild(as);
        	}        
        }
        
        public void playToNum(int scores,boolean isadd){  
        	isRun = true;  
        	dir = isadd?1:-1;  
        	String tmpNum = String.valueOf(scores);  
        	while(tmpNum.length() < MAX_SCORE_NUM_LEN){  
        	        tmpNum = "0"+ tmpNum;
        	}
        	for(int i=0; i< MAX_SCORE_NUM_LEN; i++){  
        	        // Only records targets; the sprites change on a later update.
        	        target[i] = getFrameByNum(Integer.parseInt(""+ tmpNum.charAt(i)));  
        	}  
        }
              
        @Override
        protected void onManagedDraw(final GL10 pGL, final Camera pCamera) {
                super.onManagedDraw(pGL, pCamera);
        }
        
        @Override
        protected void onManagedUpdate(final float pSecondsElapsed) {
        	speed -= 1f;  
        	if(speed > 0) return;  
        	// Reset from the frame time: at 1/60 s it becomes 1, so the next frame reaches 0 and
        	// passes; at 1/30 s it becomes 2 and passes every second frame.
        	speed = 60f*pSecondsElapsed;  
        	if(!isRun) return;
                final int len = an.size();  
                for(int i=0; i<len; i++){  
                	an.get(i).stopAnimation(target[i]);  
                }
                isRun = false;  
                super.onManagedUpdate(pSecondsElapsed);
        }
        
        private int getFrameByNum(int n){  
        	// Each digit's image begins every fourth frame, e.g. 7 maps to frame 28.
        	return n*4;  
        }

}
