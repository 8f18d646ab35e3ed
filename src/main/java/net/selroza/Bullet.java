/*
 * A shot sprite that flies in a straight line from its start, in a direction set by an angle in
 * degrees, and marks itself dead once it leaves the camera area. Its type picks the tile shown,
 * and an optional particle emitter, ppe, is moved along with it on each update.
 */
package net.selroza;

import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.PointParticleEmitter;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Bullet extends AnimatedSprite{
	public static int Type_Bullet1 = 4;
	public static int Type_Bullet2 = 5;
	public static int Type_Bullet3 = 6;
	public static int Type_Bullet4 = 3;
	public static int Type_Bullet5 = 2;
	public static int Type_Bullet6 = 1;
	public static int Type_Bullet7 = 0;

	public PointParticleEmitter ppe;
	public ParticleSystem ps;
	public double xoff = 0;
	public double yoff = 0;
	public float speed = 11;
	private float totalDis;
	private float curDis = 0;
	public boolean isDead = false;
	public int btype = 0;
	/**
	 * Maps types 0 to 6 onto tiles 4, 5, 6, 3, 2, 1 and 0 in turn; any other type falls to tile 0.
	 */
	private int getIndexByType(int type){
		int re = 0;
		switch(type){
		case 0:
			re = Type_Bullet1;
			break;
		case 1:
			re = Type_Bullet2;
			break;
		case 2:
			re = Type_Bullet3;
			break;
		case 3:
			re = Type_Bullet4;
			break;
		case 4:
			re = Type_Bullet5;
			break;
		case 5:
			re = Type_Bullet6;
			break;
		case 6:
			re = Type_Bullet7;
			break;
		}
		
		return re;
	}
	
	public Bullet(float pX, float pY, TiledTextureRegion pTiledTextureRegion,int pType,double pAngle) {
		super(pX, pY, pTiledTextureRegion);
		// Angle 0 points straight up and angles turn clockwise on screen: at 90 degrees xoff is 11
		// and yoff is about 0, so the bullet moves right.
		yoff = speed * Math.cos(pAngle*Math.PI/180);
		xoff = speed * Math.sin(pAngle*Math.PI/180);
		stopAnimation(getIndexByType(pType));
		if(pType <3){
			totalDis = (float) (Fisher.CAMERA_HEIGHT* 0.7);
		}
		btype = pType;
		setRotation((float) pAngle);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if(!isDead){
			// Each step moves xoff and yoff times 20 per second, so speed 11 gives 220 pixels per
			// second; y is subtracted because screen y grows downward.
			double x = getX() + xoff * pSecondsElapsed * 20;
			double y = getY() - yoff * pSecondsElapsed * 20;
			setPosition((float) x, (float) y);
			if(ppe != null) {
				ppe.setCenter((float) x - 4, (float) y + 4);
			}
			// The bullet exits at x below -20 or past the camera width, or at y outside 0 to the
			// camera height. Once dead it frees its vertex buffer and from then on skips every
			// update, animation included.
			if(getX() < -20 || getX() > Fisher.CAMERA_WIDTH
					|| getY() < 0 || getY() > Fisher.CAMERA_HEIGHT ){
				isDead = true;
				BufferObjectManager.getActiveInstance().unloadBufferObject(getVertexBuffer());
			}
			super.onManagedUpdate(pSecondsElapsed);
		}
	}
}
