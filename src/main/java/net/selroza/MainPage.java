/*
 * Runs the game's start menu on AndEngine, whose lifecycle calls onLoadEngine, onLoadResources,
 * onLoadScene and onLoadComplete in that order. The camera is sized to the display, then music and
 * textures load, then a three-layer scene is built with a stretched background, two bubble
 * particle streams, a bobbing title and touchable help and start buttons. Music starts once
 * loading completes, and onResume and onPause set the music and sound volumes from the
 * EffectFactory flags. onCreate also asks the launcher, once per install, to add a home-screen
 * shortcut, and records that in the activity's preferences.
 */
package net.selroza;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;

import javax.microedition.khronos.opengles.GL10;

import net.selroza.Effect.EffectFactory;
import net.selroza.zhCN.R;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.PointParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.ColorInitializer;
import org.anddev.andengine.entity.particle.initializer.VelocityInitializer;
import org.anddev.andengine.entity.particle.modifier.AlphaModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.Debug;

public class MainPage extends BaseGameActivity {

	/**
	 * Only the starting values; onLoadEngine overwrites both with the display's pixel size before
	 * any layout uses them.
	 */
	public static int CAMERA_WIDTH = 800;
	public static int CAMERA_HEIGHT = 480;
	private Camera mCamera;
	private TextureRegion mbgTR;
	private TextureRegion mTitleTR;
	private TextureRegion mHelpTR;
	private TextureRegion mStartTR;
	private TextureRegion mOptionTR;
	private TextureRegion mParticleTextureRegion;
	protected Scene mMainScene;
	private Music snd_bg;

	private TextureRegion mBuyTR;
	
	/**
	 * Indices into the three child layers made by new Scene(3); a later layer draws over an
	 * earlier one, so controls sit above effects and effects above the background.
	 */
	private static final int LAYER_BACKGROUND = 0;
	private static final int LAYER_EFFECT = LAYER_BACKGROUND + 1;
	private static final int LAYER_CONTROL = LAYER_EFFECT + 1;
	
    
	protected void onCreate(Bundle pSavedInstanceState) {
		
		super.onCreate(pSavedInstanceState);
		// Runs on every creation, but addShortcut returns at once after its first successful run.
		addShortcut();
	}

