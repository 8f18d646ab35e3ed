/*
 * A laser beam sprite built once and fired again and again through run: a head tile with len+1
 * body segments chained below it, all turning about the head's top centre. run sends it off at an
 * angle, and onManagedUpdate moves it until it leaves the screen. It is only marked dead once it
 * is off screen and the two-second timer has fired.
 */
package net.selroza;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Laser extends AnimatedSprite{
	public double xoff = 0;
	public double yoff = 0;
	private IUpdateHandler timer;
	public float speed = 20;
	public boolean timeOver = false;
	public boolean isRun = false;
	public boolean isDead = false;
	private float initx;
	private float inity;
	
	public Laser(float pX, float pY, TiledTextureRegion pTextureRegion,int len) {
		super(pX, pY, pTextureRegion);
		isRun = false;
		xoff = 0;
		yoff = 0;
		initx =pX;
		inity =pY;
		stopAnimation(0);
		// Each segment shows tile 1 on its own clone of the region and sits one tile height lower
		// than the previous one, relative to the head.
		for( int i= 0;i<len+1;i++){
			AnimatedSprite tmp = new AnimatedSprite(0, (pTextureRegion.getTileHeight()*(i+1)), pTextureRegion.clone());
			tmp.stopAnimation(1);
			attachChild(tmp);
		}
		
		setRotationCenter(pTextureRegion.getTileWidth()/2, 0);
		
		timer = new TimerHandler(2.0f, new ITimerCallback(){
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				timeOver = true;
			}
		});
	}
	
	public void run(double pAngle) {
		// Resets the timer and restarts from the spot given to the constructor, so each shot
		// starts fresh.
		timer.reset();	
		registerUpdateHandler(timer);
		setRotation(0);
		setPosition(initx, inity);
		yoff = speed * Math.cos(pAngle*Math.PI/180);
		xoff = speed * Math.sin(pAngle*Math.PI/180);
		setRotation((float) pAngle);
		isRun = true;
		isDead = false;
		timeOver = false;
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if(isRun && !isDead){
			if (getX() < - 50 || getX() > Fisher.CAMERA_WIDTH
					|| getY() < - 50 || getY() > Fisher.CAMERA_HEIGHT ) {
				// If it leaves the screen before two seconds have passed, the laser simply stops
				// moving and waits; it becomes dead on the first update after timeOver is set.
				if (timeOver ) {
					isDead = true;
					unregisterUpdateHandler(timer);
				}
			} else {
				// Speed 20 times 20 gives 400 pixels per second; at angle 0 the laser moves
				// straight up.
				double x = getX() + xoff * pSecondsElapsed * 20;
				double y = getY() - yoff * pSecondsElapsed * 20;
				setPosition((float) x, (float) y);
			}
			super.onManagedUpdate(pSecondsElapsed);
		}
	}
}
