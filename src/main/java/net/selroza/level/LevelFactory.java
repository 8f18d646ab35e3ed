package net.selroza.level;

import java.util.ArrayList;

import net.selroza.Fisher;
import net.selroza.fish.Fish;
import net.selroza.fish.FishFactory;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.MathUtils;

public class LevelFactory {
	/** 0 or more: a formation is due once the sea is empty; -1: single fish come next. */
	public static int level = 1;
	private static final int ROWS = 5;
	private static final int COLUMNS = 3;

	/**
	 * Rows of one cheap type that swim across the screen, from the left, or from the right when
	 * isTrans is set.
	 */
	public static void createLevel(Fisher fisher, IEntity layer, TiledTextureRegion[] fishTTR, boolean isTrans, ArrayList<Fish> arrFish) {
		int type = MathUtils.random(Fish.FISH_TYPE_1, Fish.FISH_TYPE_5);
		for(int c=0;c<COLUMNS;c++){
			for(int r=0;r<ROWS;r++){
				Fish fs = FishFactory.createFish(fishTTR, type, 0, 0);
				float gap = fs.getWidth() * 1.5f;
				float x = isTrans ? Fisher.CAMERA_WIDTH + c * gap : -fs.getWidth() - c * gap;
				fs.setPosition(x, (Fisher.CAMERA_HEIGHT - fs.getHeight()) * (r + 1) / (ROWS + 1));
				fs.isLevel = true;
				fs.setAngleMove(isTrans ? 180 : 0);
				layer.attachChild(fs);
				arrFish.add(fs);
			}
		}
	}
}
