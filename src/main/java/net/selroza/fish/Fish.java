/*
 * A fish sprite that swims in a straight line, sometimes veers, and plays the move, hit and catch
 * frame sequences passed in by its creator. Per-type tables indexed by fishType set its payout,
 * catch chance, veer range and speed cap. onManagedUpdate moves it by xMove and yMove scaled by
 * elapsed time and sets isDead once it leaves the screen heading outward. catchAnimal also sets
 * isDead, after its animation, and unloads its buffers. A hit chains the hit frames, then the big
 * frames, then a return to the looping move frames.
 */
package net.selroza.fish;

import javax.microedition.khronos.opengles.GL10;

import net.selroza.FishUtil.FishUtil;
import net.selroza.Fisher;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.MathUtils;

public class Fish extends AnimatedSprite implements IFish  {
	public static final int FISH_TYPE_1 = 0;
	public static final int FISH_TYPE_2 = 1;
	public static final int FISH_TYPE_3 = 2;
	public static final int FISH_TYPE_4 = 3;
	public static final int FISH_TYPE_5 = 4;
	public static final int FISH_TYPE_6 = 5;
	public static final int FISH_TYPE_7 = 6;
	public static final int FISH_TYPE_8 = 7;
	public static final int FISH_TYPE_9 = 8;
	public static final int FISH_TYPE_10 = 9;
	public static final int FISH_TYPE_11 = 10;
	
	/**
	 * Values 0 to 10 index the per-type tables; catchProb has one more entry than the other
	 * tables.
	 */
	public int fishType = 0  ;
	public float xMove ;
	public float yMove ;
	public float speed = 1.2f ;
	private float angleMove; 
	public boolean isMove = true;   
	public boolean isDead = false;
	public boolean isLevel = false;
	private int[] catchMoney = new int[]{1,2,4,7,10,20,30,40,50,60,100};
	private float[] catchProb = new  float[]{0.45f,0.3f,0.2f,0.1f,0.07f,0.05f,0.04f,0.02f,0.01f,0.007f,0.005f,0.001f};//possible 1~11 
	private int[] fishNaughty = new int[]{10,30,30,30,30,30,30,30,40,30,30};//possible 1~11 
	public static final float[] speedMaxOfFish = new float[]{1.5f, 2,   1.2f,1.1f,3.3f,1.6f, 1.5f,2.5f,1.7f, 1.4f,1.3f};
	private int[] catchAnimals ;
	private int[] hitAnimals ;
	private int[] moveAnimals ;
	private int[] bigAnimals ;

