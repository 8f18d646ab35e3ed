/*
 * A net sprite centred on a point that pulses, then detaches itself. The constructor picks the
 * texture region by type, shifts by half its size and registers a scale sequence whose listener
 * posts the detach to the update thread. canCheck starts true and catchCount starts at 0.
 */
package net.selroza.Effect;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class NetAnimal extends Sprite {
    public int netType = 0;
	public boolean canCheck; 
	public int catchCount ;
	/**
	 * Grows by one per type: type 0 gives 1 and type 2 gives 3.
	 */
	public float getProb(){
		return 1 + netType;
	}
	public NetAnimal(float pX, float pY, int type, TextureRegion[] pTextureRegions, final Engine mEngine) {
		// Subtracting half the region size centres the net; a 100 px wide net at pX 300 gets x =
		// 250.
		super((float)(pX - 0.5*pTextureRegions[type].getWidth()),
				(float)(pY - 0.5*pTextureRegions[type].getHeight()),
				pTextureRegions[type]); 
		netType= type;
		canCheck= true; 
		catchCount = 0;
		IEntityModifier.IEntityModifierListener iem = new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) { 
				mEngine.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						getParent().detachChild(NetAnimal.this);  
					}
				});
			} 
		};
		// Scales from 0.8 to 1.2 over 0.2 s twice, then from 1 to 0.9 over 0.5 s, about 0.9 s in
		// all before removal.
		SequenceEntityModifier sm = new SequenceEntityModifier(iem,
				new LoopEntityModifier(2,
						new ScaleModifier(0.2f, 0.8f, 1.2f)), 
				new ScaleModifier(0.5f, 1, 0.9f)); 
		registerEntityModifier(sm);
		
	} 
}
