package net.selroza.fish;

import net.selroza.Fisher;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.MathUtils;

public class FishFactory {
	public static final int MAX_FISH = 12;
	/** How often each type swims in, out of the sum: the cheap ones far more often. */
	private static final int[] TYPE_WEIGHTS = new int[]{30,24,18,12,8,6,4,3,2,2,1};

	public static Fish createFish(TiledTextureRegion[] fishTTR) {
		int type = randomType();
		Fish fs = createFish(fishTTR, type, 0, 0);
		int edge = type == Fish.FISH_TYPE_9 ? MathUtils.random(0, 1) : MathUtils.random(0, 3);
		float angle = MathUtils.random(-30, 30);
		switch(edge){
		case 0:
			fs.setPosition(-fs.getWidth(), MathUtils.random(0, Fisher.CAMERA_HEIGHT - fs.getHeight()));
			break;
		case 1:
			fs.setPosition(Fisher.CAMERA_WIDTH, MathUtils.random(0, Fisher.CAMERA_HEIGHT - fs.getHeight()));
			angle += 180;
			break;
		case 2:
			fs.setPosition(MathUtils.random(0, Fisher.CAMERA_WIDTH - fs.getWidth()), -fs.getHeight());
			angle += 90;
			break;
		default:
			fs.setPosition(MathUtils.random(0, Fisher.CAMERA_WIDTH - fs.getWidth()), Fisher.CAMERA_HEIGHT);
			angle -= 90;
			break;
		}
		fs.setAngleMove(angle);
		return fs;
	}

	/**
	 * A fish of the given type at the given place, its frames taken from its sheet: the first half
	 * swims, the second half is caught, the first caught frame is the hit and the swim frames play big.
	 */
	public static Fish createFish(TiledTextureRegion[] fishTTR, int type, float pX, float pY) {
		TiledTextureRegion ttr = fishTTR[type].clone();
		int half = ttr.getTileCount() / 2;
		int[] move = frames(0, half);
		int[] caught = frames(half, ttr.getTileCount());
		Fish fs = new Fish(pX, pY, ttr, caught, new int[]{half}, move, move);
		fs.fishType = type;
		return fs;
	}

	private static int[] frames(int from, int to) {
		int[] frames = new int[to - from];
		for(int i=0;i<frames.length;i++){
			frames[i] = from + i;
		}
		return frames;
	}

	private static int randomType() {
		int sum = 0;
		for(int w : TYPE_WEIGHTS){
			sum += w;
		}
		int r = MathUtils.random(0, sum - 1);
		int type = 0;
		while(r >= TYPE_WEIGHTS[type]){
			r -= TYPE_WEIGHTS[type++];
		}
		return type;
	}
}
