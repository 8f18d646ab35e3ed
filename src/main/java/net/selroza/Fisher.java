/*
 * Runs a fish-catching shooting game on AndEngine. The activity loads textures and sounds, builds
 * a six-layer scene, and then drives play from two handlers started in onLoadComplete. Scene
 * touches fire a bullet paid from curScore, or a laser. A per-frame handler removes dead bullets
 * and fish, turns bullet hits into nets, rolls a catch chance for each fish under a net, and steps
 * the stage state machine through running, ending, background change and level play. Coins,
 * experience, laser charge and cannon type are kept in the activity's private SharedPreferences,
 * loaded on load and resume and saved on pause and destroy.
 */
package net.selroza;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.Toast;

import com.tw.velnelin.SzfActivity;

import java.util.ArrayList;
import java.util.Iterator;

import net.selroza.Effect.EffectFactory;
import net.selroza.Effect.NetAnimal;
import net.selroza.FishUtil.FishUtil;
import net.selroza.fish.Fish;
import net.selroza.fish.FishFactory;
import net.selroza.level.LevelFactory;

import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.particle.emitter.PointParticleEmitter;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.IModifier;

public class Fisher extends BaseGameActivity implements Scene.IOnSceneTouchListener
{
	/**
	 * Overwritten in onLoadEngine with the display's pixel size, so these defaults only last until
	 * the engine is created; all layout below is measured from the centre and edges of that size.
	 */
	public static int CAMERA_WIDTH = 800;
	public static int CAMERA_HEIGHT = 480;
	/**
	 * Indices of the child entities made by new Scene(6); later children draw over earlier ones,
	 * so UI and controls sit above fish, bullets and effects.
	 */
	private static final int LAYER_BACKGROUND = 0;
	private static final int LAYER_FISH = 1;
	private static final int LAYER_BULLET = 2;
	private static final int LAYER_EFFECT = 3;
	private static final int LAYER_UI = 4;
	private static final int LAYER_CONTROL = 5;

	
	/**
	 * Created in onCreate on the main thread; the buy-coins button posts to it so the purchase
	 * screen is opened from the UI thread.
	 */
	public Handler mHandler;
	
	
	private Camera mCamera;

	protected Scene mMainScene;
	private Sprite mbgsp;
	private Texture mbgTexture;
	private TextureRegion mbgTR;
	private int mBgNum;
	private RectF mBlindRect;
	
	private Texture[] fishText;
	private TiledTextureRegion[] fishTTR;
	
	private TextureRegion uitop;
	private TextureRegion uibottom;
	private TextureRegion uiadd;
	private TextureRegion uisub;
	private Texture mNumTexture;
	private TiledTextureRegion mNumTextureRegion;
	private TiledTextureRegion bulletTTR;
	private TiledTextureRegion actTTR;
	private TiledTextureRegion laserTTR;
	
	private TextureRegion pgbarTR;
	private TextureRegion pgbgTR;
	private Sprite pg_laser;
	private Sprite pg_lv;
	
	private TiledTextureRegion levelTTR; 
	private AnimatedSprite levelSp;
	private ChangeableText lvText;
	private ChangeableText secondText;
	private ScoreNumPnl spnl;
	private Actor act;
	private Laser laserSp;
	private Font mFont;
	private Font mFont2;
	
	/**
	 * Holds one of the GAME_* values below and cycles RUNNING, then GEND after 300 seconds, then
	 * CHGBG once the fish are gone, then GRUNNING after the background slide, and back to RUNNING.
	 */
	private int gameStatus;
	
	
	private boolean isChangeTools = false;
	/**
	 * Counts half-second timer ticks, so second/2 is elapsed whole seconds.
	 */
	private int second = 0;
	
	private ArrayList<Fish> arrFish = new ArrayList<Fish>();
	private ArrayList<Bullet> bulletArr = new ArrayList<Bullet>();
	private ArrayList<NetAnimal> netAnArr = new ArrayList<NetAnimal>();
	
	/**
	 * exp sets the player level through FishUtil; laserExp adds up the coin value of net catches
	 * until it reaches IInfoData.LASER_MAX.
	 */
	private int exp = 0;
	private int laserExp = 0;
	/**
	 * Cleared by each accepted scene touch and set again by the timer at most once per second,
	 * which limits shots to one per second.
	 */
	private boolean canBullet = true;
	/**
	 * Blocks a second purchase request while one is pending; cleared in onActivityResult or when
	 * the dialog in showBuyCoinsAlert2 is dismissed.
	 */
	private boolean mBuyCoinsAlertShow = false;
	
	private Sprite btn_buyCoins;
	private TextureRegion buyCoinsTR;

