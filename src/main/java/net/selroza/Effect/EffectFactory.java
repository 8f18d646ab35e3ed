/*
 * Builds the coin, prize, shield, big-money, net and particle effects from shared static textures,
 * sounds and the engine. All of these fields must be assigned before any factory method runs.
 * hitFish is the main entry: it creates a coin, hangs a trail on it, plays sounds and attaches the
 * extra sprites to the given parent. The one-shot sprites remove themselves by posting the detach
 * to mEngine.runOnUpdateThread instead of changing the scene inside the animation callback. Each
 * particle system is attached to the parent and also stored in the ps field of its coin or bullet.
 */
package net.selroza.Effect;

import javax.microedition.khronos.opengles.GL10;

import net.selroza.Bullet;
import net.selroza.FishUtil.FishUtil;
import net.selroza.Fisher;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.PointParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.AlphaInitializer;
import org.anddev.andengine.entity.particle.initializer.ColorInitializer;
import org.anddev.andengine.entity.particle.initializer.RotationInitializer;
import org.anddev.andengine.entity.particle.initializer.VelocityInitializer;
import org.anddev.andengine.entity.particle.modifier.AlphaModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class EffectFactory {
	public static boolean isBgMusic = true;// 是否有背景音乐
	public static boolean isSound = true;// 是否有声音
	/**
	 * Used by every create method and by the self-removal callbacks, so it must be set before the
	 * first effect is built.
	 */
	public static Engine mEngine;
	public static Music snd_bg;// 游戏背景音乐
	public static Music snd_fire;//发射
	public static Music snd_BigMoney; 
	public static Music snd_moneyFly;//金币飞行
	public static Music snd_Laser; 
	public static Music snd_ChangePao; 

	public static TiledTextureRegion goldTTR; 
	public static TiledTextureRegion prizenumTTR; 
	/**
	 * Indexed by net type in NetAnimal, so the array needs one region for every type passed to
	 * createNet.
	 */
	public static TextureRegion[] netTTR; 
	public static TiledTextureRegion jindunTTR; 
	public static TiledTextureRegion moneyBigTTR; 
	public static TextureRegion mParticleTextureRegion; 
	public static TextureRegion mParticleTextureRegion2; 
	/**
	 * Each hit adds a coin, its trail and the prize number. An amount of 40, 50 or 60 also adds a
	 * shield sprite, and 100 adds the centred big-money animation with its sound.
	 */
	public static void hitFish(IEntity parent,float pX, float pY, int money  ){
		MoneyAnimal ma = createMoneyAnimal(pX, pY, mEngine) ; 
		// The trail is attached before the coin, so the scene draws it underneath the coin.
		createMoneyParticleSys(parent, ma); 
		parent.attachChild(ma); 
		snd_moneyFly.play();
		// These amounts match entries 8 to 10 of Fish's catchMoney table, so only the fish types
		// that pay 40, 50, 60 or 100 trigger the extra sprites.
		if(money == 40 || money==60 || money==50){
			parent.attachChild(createJinDun(pX, pY,money)); 
		}
		if(money == 100){
			parent.attachChild(createBigMoney()); 
			snd_BigMoney.play();
		}
		parent.attachChild(createPrizeNum(pX, pY,money)); 
	} 
	public static AnimatedSprite createBigMoney (){
		// The x and y are offset by half a tile to centre the sprite on the camera; with an 800 px
		// wide camera and a 200 px tile, x = 400 - 100 = 300.
		final AnimatedSprite as = new AnimatedSprite(Fisher.CAMERA_WIDTH/2  -moneyBigTTR.getTileWidth()/2, Fisher.CAMERA_HEIGHT/2  -moneyBigTTR.getTileHeight()/2  , moneyBigTTR  ); 
		as .animate(100, 2, new AnimatedSprite.IAnimationListener() {
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				// remove the sprite once its animation is done
				mEngine.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						// Checks for a parent first, because the sprite may already have been
						// detached by the time the posted task runs.
						if (as.getParent() != null) {
							as.getParent().detachChild(as);
						}
					}
				});
			}
		});
		return as;  
	}
	public static MoneyAnimal createMoneyAnimal(float pX, float pY, Engine mEngine) {
		return new MoneyAnimal(pX,pY,goldTTR,mEngine) ;
	}

	public static PrizeNumEff createPrizeNum(float pX, float pY, int money) {
		return new PrizeNumEff(pX,pY,prizenumTTR, money,mEngine);
	}
	/**
	 * Type picks the texture from netTTR, so it must be a valid index into that array.
	 */
	public static NetAnimal createNet(float pX, float pY, int Type) {
		return new NetAnimal(pX,pY,Type,netTTR,mEngine);
	}

	public static AnimatedSprite createJinDun(float pX, float pY,  int money ) {
		
		// pX and pY are used as the top-left corner here, while NetAnimal centres itself on its
		// point.
		final AnimatedSprite as = new AnimatedSprite(pX,pY,jindunTTR);
		// For any amount other than 40, 50 or 60, all four entries stay 0, so frame 0 is shown four
		// times.
		int[] frames = new int[4];
		switch(money){
		case 40:frames[0]   =3   ;frames[1]  =  11; frames[2]  =  7;frames[3]  =  8;break;
		case 50:frames[0]   =0   ;frames[1]  =  9 ; frames[2]  =  2;frames[3]  =  10;break;
		case 60:frames[0]   =1   ;frames[1]  =  6 ; frames[2]  = 5 ;frames[3]  =  4;break;
		}
		AnimatedSprite.IAnimationListener al = new AnimatedSprite.IAnimationListener() {
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				// remove the sprite once its animation is done
				mEngine.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						if (as.getParent() != null) {
							as.getParent().detachChild(as);
						}
					}
				});
			}
		};
		// Each of the four frames lasts 200 ms (from getDurByFrames), with a loop count of 3.
		as.animate(FishUtil.getDurByFrames(frames), frames, 3, al);
		return as ;
	}
	public static PointParticleEmitter createMoneyParticleSys(IEntity parent, final MoneyAnimal target) {
		// Starts at 0,0; the update handler below moves it to the coin's position on every frame.
		final PointParticleEmitter emitter = new PointParticleEmitter(0,0);
		// Emits between 10 and 30 particles per second, with at most 20 alive at once.
		ParticleSystem particleSystem = new ParticleSystem(emitter, 10, 30, 20, mParticleTextureRegion2);
		
		particleSystem.addParticleInitializer(new ColorInitializer(0.92f, 0.87f, 0.16f));
		particleSystem.addParticleInitializer(new AlphaInitializer(0.7f));
		// Additive blending makes overlapping particles brighten into a glow instead of covering
		// each other.
		particleSystem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		// x speed is between -2 and 2 and y speed is between -20 and -10, so the particles drift
		// upward with a slight sideways spread.
		particleSystem.addParticleInitializer(new VelocityInitializer(-2, 2, -20, -10));
		particleSystem.addParticleInitializer(new RotationInitializer(0.0f, 360.0f));
		// Over the first second a particle grows from 0.3 to full scale and fades from 0.7 to 0
		// alpha; each particle expires after a random 0.4 to 1 s.
		particleSystem.addParticleModifier(new ScaleModifier(0.3f, 1, 0 , 1));
		particleSystem.addParticleModifier(new AlphaModifier(0.7f, 0, 0, 1));
		particleSystem.addParticleModifier(new ExpireModifier(0.4f, 1));
		parent.attachChild(particleSystem);
		
		target.ps = particleSystem ;  
		// This handler lives on the coin, so it stops when the coin is detached.
		target.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() { }
			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Follows the coin's top-left corner (getX/getY), not its centre.
				emitter.setCenter(target.getX(), target.getY());
			}
		});
		return emitter;
	}
	public static PointParticleEmitter createBulletParticleSys(IEntity parent, final Bullet target) {
		// No update handler is registered here, so the returned emitter stays at 0,0 unless the
		// caller moves it.
		PointParticleEmitter emitter = new PointParticleEmitter(0,0);
		// Emits 20 to 40 particles per second, with at most 30 alive at once.
		ParticleSystem particleSystem = new ParticleSystem(emitter, 20, 40, 30, mParticleTextureRegion);
		
		particleSystem.addParticleInitializer(new ColorInitializer(1, 1, 1));
		particleSystem.addParticleInitializer(new AlphaInitializer(0.7f));
		particleSystem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		// Slower and narrower than the coin trail: x speed from -2 to 1.5 and y speed from -8 to
		// -1.5.
		particleSystem.addParticleInitializer(new VelocityInitializer(-2, 1.5f, -8, -1.5f));
		particleSystem.addParticleInitializer(new RotationInitializer(0.0f, 360.0f));
		particleSystem.addParticleModifier(new ScaleModifier(0.3f, 1, 0 , 1));
		particleSystem.addParticleModifier(new AlphaModifier(0.7f, 0, 0, 1));
		particleSystem.addParticleModifier(new ExpireModifier(0.4f, 1));
		parent.attachChild(particleSystem);
		
		target.ps = particleSystem ;  
		return emitter;
	}
}
