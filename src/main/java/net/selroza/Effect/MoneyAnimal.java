/*
 * A coin sprite spins in a loop while each update moves it a fixed distance per second in a
 * straight line toward a fixed point at the bottom of the screen. When it gets there, it stops
 * moving. It then asks the engine to detach both its particle trail and itself on the update
 * thread. The ps field has to be assigned before the coin arrives, because the removal uses it.
 */
package net.selroza.Effect;

import net.selroza.FishUtil.FishUtil;
import net.selroza.Fisher;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.MathUtils;

/**
 * A spinning coin that flies from the catch point to the coin panel, where it removes itself and
 * its trail.
 */
public class MoneyAnimal extends AnimatedSprite {
	private static final int[] SPIN_FRAMES = new int[]{0,1,2,3,4,5,6,7,8};
	private static final float SPEED = 30;
	public ParticleSystem ps;
	private final Engine mEngine;
	private final float targetX;
	private final float targetY;
	private boolean isDead = false;

	public MoneyAnimal(float pX, float pY, TiledTextureRegion pTiledTextureRegion, Engine engine) {
		// Cloning the region gives each coin its own current tile, so coins that share the texture
		// can spin out of step.
		super(pX, pY, pTiledTextureRegion.clone());
		mEngine = engine;
		// The target's y is the screen height minus the coin's height, so the coin ends with its
		// bottom edge on the screen's bottom edge.
		targetX = Fisher.CAMERA_WIDTH/2-283;
		targetY = Fisher.CAMERA_HEIGHT-getHeight();
		animate(FishUtil.getDurByFrames(SPIN_FRAMES), SPIN_FRAMES, -1);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if(!isDead){
			float dis = MathUtils.distance(getX(), getY(), targetX, targetY);
			// 30 × 20 gives 600 px per second, which is about 10 px in a 1/60 s frame.
			float step = SPEED * pSecondsElapsed * 20;
			// Snapping when the remaining distance fits within one step stops the coin from
			// overshooting and jittering around the target.
			if(dis <= step){
				setPosition(targetX, targetY);
				isDead = true;
				// The detach is posted to the update thread so that the scene's children are not
				// changed while the scene is still updating them.
				mEngine.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						ps.setParticlesSpawnEnabled(false);
						ps.getParent().detachChild(ps);
						getParent().detachChild(MoneyAnimal.this);
					}
				});
			}else{
				// step/dis is the fraction of the remaining vector covered this frame; 10 px of
				// 200 moves 5% of the way along each axis.
				setPosition(getX() + (targetX-getX())*step/dis, getY() + (targetY-getY())*step/dis);
			}
			// The superclass update only runs while the coin is alive, so its spin animation
			// freezes once it arrives.
			super.onManagedUpdate(pSecondsElapsed);
		}
	}
}