	public int catchMoney(){ 
		return catchMoney[fishType];
	}
	public float catchProb(){ 
		return catchProb[fishType];
	}
	/**
	 * Turns off veering for every type on this fish and quadruples the current vector; the next
	 * setAngleMove rebuilds the vector from speed, which removes the boost.
	 */
	public void addSpeed() {
		for(int i= 0; i<fishNaughty.length;i++){
			fishNaughty[i] = 0; 
		}
		xMove *=4;
		yMove *=4;
	}
	public void doSpeed() {
		// Multiplies the vector by a random factor from 1 to the cap plus 1; type 4 has a cap of
		// 3.3, so its factor falls between 1 and 4.3.
		float speed_max = speedMaxOfFish[fishType] + 1;
		float my_speed  = MathUtils.random(1, speed_max);
		xMove *=my_speed;
		yMove *=my_speed;
	}
	public Fish(float pX, float pY ,  TiledTextureRegion pTextureRegion  ,int[] catchFrames,int[] hitFrames,int[] moveFrames,int[] bigFrames) {
		super(pX, pY, pTextureRegion) ; 
		setCullingEnabled(true); 
		mBaseHeight = 30.0f ;  
		catchAnimals = catchFrames;
		hitAnimals = hitFrames; 
		moveAnimals = moveFrames; 
		bigAnimals = bigFrames; 
		// Starts the looping move frames as soon as the fish is built.
		moveAnimal(); 
	}   
	@Override
	public void catchAnimal(){
		// With no catch frames, the fish keeps moving and is never marked dead here.
		if(catchAnimals.length>0)
		{
			isMove = false;
			this.animate(FishUtil.getDurByFrames(catchAnimals), catchAnimals, 2, 
					new AnimatedSprite.IAnimationListener(){ 
				@Override
				public void onAnimationEnd(AnimatedSprite pAnimatedSprite) { 
					isDead = true;  
					BufferObjectManager.getActiveInstance().unloadBufferObject(getVertexBuffer()); 
					BufferObjectManager.getActiveInstance().unloadBufferObject(getTextureRegion().getTextureBuffer()); 
				} }); 
		}
	}
	private void naughty(){
		// A fish with isLevel set never veers.
		if( isLevel ){
			
		}else{
			// random(0,100) is inclusive, so about one update in 101 turns the fish by up to plus
			// or minus its fishNaughty degrees.
			if(MathUtils.random(0,100)==1){ 
				setAngleMove
				( getRotation() + MathUtils.random(fishNaughty[fishType]*-1, fishNaughty[fishType])); 
			} 
		}
	}
	@Override
	public void hitAnimal(){
		if(hitAnimals.length>0)
		{
			// Plays the hit frames once while the fish keeps moving, then hands over to bigAnimal,
			// which plays its frames with a loop count of 20 before going back to moveAnimal.
			this.animate(FishUtil.getDurByFrames(hitAnimals), hitAnimals, 1, 
					new AnimatedSprite.IAnimationListener(){ 
				@Override
				public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
					bigAnimal();  
				}}); 
		}
	}
	private void bigAnimal() { 
		this.animate(FishUtil.getDurByFrames(bigAnimals), bigAnimals, 20,
				new AnimatedSprite.IAnimationListener() { 
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				        moveAnimal();  
		}}); 
	}
	public void setAngleMove(float _angleMove) {
		angleMove = _angleMove; 
		// FISH_TYPE_9 only swims horizontally: 45 degrees snaps to 0, while 90 and 135 snap to
		// 180.
		if(fishType == FISH_TYPE_9)
		{ 
			if(_angleMove >-90 && _angleMove<90)
			{
				angleMove = 0; 
			}else{
				angleMove = 180 ;    
			} 
		}
		// Converts degrees to a velocity; at 90 degrees and speed 1.2, xMove is about 0 and yMove
		// is 1.2, which points down the screen.
		xMove = (float) Math.cos(angleMove*Math.PI/180)*speed; 
		yMove = (float) Math.sin(angleMove*Math.PI/180)*speed; 
		setRotation(angleMove);
	}  
	@Override
	public void moveAnimal(){
		this.animate(FishUtil.getDurByFrames(moveAnimals), moveAnimals, -1); 
	}
	protected void onManagedUpdate(float pSecondsElapsed) {
		if(isMove)
		{ 
			naughty();
			// Scaling by 20 turns the vector into pixels per second; a speed of 1.2 covers 24 px
			// per second.
			setPosition(this.getX()+xMove*pSecondsElapsed*20, this.getY()+yMove*pSecondsElapsed*20);
			// A fish counts as gone only while heading further out, so one spawned off-screen and
			// swimming inward survives. The margins are 20 px on three sides and 10 px above the
			// top.
			if((getX()< -getWidth()-20&&xMove<0 )||
					(getX() > Fisher.CAMERA_WIDTH+20 && xMove>0 )||
					(getY() > Fisher.CAMERA_HEIGHT+20 && yMove>0)||
					(getY() < -getHeight()-10&&yMove<0)){
				this.isDead = true;
				isMove = false;
			}
		} 
		// Always called, so the animation and modifiers keep advancing even when the fish has
		// stopped moving.
		super.onManagedUpdate(pSecondsElapsed); 
	}
	@Override
	protected void onManagedDraw(GL10 pGL, Camera pCamera) { 
		super.onManagedDraw(pGL, pCamera); 
	}    
}