	/**
	 * Copied into the cannon with act.setType when the scene is built; saveInfoData reads it back
	 * from act.
	 */
	int actor_type;
	private int currentLevel;
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mHandler = new Handler();
		// Runs before loadInfoData, so a bonus written to preferences here is already in the
		// stored score when onLoadComplete loads it.
		checkUserBonus();
	}
	private int GAME_RUNNING = 0;
	private int GAME_CHGBG = 1;
	private int GAME_GEND = 2;
	private int GAME_GRUNNING = 3;
	
	/**
	 * In-memory coin count. loadInfoData replaces it with the stored value, which defaults to 800
	 * when nothing is stored.
	 */
	public static int curScore = 2000;
	/**
	 * Set when the laser charge fills and the cannon switches to laser mode; cleared once the
	 * laser is fired. While set, the timer keeps re-enabling canBullet so the laser can be fired.
	 */
	private boolean mWaitLaser;
	/**
	 * True from the laser shot until the laser sprite reports isDead; while true, the sprite is
	 * attached and tested against fish.
	 */
	private boolean isLaserVis;
	@Override
	public void onLoadResources() {

		MusicFactory.setAssetBasePath("mfx/");
		// If creation throws, the failure is only logged and loading continues with the sound
		// effects below.
		try {
			EffectFactory.snd_bg = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this,	"music_1.ogg");
			EffectFactory.snd_bg.setLooping(true);
		} catch (Exception e) {
			Debug.e("eeeee");
		}
		
    	MusicFactory.setAssetBasePath("mfx/");
		try {
			EffectFactory.snd_fire = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "bgm_fire.ogg");
			EffectFactory.snd_moneyFly = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "bgm_coin_01.ogg");
			EffectFactory.snd_ChangePao = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "bgm_bubble.ogg");
			EffectFactory.snd_BigMoney = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "bgm_coin_03.ogg");
			EffectFactory.snd_Laser = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "bgm_laser.ogg");
		} catch (final Exception e) {
			Debug.e("snderr");
		}
		
		/* Create the font(s) for displaying score and level. */
		final Texture mFontTexture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// mFont (24 px) draws the countdown and mFont2 (30 px) the level number; both textures
		// must be loaded before the font manager loads the fonts.
		mFont = new Font(mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 24, true, Color.WHITE);
		mEngine.getTextureManager().loadTexture(mFontTexture);
		
		final Texture mFontTexture2 = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFont2 = new Font(mFontTexture2, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 30, true, Color.WHITE);
		mEngine.getTextureManager().loadTexture(mFontTexture2);
		
		this.mEngine.getFontManager().loadFonts(mFont,mFont2);
		
		TextureRegionFactory.setAssetBasePath("gfx/");
		// Background files are named bj0<n>.png; changeBg advances n through 1 to 4 and back to 1.
		mBgNum = 1;
		mbgTexture = new Texture(512, 512, TextureOptions.REPEATING_BILINEAR);
		mbgTR = TextureRegionFactory.createFromAsset(mbgTexture, this, "bj0"+String.valueOf(mBgNum) + ".png", 0, 0);
		mEngine.getTextureManager().loadTexture(mbgTexture);
		
		//create fish texture
		{
			// Parallel arrays, one entry per fish kind i: texture width and height, then tile
			// columns and rows for fish<i>.png. For example, i = 9 uses a 1024x128 texture cut
			// into 5 columns and 2 rows.
			int[] fishw = new int[]{256,512,512,512,512,512,512,512,1024,1024,1024};
			int[] fishh = new int[]{32,32,32,32,32,32,64,32,64,128,128};
			int[] fishCol = new int[]{6,10,6,6,10,14,6,6,6,5,10};
			int[] fishRow = new int[]{1,1,1,1,1,1,1,1,1,2,1};
			
			fishText = new Texture[fishw.length];
			fishTTR = new TiledTextureRegion[fishw.length];
			for(int i=0;i<fishw.length;i++){
				fishText[i] = new Texture(fishw[i], fishh[i], TextureOptions.REPEATING_BILINEAR);
				fishTTR[i] = TextureRegionFactory.createTiledFromAsset(fishText[i], this, "fish" + String.valueOf(i) + ".png", 0, 0, fishCol[i], fishRow[i]);
	        	mEngine.getTextureManager().loadTexture(fishText[i]);	
			}
		}
		
		{
			Texture ui = new Texture(512, 128, TextureOptions.REPEATING_BILINEAR);
			uitop = TextureRegionFactory.createFromAsset(ui, this, "ui_box_01.png", 0, 0);
        	mEngine.getTextureManager().loadTexture(ui);	
        	
        	Texture ui1 = new Texture(1024, 64, TextureOptions.REPEATING_BILINEAR);
        	uibottom = TextureRegionFactory.createFromAsset(ui1, this, "ui_box_02.png", 0, 0);
        	mEngine.getTextureManager().loadTexture(ui1);	
        	
        	Texture ui2 = new Texture(64, 64, TextureOptions.REPEATING_BILINEAR);
        	uiadd = TextureRegionFactory.createFromAsset(ui2, this, "ui_button_65.png", 0, 0);
        	mEngine.getTextureManager().loadTexture(ui2);
        	
        	Texture ui3 = new Texture(64, 64, TextureOptions.REPEATING_BILINEAR);
        	uisub = TextureRegionFactory.createFromAsset(ui3, this, "ui_button_63.png", 0, 0);
        	mEngine.getTextureManager().loadTexture(ui3);
		}
		{
        	//money number
        	mNumTexture = new Texture(1024, 32, TextureOptions.REPEATING_BILINEAR);
        	// The digit strip is split into 37 tiles in one row for ScoreNumPnl.
        	mNumTextureRegion = TextureRegionFactory.createTiledFromAsset(mNumTexture, this, "num2.png", 0, 0, 37, 1);
			mEngine.getTextureManager().loadTexture(mNumTexture);	
		}
		
		{
        	//bullet, actor and laser
			Texture tr = new Texture(256, 64, TextureOptions.REPEATING_BILINEAR);
			bulletTTR = TextureRegionFactory.createTiledFromAsset(tr, this, "SmallItem_2.png", 0, 0, 7, 1);
			mEngine.getTextureManager().loadTexture(tr);
			
			Texture tr1 = new Texture(512, 64, TextureOptions.REPEATING_BILINEAR);
			actTTR = TextureRegionFactory.createTiledFromAsset(tr1, this, "actor.png", 0, 0, 8, 1);
			mEngine.getTextureManager().loadTexture(tr1);
			
			Texture tr2 = new Texture(64, 256, TextureOptions.REPEATING_BILINEAR);
			laserTTR = TextureRegionFactory.createTiledFromAsset(tr2, this, "laser.png", 0, 0, 1, 2);
			mEngine.getTextureManager().loadTexture(tr2);
		}
		
		{
			// EffectFactory gets the engine and its regions as static fields, so this block must
			// run before any net, hit or particle effect is created.
			EffectFactory.mEngine = mEngine;
			Texture tr = new Texture(128, 256, TextureOptions.REPEATING_BILINEAR);
			EffectFactory.goldTTR = TextureRegionFactory.createTiledFromAsset(tr, this, "GoldItem_2.png", 0, 0, 3, 9);
			mEngine.getTextureManager().loadTexture(tr);
			
			// Seven net images, wang0 to wang6; the first two use 64x64 textures and the rest
			// 128x128. netTTR is indexed in the same order.
			int[] wangW = new int[]{64,64,128,128,128,128,128};
			int[] wangH = new int[]{64,64,128,128,128,128,128};
			
			EffectFactory.netTTR = new TextureRegion[wangW.length];
			for(int i=0;i<wangW.length;i++){
				Texture trw = new Texture(wangW[i], wangH[i], TextureOptions.REPEATING_BILINEAR);
				EffectFactory.netTTR[i] = TextureRegionFactory.createFromAsset(trw, this, "wang" + String.valueOf(i) + ".png", 0, 0);
				mEngine.getTextureManager().loadTexture(trw);
			}
			
			Texture tr2 = new Texture(512, 256, TextureOptions.REPEATING_BILINEAR);
			EffectFactory.jindunTTR = TextureRegionFactory.createTiledFromAsset(tr2, this, "jindun_0.png", 0, 0, 4, 3);
			mEngine.getTextureManager().loadTexture(tr2);
			
			Texture tr3 = new Texture(512, 32, TextureOptions.REPEATING_BILINEAR);
			EffectFactory.prizenumTTR = TextureRegionFactory.createTiledFromAsset(tr3, this, "prizenum.png", 0, 0, 11, 1);
			mEngine.getTextureManager().loadTexture(tr3);
			
			Texture tr4 = new Texture(256, 512, TextureOptions.REPEATING_BILINEAR);
			EffectFactory.moneyBigTTR = TextureRegionFactory.createTiledFromAsset(tr4, this, "jinbi100.png", 0, 0, 3, 3);
			mEngine.getTextureManager().loadTexture(tr4);
			
			Texture tr5 = new Texture(32, 32, TextureOptions.REPEATING_BILINEAR);
			EffectFactory.mParticleTextureRegion = TextureRegionFactory.createFromAsset(tr5, this,"partical.png", 0, 0);
			mEngine.getTextureManager().loadTexture(tr5);
			
			Texture tr6 = new Texture(32, 32, TextureOptions.REPEATING_BILINEAR);
			EffectFactory.mParticleTextureRegion2 = TextureRegionFactory.createFromAsset(tr6, this,"partical2.png", 0, 0);
			mEngine.getTextureManager().loadTexture(tr6);
		}
		
		{
			Texture tr = new Texture(128, 32, TextureOptions.REPEATING_BILINEAR);
			pgbarTR = TextureRegionFactory.createFromAsset(tr, this, "pb.png", 0, 0);
			mEngine.getTextureManager().loadTexture(tr);
			
			Texture tr1 = new Texture(128, 32, TextureOptions.REPEATING_BILINEAR);
			pgbgTR = TextureRegionFactory.createFromAsset(tr1, this, "pr.png", 0, 0);
			mEngine.getTextureManager().loadTexture(tr1);
		}
		{
			Texture tr = new Texture(128, 512, TextureOptions.REPEATING_BILINEAR);
			// One column of 12 level badges; updateData shows frame currentLevel-1.
			levelTTR = TextureRegionFactory.createTiledFromAsset(tr, this, "level.png", 0, 0, 1, 12);
			mEngine.getTextureManager().loadTexture(tr);
		}
		
		{
			
			Texture tr = new Texture(128, 128, TextureOptions.REPEATING_BILINEAR);
			buyCoinsTR = TextureRegionFactory.createFromAsset(tr, this, "buy_coins.png", 0, 0);
			mEngine.getTextureManager().loadTexture(tr);
			
		}
		
	}

	/**
	 * Sizes the camera to the real display pixels and sets the bottom-centre blind rectangle
	 * around the cannon before the scene is laid out.
	 */
	@Override
	public Engine onLoadEngine() {
		
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    CAMERA_WIDTH = dm.widthPixels;
	    CAMERA_HEIGHT = dm.heightPixels;  
	    // For an 800x480 display this is the 480x80 strip from (160,400) to (640,480); fish whose
	    // position lies inside it are not tested against bullets.
	    mBlindRect = new RectF(CAMERA_WIDTH/2-240,CAMERA_HEIGHT-80,CAMERA_WIDTH/2+240,CAMERA_HEIGHT);	    
		
		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		final EngineOptions engine_options = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera).setNeedsSound(true).setNeedsMusic(true);
		// Touch callbacks run on the update thread, so onSceneTouchEvent changes the bullet list
		// and the scene on the same thread that iterates them in the per-frame handler.
		engine_options.getTouchOptions().setRunOnUpdateThread(true);
		return new Engine(engine_options);
	}

	@Override
	public void onGameResumed()
	{
		super.onGameResumed();
	} 
	
	/**
	 * Loads the saved data before gameLoop starts, so both handlers begin with the stored coins,
	 * experience and laser charge.
	 */
	@Override
	public void onLoadComplete() {
		EffectFactory.snd_bg.play();
		gameStatus = GAME_RUNNING;
		isLaserVis = false;
		loadInfoData();
		gameLoop();
		
		
		checkUserBonus();
	}

	@Override
	public Scene onLoadScene() {

		// Six layers, matching LAYER_BACKGROUND through LAYER_CONTROL.
		mMainScene = new Scene(6);
		mMainScene.setBackground(new ColorBackground(0.1f, 0.5f, 0.4f));
		mMainScene.setOnSceneTouchListener(this);
		
		mbgsp = new Sprite(0, 0, mbgTR);
		mMainScene.getChild(LAYER_BACKGROUND).attachChild(mbgsp);
		mbgsp.setSize(CAMERA_WIDTH, CAMERA_HEIGHT);
		
		{
			Sprite top = new Sprite(CAMERA_WIDTH/2-uitop.getWidth()/2, 2, uitop);
			mMainScene.getChild(LAYER_UI).attachChild(top);
			Sprite bot = new Sprite(CAMERA_WIDTH/2-uibottom.getWidth()/2, CAMERA_HEIGHT-uibottom.getHeight(), uibottom);
			mMainScene.getChild(LAYER_UI).attachChild(bot);
			
			lvText = new ChangeableText(CAMERA_WIDTH/2, 15, mFont2, "0");
			
			secondText = new ChangeableText(CAMERA_WIDTH/2-120, CAMERA_HEIGHT-28, mFont, "59");
			
			Sprite pbg = new Sprite(CAMERA_WIDTH/2+50, 40, pgbgTR);
			mMainScene.getChild(LAYER_CONTROL).attachChild(pbg);
			// Each pgbgTR sprite is a frame, with a pgbarTR fill placed at the same position;
			// updateData resizes the fills every frame to show level progress and laser charge.
			Sprite pbg1 = new Sprite(CAMERA_WIDTH/2+100, CAMERA_HEIGHT-pgbarTR.getHeight()-5, pgbgTR);
			mMainScene.getChild(LAYER_CONTROL).attachChild(pbg1);
			
			pg_lv = new Sprite(CAMERA_WIDTH/2+50, 40, pgbarTR);
			pg_laser = new Sprite(CAMERA_WIDTH/2+100, CAMERA_HEIGHT-pgbarTR.getHeight()-5, pgbarTR);
			mMainScene.getChild(LAYER_CONTROL).attachChild(pg_lv);
			mMainScene.getChild(LAYER_CONTROL).attachChild(pg_laser);
			mMainScene.getChild(LAYER_CONTROL).attachChild(lvText);
			mMainScene.getChild(LAYER_CONTROL).attachChild(secondText);
			
			 spnl = new ScoreNumPnl(mNumTextureRegion, curScore);
			 mMainScene.getChild(LAYER_CONTROL).attachChild(spnl);
			 spnl.setPosition(CAMERA_WIDTH/2-283, CAMERA_HEIGHT-mNumTextureRegion.getHeight()-5);
			 
			 levelSp = new AnimatedSprite(CAMERA_WIDTH/2-levelTTR.getTileWidth()-40, 35, levelTTR);
			 mMainScene.getChild(LAYER_CONTROL).attachChild(levelSp);
			 // Shows the first badge until updateData selects the one for the current level.
			 levelSp.stopAnimation(0);
			 
			 act = new Actor(CAMERA_WIDTH/2-actTTR.getTileWidth()/2, 
					 		 CAMERA_HEIGHT-actTTR.getTileHeight(), 
					 		 actTTR);
			 act.setType(actor_type);
			 
			 // The laser must reach the farthest screen point from the cannon at bottom centre,
			 // which is the top-left corner. On 800x480 that distance is about 625 px; with 128 px
			 // tiles, round(4.88)+1 gives 6 segments.
			 float len = MathUtils.distance(CAMERA_WIDTH/2,CAMERA_HEIGHT, 0, 0);
			 int len2 = Math.round(len/laserTTR.getTileHeight())+1;
			 
			 laserSp = new Laser(CAMERA_WIDTH/2-laserTTR.getWidth()/2, 
					 			 CAMERA_HEIGHT- 10, 
					 			 laserTTR, len2);
			 
			 // Cannon changes are ignored while act.isChange is set, so a switch that is already
			 // running is not restarted. Returning true marks the touch as handled, so the scene
			 // listener does not also fire a shot.
			 Sprite addsp = new Sprite(CAMERA_WIDTH/2 + 30, CAMERA_HEIGHT-uiadd.getHeight(), uiadd){
				 @Override
				 public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					 if(act.isChange == false)
					 {
						 act.add();
						EffectFactory.snd_ChangePao.play();
					 }
					 return true;
				 };
			 };
			 
			 Sprite subsp = new Sprite(CAMERA_WIDTH/2 - uisub.getWidth()-30, CAMERA_HEIGHT-uisub.getHeight(), uisub){
				 @Override
				 public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					 if(act.isChange == false)
					 {
						 act.subtract();
						EffectFactory.snd_ChangePao.play();
					 }
					 return true;
				 };
			 };
			 
			 mMainScene.registerTouchArea(addsp);
			 mMainScene.registerTouchArea(subsp);
			 
			 mMainScene.getChild(LAYER_CONTROL).attachChild(addsp);
		     mMainScene.getChild(LAYER_CONTROL).attachChild(subsp);
		     
			 mMainScene.getChild(LAYER_CONTROL).attachChild(act);
			 
			 // The flag is set before the delayed post, so repeated taps during the 500 ms delay
			 // or while the purchase screen is open start nothing more.
			 btn_buyCoins = new Sprite(10, CAMERA_HEIGHT - buyCoinsTR.getHeight() - 30, buyCoinsTR){
				 @Override
				 public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					 if(mBuyCoinsAlertShow==false){
						 mBuyCoinsAlertShow = true;
						 
						 mHandler.postDelayed(new Runnable() {
					        	@Override
					        	public void run() {
					        		showBuyCoinsAlert();
					        	}
					         }, 500);
					 }
					 return true;
				 };
			 };
			 
			 mMainScene.registerTouchArea(btn_buyCoins);
			 mMainScene.getChild(LAYER_CONTROL).attachChild(btn_buyCoins);
		}
		
		return mMainScene;
	}
	
	/**
	 * Defaults when nothing is stored: 0 experience, 0 laser charge, 800 coins and cannon type 0.
	 */
	private void loadInfoData()
	{
		SharedPreferences sh = this.getPreferences( MODE_PRIVATE );
        exp = sh.getInt(IInfoData.KEY_EXP, 0);
        laserExp = sh.getInt(IInfoData.KEY_LASER, 0);
        curScore =  sh.getInt(IInfoData.KEY_SCORE, 800);
        actor_type =  sh.getInt(IInfoData.KEY_ACTOR_TYPE, 0);
	}
	
	/**
	 * Called every frame from the update handler. The laser fill uses integer arithmetic: a 128 px
	 * bar with laserExp 50 and a maximum of 200 gives 32 px.
	 */
	private void updateData()
	{
		pg_laser.setWidth(pgbarTR.getWidth() * laserExp/IInfoData.LASER_MAX);
		currentLevel = FishUtil.getLevelByExp(exp);
		levelSp.stopAnimation(currentLevel-1);
		// The level fill is scaled by the value FishUtil.getLevelLen returns for the current
		// experience.
		pg_lv.setWidth(pgbarTR.getWidth() * FishUtil.getLevelLen(exp));
		lvText.setText(String.valueOf(currentLevel));
	}
	
	private void saveInfoData()
	{
		 SharedPreferences sh = getPreferences( MODE_PRIVATE );
	     SharedPreferences.Editor edt = sh.edit();
	     edt.putInt(IInfoData.KEY_EXP, exp);
	     edt.putInt(IInfoData.KEY_LASER, laserExp);
	     edt.putInt(IInfoData.KEY_SCORE, curScore);
	     // act is null until onLoadScene builds the cannon. The type is written only when it lies
	     // in 0..6; otherwise the previously stored type stays.
	     if(act!=null){
	    	 actor_type = act.getType();
	    	 if(actor_type >= 0 && actor_type <= 6)
	    	 {
	    		 edt.putInt(IInfoData.KEY_ACTOR_TYPE, actor_type);
	    	 }
	     }
	     edt.commit();
	}
	
	
	
	/**
	 * Loads the next background, slides the current one off to the left over 3 seconds, and then
	 * swaps the fields to the new background and starts the level fish.
	 */
	private void changeBg()
	{
		mBgNum++;
		if(mBgNum > 4){
			mBgNum = 1;
		}
		final Texture tmpTexture = new Texture(512, 512, TextureOptions.REPEATING_BILINEAR);
		final TextureRegion tmpttr = TextureRegionFactory.createFromAsset(tmpTexture, this, "bj0"+String.valueOf(mBgNum) + ".png", 0, 0);
		mEngine.getTextureManager().loadTexture(tmpTexture);
		final Sprite tmpSp = new Sprite(0, 0, tmpttr);
		tmpSp.setZIndex(LAYER_BACKGROUND);
		tmpSp.setSize(CAMERA_WIDTH, CAMERA_HEIGHT);
		mMainScene.getChild(LAYER_BACKGROUND).attachChild(tmpSp);
		// re-attach the current background so it is drawn above the new one while sliding out
		this.mMainScene.getChild(LAYER_BACKGROUND).detachChild(mbgsp);
		// Detaching and re-attaching moves the old sprite to the end of the layer's child list,
		// after the new sprite.
		this.mMainScene.getChild(LAYER_BACKGROUND).attachChild(mbgsp);
		
        IEntityModifier.IEntityModifierListener ie = new IEntityModifier.IEntityModifierListener()
        {
    		@Override
    		public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
    		{
    	    	// The fields are copied into finals before they are reassigned below, so the
    	    	// Runnable frees the outgoing background and not the new one.
    	    	final Sprite sp = mbgsp;
    	    	final Texture texture = mbgTexture;
    	    	final TextureRegion textureRegion = mbgTR;
    	    	// Detached on the update thread, and only then unloaded, so no frame draws it unloaded.
    	    	mEngine.runOnUpdateThread(new Runnable() {
					
					@Override
					public void run() {
						Fisher.this.mMainScene.getChild(LAYER_BACKGROUND).detachChild(sp);
						BufferObjectManager.getActiveInstance().unloadBufferObject(sp.getVertexBuffer());
						BufferObjectManager.getActiveInstance().unloadBufferObject(textureRegion.getTextureBuffer());
						mEngine.getTextureManager().unloadTexture(texture);
					}
				});
    	    	
    	    	mbgsp = tmpSp;
    	    	mbgTexture = tmpTexture;
    	    	mbgTR = tmpttr;
    	    	// The status becomes GRUNNING only after the slide, so the update handler leaves
    	    	// the level alone while the status is CHGBG.
    	    	createLvl(false);
    	    	gameStatus = GAME_GRUNNING;
    		}
		};
		
		mbgsp.registerEntityModifier(new MoveXModifier(3, 0, -mbgsp.getWidth(), ie));
	}
	
	private void createLvl(final boolean isTrans)
	{
		LevelFactory.createLevel(this, mMainScene.getChild(LAYER_FISH), fishTTR, isTrans, arrFish);
	}

	/**
	 * Regular spawns run only in RUNNING, one fish per half-second tick, until the list holds
	 * FishFactory.MAX_FISH.
	 */
	private void createFish()
	{
		if(gameStatus != GAME_RUNNING)
			return;
		if(arrFish.size()< FishFactory.MAX_FISH)
		{
			Fish fs = FishFactory.createFish(fishTTR);
			arrFish.add(fs);
			
			mMainScene.getChild(LAYER_FISH).attachChild(fs);
		}
	}
	
	/**
	 * Called when the 300-second stage ends; every fish still alive gets addSpeed.
	 */
	private void setFishFast()
	{
		Iterator<Fish> f = arrFish.iterator(); 
		while (f.hasNext())
		{
			Fish fs = f.next();
			fs.addSpeed();
		}
	}
	
	private void gameLoop()
	{
		// Repeating half-second timer. Odd ticks only spawn fish; even ticks also do the
		// once-per-second work below.
		mMainScene.registerUpdateHandler(new TimerHandler(0.5f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				second++;
				createFish();
				if(second % 2 != 1)
				{
					// In laser mode, shooting is re-enabled only while the laser is waiting to be
					// fired. After it fires, canBullet stays false until quitLaser ends laser
					// mode.
					if(act.isLaser() ==false || mWaitLaser)
					{
						canBullet = true;
					}
					
					// Every 60 seconds, a player with fewer than 200 coins receives 5.
					if((second/2) % 60 == 0 && curScore < 200)
				    {
						curScore+=5;
						spnl.playToNum(curScore, true);
				    }
				    
					// At 300 seconds the stage ends; createFish stops spawning because the status
					// is no longer RUNNING.
					if((second/2) % 300 == 0)
					{
						gameStatus = GAME_GEND;
						setFishFast();
					}
					// Counts down within each minute with two digits: at 5 s it shows "55", at 51
					// s "09", and at 60 s it shows "60" again.
					secondText.setText(String.valueOf(60-(second/2) % 60).length() ==1 ? "0"+String.valueOf(60-(second/2) % 60):
										String.valueOf(60-(second/2) % 60));
				}
			}
		}));
		
		// Per-frame order: refresh the bars, purge dead bullets, purge dead fish and test the live
		// ones against bullets and the laser, settle the laser state, advance the stage when no
		// fish remain, then resolve the pending nets.
		mEngine.registerUpdateHandler(new IUpdateHandler()
		{
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(final float pSecondsElapsed) {
				updateData();
				Iterator<Bullet> i = bulletArr.iterator(); 
				while (i.hasNext())
				{
					Bullet b = i.next();
					if(b.isDead){
						mMainScene.getChild(LAYER_BULLET).detachChild(b);
						// The bullet's particle system stops spawning and is detached from its own
						// parent; removing through the iterator avoids a
						// ConcurrentModificationException.
						b.ps.setParticlesSpawnEnabled(false);
						
						b.ps.getParent().detachChild(b.ps);
						
						i.remove();
					}
				}
				
				
				Iterator<Fish> f = arrFish.iterator(); 
				while (f.hasNext()) { 
					Fish fs = f.next();
					
					if(fs.isDead)
					{
						mMainScene.getChild(LAYER_FISH).detachChild(fs);
						f.remove();
					}
					else if(fs.isMove){
						
						// A bullet that touches a moving fish outside the blind strip becomes a
						// net of its own type at its position. It is marked dead so it makes at
						// most one net and is purged on the next frame.
						if(!mBlindRect.contains(fs.getX(), fs.getY())){
							i = bulletArr.iterator(); 
							while (i.hasNext())
							{
								Bullet b = i.next();
								if(b.isDead==false && b.collidesWith(fs))
								{
									NetAnimal na = EffectFactory.createNet(b.getX(), b.getY(), b.btype); 
									mMainScene.getChild(LAYER_EFFECT).attachChild(na);
									netAnArr.add(na);
									b.isDead = true;
								}
							}
						}
						
						// The laser catches every moving fish it overlaps without a chance roll;
						// it adds coins and experience but no laser charge.
						if(isLaserVis && laserSp.isDead == false && fs.collidesWith(laserSp))
						{
							fs.catchAnimal();
							EffectFactory.hitFish(mMainScene.getChild(LAYER_EFFECT),fs.getX(), fs.getY(), fs.catchMoney());
							curScore += fs.catchMoney();
							exp+=1;
							spnl.playToNum(curScore, true);
						}
					}
				}
				
				if(isLaserVis)
				{
					// When the laser sprite reports dead, the cannon leaves laser mode and the
					// sprite is detached, which lets the timer re-enable normal shots.
					if(laserSp.isDead)
					{
						isLaserVis = false;
						act.quitLaser();
						laserSp.getParent().detachChild(laserSp);
					}
				}
				else if(laserSp.isDead && mWaitLaser == false){
					if(act.isLaser()){
						act.quitLaser();
					}
					if(laserSp.getParent()!=null){
						laserSp.getParent().detachChild(laserSp);
					}
				}
				
				// Stage steps run only with an empty fish list. GEND starts the background change
				// and moves to CHGBG so it is not started twice. In GRUNNING, a LevelFactory.level
				// of 0 or more spawns one more level wave and sets it to -1; the next time the
				// list is empty, play returns to RUNNING with the level set to 1.
				if(arrFish.isEmpty())
				{
					if(gameStatus==GAME_GEND){
						gameStatus = GAME_CHGBG;
						changeBg();
					}
					if(gameStatus==GAME_GRUNNING)
					{
						if(LevelFactory.level >= 0)
						{
							createLvl(true);
							LevelFactory.level = -1;
						}else{
							gameStatus = GAME_RUNNING;
							LevelFactory.level = 1;
						}
					}
				}
				
				// Every net is removed on the first frame it is reached, whether or not canCheck
				// was set, so each net is tested against the fish at most once.
				Iterator<NetAnimal> n = netAnArr.iterator(); 
				while (n.hasNext())
				{
					NetAnimal na = n.next();
					
					if(na.canCheck)
					{
						
						f = arrFish.iterator(); 
						while (f.hasNext()) { 
							final Fish fs = f.next();
							
							if(!fs.isMove) continue;
							
							if(fs.collidesWith(na))
							{
								// The base chance comes from the table, indexed by fish type and
								// net type.
								float prob = IInfoData.FishNet_CatchProbs[fs.fishType][na.netType];
								
								// higher levels raise the chance, each catch of the same net lowers it
								prob += 0.01f*currentLevel*prob*MathUtils.random(0.5f, 1);
								
								
								// Example: a base of 0.5 at level 10 becomes 0.525 to 0.55. With
								// catchCount 0 the divisor is between 0.8 and 1, giving up to
								// about 0.69; after three catches the root is 2 and the divisor
								// lies between 1.3 and 2.
								float div_catch = (float)Math.sqrt(1+na.catchCount);
								prob /= MathUtils.random((div_catch+1)/2-0.2f, div_catch);
								
								// The chance is scaled to thousandths and compared with a random
								// draw from 0 to 1000, so a chance of 1 or more always catches.
								int prob_my = Math.round(prob*1000);
								int prob_hit = MathUtils.random(0, 1000);
								if(prob_my >= prob_hit)
								{
									fs.catchAnimal();
									na.catchCount++;
									EffectFactory.hitFish(mMainScene.getChild(LAYER_EFFECT),fs.getX(), fs.getY(), fs.catchMoney());
									curScore += fs.catchMoney();
									laserExp += fs.catchMoney();
									exp+=1;
									// A full charge resets to 0 and puts the cannon into laser
									// mode; mWaitLaser lets the next scene touch fire the laser.
									if(laserExp >= IInfoData.LASER_MAX)
									{
										laserExp = 0;
										act.changeToLaser();
										mWaitLaser = true;
									}
									spnl.playToNum(curScore, true);
								}else{
									// A failed roll leaves the fish alive and calls doSpeed and
									// hitAnimal on it.
									fs.doSpeed();
									fs.hitAnimal();
								}
							}
						}
					}
					na.canCheck = false;
					n.remove();
				}
			}
		});
		
	}
	
	
	
	/**
	 * Saves progress and mutes both music and sound while the activity is paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		saveInfoData();
		mEngine.getMusicManager().setMasterVolume(0);
		mEngine.getSoundManager().setMasterVolume(0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the values saved in onPause or onActivityResult, then restores the volumes from
		// the EffectFactory flags.
		loadInfoData();
		if(EffectFactory.isBgMusic)
			mEngine.getMusicManager().setMasterVolume(1);
		else
			mEngine.getMusicManager().setMasterVolume(0);
		if(EffectFactory.isSound)
			mEngine.getSoundManager().setMasterVolume(1);
		else
			mEngine.getSoundManager().setMasterVolume(0);
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	return super.onKeyDown(keyCode, event);
    }
    
	@Override
	protected void onDestroy() {
		// Saves before super.onDestroy tears down the engine.
		saveInfoData();
		super.onDestroy();
		
	}

	/**
	 * A touch that no button handled fires once when shooting is allowed. It aims the cannon from
	 * bottom centre toward the touch and fires either a paid bullet or the charged laser, and it
	 * returns false.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if(!isChangeTools && canBullet)
		{
			canBullet = false;
			float agl =  90+MathUtils.atan2(pSceneTouchEvent.getY()- CAMERA_HEIGHT, pSceneTouchEvent.getX()- CAMERA_WIDTH/2);
			act.setRotation(agl);
			
			if(!act.isLaser())
			{
				// A shot costs type+1 coins, so type 3 costs 4. When coins fall short, a toast is
				// shown through runOnUiThread because this runs on the update thread; canBullet is
				// already cleared, so the next attempt waits for the timer.
				if(act.getType()+1 > curScore)
				{
					this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "您金币不足，请等待系统赠送或者充值购买金币!", Toast.LENGTH_SHORT).show() ;
						}
					});
				}else
				{
					EffectFactory.snd_fire.play();
					Bullet bt = new Bullet(CAMERA_WIDTH/2-bulletTTR.getTileWidth()/2, CAMERA_HEIGHT -bulletTTR.getTileHeight(), bulletTTR, act.getType(), agl);
					// The bullet's particle emitter lives in the effect layer and is kept on the
					// bullet as ppe.
					PointParticleEmitter bppe = EffectFactory.createBulletParticleSys(mMainScene.getChild(LAYER_EFFECT),bt);
					bt.ppe = bppe;
					
					curScore -= (act.getType()+1);
					spnl.playToNum(curScore, false);
					mMainScene.getChild(LAYER_BULLET).attachChild(bt); 
			    	bulletArr.add(bt);
				}
			}
			else
			{
				// The laser fires only if it is not already visible. It is attached to the bullet
				// layer and later detached by the update handler when it reports dead.
				if(isLaserVis ==false)
				{
					mWaitLaser = false;
					isLaserVis = true;
					laserSp.run(agl);
					mMainScene.getChild(LAYER_BULLET).attachChild(laserSp);
					EffectFactory.snd_Laser.play();
				}
			}
		}
		return false;
	}
	
	/*
	 * Bonus every 6 hours for low coins players
	 * */
	private void checkUserBonus(){
		// Works only on stored values. At 50 coins or fewer, and when at least 21600 seconds have
		// passed since the last bonus (0 if none), it adds 100 coins and the current time in
		// seconds. curScore sees the new value at the next loadInfoData.
		SharedPreferences sh = getPreferences( MODE_PRIVATE );
	    int my_curScore = sh.getInt(IInfoData.KEY_SCORE, 800);
	    if(my_curScore <= 50)
	    {
	    	long lastBonusTime = sh.getLong(IInfoData.KEY_LAST_BONUS_TIME, 0);
	    	long curTime = System.currentTimeMillis()/1000;
	    	if(lastBonusTime + 6 * 3600 <= curTime)
	    	{
	    		my_curScore += 100;
	    		SharedPreferences.Editor edt = sh.edit();
	    		edt.putLong(IInfoData.KEY_LAST_BONUS_TIME, curTime);
	    		edt.putInt(IInfoData.KEY_SCORE, my_curScore);
	    		edt.commit();
	    		
	    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    		builder.setMessage("欢迎回到游戏！您当前金币低于50，每6个小时内系统最多赠送你100金币，祝你玩得愉快!")
	    		       .setNegativeButton("确定", new DialogInterface.OnClickListener() {
	    		           @Override
	    		           public void onClick(DialogInterface dialog, int id) {
	    		                dialog.cancel();
	    		           }
	    		       });
	    		AlertDialog alert = builder.create();
	    		alert.show();
	    	}
	    }
	}
	
	/**
	 * Called on the update thread from onActivityResult, because spnl is an engine entity.
	 */
	public void updateScoreShow()
	{
		spnl.playToNum(curScore, true);
	}
	
	/**
	 * Tells the player that purchases are not offered; the flag is cleared only when the dialog is
	 * dismissed.
	 */
	public void showBuyCoinsAlert2(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("对不起,冲值功能本版暂时不提供!")
		       .setNegativeButton("确定", new DialogInterface.OnClickListener() {
		           @Override
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		                mBuyCoinsAlertShow = false;
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Starts SzfActivity with request code 0 and the extra APP_CHANNEL set to "1"; the outcome
	 * arrives in onActivityResult.
	 */
	public void showBuyCoinsAlert(){
		Intent intent = new Intent();
	    intent = intent.setClass(this, SzfActivity.class);
	    intent.putExtra("APP_CHANNEL", "1");
		startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  	super.onActivityResult(requestCode, resultCode, data);
	  	// Cleared for every result so the buy button works again.
	  	mBuyCoinsAlertShow = false;
		switch (resultCode) {
			case RESULT_OK:
				// Only RESULT_OK with STATUS 1 credits the COINS amount; any other result changes
				// nothing.
				Bundle bundle = data.getExtras();
				int status = bundle.getInt("STATUS");
				int money = bundle.getInt("COINS");
				if (status == 1) {
					
					curScore+=money;
					// Saved at once because onResume, which follows this callback, reloads
					// curScore from preferences and would otherwise drop the credit.
					saveInfoData();
					
					this.mEngine.runOnUpdateThread(new Runnable() {
						
						@Override
						public void run() {
							updateScoreShow();
						}
					});
					
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    		builder.setMessage("你已经成功充值获得" + money +"个金币")
		    		       .setNegativeButton("确定", new DialogInterface.OnClickListener() {
		    		           @Override
		    		           public void onClick(DialogInterface dialog, int id) {
		    		                dialog.cancel();
		    		           }
		    		       });
		    		AlertDialog alert = builder.create();
		    		alert.show();
				}
				break;
			default:
				break;
		}
	}
}
