/*
 * A sprite whose shown tile encodes its type: tiles 0 to 6 are ordinary types and 7 is the laser.
 * add, subtract, changeToLaser and quitLaser pick a new tIndex and play a short shrink-and-grow
 * effect that swaps the tile at its midpoint. isChange stays true while that effect runs.
 */
package net.selroza;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleAtModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Actor extends AnimatedSprite{

	private int tIndex=0;
	
	public boolean isChange = false;
	public Actor(float pX, float pY, TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
		this.stopAnimation(tIndex);
		// The pivot sits at the tile's horizontal middle, 60% of the way down.
		this.setRotationCenter(pTiledTextureRegion.getTileWidth()/2, (float)(pTiledTextureRegion.getTileHeight()*0.6));
	}
	
	public int getType() {
		return tIndex;
	}
	
	/**
	 * Swaps the tile at once with no effect; setting the same type again does nothing.
	 */
	public void setType(int t){
		if (tIndex != t){
			tIndex = t;
			stopAnimation(t);
		}
		
	}
	
	
	public boolean isLaser(){
		return tIndex == 7;
	}
	
	
	public void changeToLaser(){
		tIndex =7;
		isChange = true;
		this.registerEntityModifier(createChangeModifier());
	}

	/**
	 * Shrinks the sprite from scale 1 to 0.1 over 0.1 s about its bottom centre and switches to
	 * tile tIndex when that half ends. It then grows back to scale 1 over another 0.1 s and clears
	 * isChange.
	 */
	private SequenceEntityModifier createChangeModifier() {
		return new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {
				isChange = false;
			}
		},					
		new SequenceEntityModifier.ISubSequenceShapeModifierListener() {
			@Override
			public void onSubSequenceFinished(
					IModifier<IEntity> pModifier, IEntity pItem,
					int pIndex) {
				Actor.this.stopAnimation(Actor.this.tIndex);							
			}
		},
		new ScaleAtModifier(0.1f, 1, 0.1f, this.getWidth()/2, this.getHeight()),
		new ScaleAtModifier(0.1f, 0.1f, 1, this.getWidth()/2, this.getHeight()));
	}
	
	public void add(){
		if(!isLaser()) {
			isChange = true;
			// Steps from the tile now shown, not from tIndex, and wraps 6 to 0; for example tile 6
			// gives 7, which becomes 0.
			tIndex = this.getCurrentTileIndex() + 1;		
			if (tIndex >= 7) {
				tIndex = 0;
			}
			this.registerEntityModifier(createChangeModifier());

		}
	}
	
	public void quitLaser(){
		isChange = true;
		// Leaving the laser always lands on type 6.
		tIndex = 6;
		this.registerEntityModifier(createChangeModifier());
	}
	
	public void subtract(){
		if(!isLaser()) {
			isChange = true;
			// Wraps 0 to 6: tile 0 gives -1, which becomes 6.
			tIndex = this.getCurrentTileIndex() - 1;
			if (tIndex < 0) {
				tIndex = 6;
			}
			this.registerEntityModifier(createChangeModifier());
		}
	}

}
