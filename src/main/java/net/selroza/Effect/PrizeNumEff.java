/*
 * Builds a row of tile sprites, a sign tile followed by one tile per decimal digit of the amount.
 * The whole row slides up 50 px over one second. When the move modifier finishes, its listener
 * posts a detach of the row to the update thread.
 */
package net.selroza.Effect;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * The won amount, a sign and then its digits, rising for a second before it removes itself.
 */
public class PrizeNumEff extends Entity {
	public static final int TILE_SIGN = 10;

	public PrizeNumEff(float pX, float pY, TiledTextureRegion pTiledTextureRegion, int money, final Engine mEngine) {
		super(pX, pY);
		String num = String.valueOf(money);
		// The loop runs one past the digit count to make room for the sign; 250 gives four sprites
		// at x = 0, w, 2w and 3w.
		for(int i=0;i<=num.length();i++){
			AnimatedSprite as = new AnimatedSprite(i*pTiledTextureRegion.getTileWidth(), 0, pTiledTextureRegion.clone());
			// Slot 0 shows tile 10. Slot i shows tile charAt(i-1) - '0', so '5' selects tile 5.
			as.stopAnimation(i == 0 ? TILE_SIGN : num.charAt(i-1) - '0');
			attachChild(as);
		}
		IEntityModifier.IEntityModifierListener iem = new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// The removal is posted to the update thread instead of detaching inside the
				// modifier callback.
				mEngine.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						getParent().detachChild(PrizeNumEff.this);
					}
				});
			}
		};
		// The listener is attached to the sequence, so it fires once the single rise from pY to pY
		// - 50 has completed.
		registerEntityModifier(new SequenceEntityModifier(iem, new MoveYModifier(1, pY, pY - 50)));
	}
}