	@Override
	public Engine onLoadEngine() {
		DisplayMetrics metrics = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		CAMERA_WIDTH=metrics.widthPixels;	
		CAMERA_HEIGHT=metrics.heightPixels;
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// Sound and music must be enabled here, or the music and sound managers used in
		// onLoadResources and onResume are not available.
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera).setNeedsSound(true).setNeedsMusic(true));
	}

	@Override
	public void onLoadResources() {
		MusicFactory.setAssetBasePath("mfx/");
        try {
              this.snd_bg = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "music_1.ogg");
              this.snd_bg.setLooping(true);
        } catch (Exception e) {
             // A load failure is only logged and resource loading goes on, leaving snd_bg unset.
             Debug.e("eeeee");
        }
        SoundFactory.setAssetBasePath("mfx/");
		TextureRegionFactory.setAssetBasePath("gfx/");
		
		// Each image gets its own texture with its region at the top-left corner, and loadTexture
		// hands it to the engine's texture manager for upload.
		final Texture mbg = new Texture(1024, 512, TextureOptions.REPEATING_BILINEAR);
		mbgTR = TextureRegionFactory.createFromAsset(mbg, this, "help_ui_back.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(mbg);
				
		final Texture mTitle = new Texture(512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mTitleTR = TextureRegionFactory.createFromAsset(mTitle, this, "main_ui_title.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(mTitle);
		
		final Texture mHelp = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mHelpTR = TextureRegionFactory.createFromAsset(mHelp, this, "main_ui_button_02.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(mHelp);
		
		final Texture mStart = new Texture(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mStartTR = TextureRegionFactory.createFromAsset(mStart, this, "main_ui_button_01.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(mStart);
		
		final Texture mOption = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mOptionTR = TextureRegionFactory.createFromAsset(mOption, this, "main_ui_button_03.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(mOption);
		
		final Texture mPar = new Texture(16, 16, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mParticleTextureRegion = TextureRegionFactory.createFromAsset(mPar, this, "qipao3.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(mPar);
	}
	
	@Override
	public Scene onLoadScene() {
		mMainScene = new Scene(3);
		// The full-screen background sprite covers the view, so the scene's own background fill is
		// switched off.
		mMainScene.setBackgroundEnabled(false);
		
		Sprite mbgsp = new Sprite(0, 0, mbgTR);
		mMainScene.getChild(LAYER_BACKGROUND).attachChild(mbgsp);
		// Stretched to the camera size whatever the image's own proportions.
		mbgsp.setSize(CAMERA_WIDTH, CAMERA_HEIGHT);
				
		// Emits from 40% across and 10 px above the bottom edge (x 320 on an 800-wide screen), 8
		// to 12 particles per second with at most 80 alive. Vertical speed from -200 to 0 sends
		// bubbles upward with a sideways drift of up to 15.
		final ParticleSystem particleSystem = new ParticleSystem(new PointParticleEmitter(CAMERA_WIDTH*.4f, CAMERA_HEIGHT-10), 8, 12, 80, mParticleTextureRegion);
		// Additive blending, so overlapping bubbles brighten rather than cover each other.
		particleSystem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		particleSystem.addParticleInitializer(new VelocityInitializer(-15, 15, -200, 0.0f));
		particleSystem.addParticleInitializer(new ColorInitializer(1.0f, 1.0f, 1.0f));
		// Over each 3-second life a bubble grows from 0.5 to 1.2, fades in during seconds 0 to 2
		// and out during 2 to 3, then expires.
		particleSystem.addParticleModifier(new ScaleModifier(0.5f, 1.2f, 0.0f, 3.0f));
		particleSystem.addParticleModifier(new ExpireModifier(3f));
		particleSystem.addParticleModifier(new AlphaModifier(1.0f, 0.0f, 2.0f, 3.0f));
		particleSystem.addParticleModifier(new AlphaModifier(0.0f, 1.0f, 0.0f, 2.0f));
		
		mMainScene.getChild(LAYER_EFFECT).attachChild(particleSystem);
		
		// A mirror of the first stream at 60% across; it is attached further down.
		final ParticleSystem particleSystem1 = new ParticleSystem(new PointParticleEmitter(CAMERA_WIDTH*.6f, CAMERA_HEIGHT-10), 8, 12, 80, mParticleTextureRegion);
		particleSystem1.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		particleSystem1.addParticleInitializer(new VelocityInitializer(-15, 15, -200, 0.0f));
		particleSystem1.addParticleInitializer(new ColorInitializer(1.0f, 1.0f, 1.0f));
		particleSystem1.addParticleModifier(new ScaleModifier(0.5f, 1.2f, 0.0f, 3.0f));
		particleSystem1.addParticleModifier(new ExpireModifier(3f));
		particleSystem1.addParticleModifier(new AlphaModifier(1.0f, 0.0f, 2.0f, 3.0f));
		particleSystem1.addParticleModifier(new AlphaModifier(0.0f, 1.0f, 0.0f, 2.0f));
		
		// Horizontally centred: on an 800-wide screen with a 512-wide title, x is 400 - 256 = 144.
		Sprite sp = new Sprite(CAMERA_WIDTH/2-mTitleTR.getWidth()/2, 30, mTitleTR);
		// Moves between y 30 and 50, one second each way, repeating without end.
		IEntityModifier mod = new LoopEntityModifier(new SequenceEntityModifier(new MoveYModifier(1, 30, 50), new MoveYModifier(1, 50, 30)));
		sp.registerEntityModifier(mod);
		mMainScene.getChild(LAYER_CONTROL).attachChild(sp);		
		
		// Bottom-left corner, 20 px in from the left, with its lower edge on the screen's bottom.
		Sprite sp1 = new Sprite(20, CAMERA_HEIGHT-mHelpTR.getHeight(), mHelpTR) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Only the finger's first touch acts, not each move and lift that follows it.
				if (!pSceneTouchEvent.isActionDown()) {
					return true;
				}
				Intent i = new Intent();
				i.setClass(getApplicationContext(), HelpPage.class);
				// The menu is not finished, so going back from the help page returns here.
				startActivity(i);
				return true;
			}
		};
		mMainScene.getChild(LAYER_CONTROL).attachChild(sp1);
		// Without this registration the scene never routes touches to onAreaTouched.
		mMainScene.registerTouchArea(sp1);
		
		// Its left edge is half the region width plus 10 px left of centre, and its top 20 px
		// below the vertical middle.
		Sprite sp2 = new Sprite((float) (CAMERA_WIDTH * .5 - mStartTR.getWidth() / 2 - 10.), (float) (CAMERA_HEIGHT * .5 + 20.), mStartTR) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Only the finger's first touch acts, not each move and lift that follows it.
				if (!pSceneTouchEvent.isActionDown()) {
					return true;
				}
				Intent i = new Intent();
				i.setClass(getApplicationContext(), Fisher.class);
				startActivity(i);
				// Finishing removes the menu, so leaving the game does not return to it.
				finish();
				return true;
			}
		};
		mMainScene.registerTouchArea(sp2);
		mMainScene.getChild(LAYER_CONTROL).attachChild(sp2);	
		
		// Order within the effect layer does not matter for visibility; the control layer still
		// draws over both streams.
		mMainScene.getChild(LAYER_EFFECT).attachChild(particleSystem1);
		
		return mMainScene;
	}

	@Override
	public void onLoadComplete() {
				
		// The looping music plays at whatever master volume onResume set.
		this.snd_bg.play();
	}
	
	@Override
	protected void onResume() {
		// Each flag maps to full (1) or silent (0) master volume; this runs on every resume, so a
		// setting changed while away takes effect here.
		if(EffectFactory.isBgMusic)
			mEngine.getMusicManager().setMasterVolume(1f);
		else
			mEngine.getMusicManager().setMasterVolume(0f);
		
		if(EffectFactory.isSound)
			mEngine.getSoundManager().setMasterVolume(1f);
		else
			mEngine.getSoundManager().setMasterVolume(0f);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Music is muted while paused; the next onResume restores it from the flag.
		mEngine.getMusicManager().setMasterVolume(0f);
	}
	
	/*
	* 创建快捷方式
	*/
	private void addShortcut() { 
		
	// Mode 0 opens this activity's private preferences; a stored value above 0 means the shortcut
	// was already requested.
	SharedPreferences sh = getPreferences(0);
	int addS = sh.getInt("ADD_SHOTCUT", 0);  
	if( addS > 0 )
		return;
	
	// The launcher's install-shortcut broadcast, carrying a name, a launch intent and an icon.
	Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT"); 

	shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name)); 
	
	// 不允许重复创建 
	shortcut.putExtra("duplicate", false); 
	
	ComponentName comp = this.getComponentName();
	
	
	// The shortcut opens this activity through a main-action intent aimed at its own component.
	shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setComponent(comp)); 
	
	Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this, R.drawable.icon);
	
	shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
	
	sendBroadcast(shortcut);

	// 设置为已经创建 
	SharedPreferences.Editor edt = sh.edit();
	// Written after the broadcast and committed right away, so every later launch skips the
	// request.
	edt.putInt("ADD_SHOTCUT", 1); 
	edt.commit();
	}
}
