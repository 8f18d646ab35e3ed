package net.selroza;

import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.PointParticleEmitter;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Bullet extends AnimatedSprite{
	public static int Type_Bulet1 = 4;
	public static int Type_Bulet2 = 5;
	public static int Type_Bulet3 = 6;
	public static int Type_Bulet4 = 3;
	public static int Type_Bulet5 = 2;
	public static int Type_Bulet6 = 1;
	public static int Type_Bulet7 = 0;

	public PointParticleEmitter ppe;
	public ParticleSystem ps;
	public double xoff = 0;
	public double yoff = 0;
	public float speed = 11;
	private float totalDis;
	private float curDis = 0;
	public boolean isDead = false;
	public int btype = 0;
	private int getIndexByType(int type){
		int re = 0;
		switch(type){
		case 0:
			re = 4;
			break;
		case 1:
			re = 5;
			break;
		case 2:
			re = 6;
			break;
		case 3:
			re = 3;
			break;
		case 4:
			re = 2;
			break;
		case 5:
			re = 1;
			break;
		case 6:
			re = 0;
			break;
		}
		
		return re;
	}
	
	public Bullet(float pX, float pY, TiledTextureRegion pTiledTextureRegion,int pType,double pAngle) {
		super(pX, pY, pTiledTextureRegion);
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
			double x = (double) getX() + xoff * pSecondsElapsed * 20;
			double y = (double) getY() - yoff * pSecondsElapsed * 20;
			setPosition((float) x, (float) y);
			if(ppe != null) {
				ppe.setCenter((float) x - 4, (float) y + 4);
			}
			if(getX() < -20 || getX() > Fisher.CAMERA_WIDTH
					|| getY() < 0 || getY() > Fisher.CAMERA_HEIGHT ){
				isDead = true;
				BufferObjectManager.getActiveInstance().getActiveInstance().unloadBufferObject(getVertexBuffer());
			}
			super.onManagedUpdate(pSecondsElapsed);
		}
	}
}
