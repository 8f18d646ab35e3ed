/*
 * Robolectric tests for the Fisher game screen. They send touch events to its view, advance the
 * main looper clock, and read or set private fields by reflection to check fish, bullets, nets,
 * the score, experience, the laser, rounds and saved progress. MathUtils.RANDOM is seeded before
 * each test and swapped for LOW or HIGH where a catch has to succeed or fail. LevelFactory.level
 * and Fisher.curScore are static and outlive a test, so setUp resets the level. Fish added through
 * putFish join arrFish and layer 1 just as spawned fish do, and effects are counted on layer 3.
 */
package net.selroza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.tw.velnelin.SzfActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.selroza.Effect.MoneyAnimal;
import net.selroza.Effect.PrizeNumEff;
import net.selroza.FishUtil.FishUtil;
import net.selroza.fish.Fish;
import net.selroza.fish.FishFactory;
import net.selroza.level.LevelFactory;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.MathUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FisherTest {
	/**
	 * These are the screen size that the tap coordinates assume.
	 */
	private static final int W = 800, H = 480;
	private ActivityController<Fisher> controller;
	private Fisher fisher;

	/** Draws the lowest value from every MathUtils.random: nets always catch, fish never turn. */
	static final Random LOW = new Random() {
		@Override
		public int nextInt(int bound) {
			return 0;
		}

		@Override
		public float nextFloat() {
			return 0;
		}
	};

	/** Draws the highest value: nets never catch the dear fish. */
	static final Random HIGH = new Random() {
		@Override
		public int nextInt(int bound) {
			return bound - 1;
		}

		@Override
		public float nextFloat() {
			return 0.999f;
		}
	};

	@Before
	public void setUp() {
		// Seed 7 makes the spawn times and positions repeat on every run.
		LevelFactory.level = 1;
		MathUtils.RANDOM = new Random(7);
	}

	@After
	public void tearDown() {
		// An unseeded Random is restored so that the fixed sequences do not carry over to other
		// tests.
		MathUtils.RANDOM = new Random();
	}

	private void open() {
		controller = Robolectric.buildActivity(Fisher.class).setup();
		fisher = controller.get();
		// Idling zero seconds runs whatever startup tasks are already queued.
		idle(0);
	}

	private void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
	}

	private void tap(float x, float y) {
		tap(fisher, x, y);
	}

	/** A finger put down on the game screen's view at (x, y). */
	static void tap(Activity screen, float x, float y) {
		touch(screen, MotionEvent.ACTION_DOWN, x, y);
	}

	/** One touch event of the given action on the screen's view at (x, y). */
	static void touch(Activity screen, int action, float x, float y) {
		ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
		long now = SystemClock.uptimeMillis();
		// The event goes to the first child of the content view, where the game's view sits.
		content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@SuppressWarnings("unchecked")
	private <T> T get(String name) throws Exception {
		// The game's fields are private, so every read and write goes through reflection.
		Field f = Fisher.class.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(fisher);
	}

	private void set(String name, Object value) throws Exception {
		Field f = Fisher.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(fisher, value);
	}

	private IEntity layer(int index) throws Exception {
		// Scene child 1 holds the fish, and child 3 holds the catch effects.
		return this.<Scene>get("mMainScene").getChild(index);
	}

	/** A fish of the given type that stays where it is put, swimming in the sea as the game's own do. */
	private Fish putFish(int type, float x, float y) throws Exception {
		Fish fs = FishFactory.createFish(this.<TiledTextureRegion[]>get("fishTTR"), type, x, y);
		// With both move components at zero, the fish stays where it was put, so nets and beams
		// can be aimed at it.
		fs.xMove = 0;
		fs.yMove = 0;
		this.<ArrayList<Fish>>get("arrFish").add(fs);
		layer(1).attachChild(fs);
		return fs;
	}

	private int countOf(IEntity parent, Class<?> type) {
		int n = 0;
		for (int i = 0; i < parent.getChildCount(); i++) {
			n += type.isInstance(parent.getChild(i)) ? 1 : 0;
		}
		return n;
	}

	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("net.selroza.Fisher", 0);
	}

	@Test
	public void fishSwimInUpToTheMostAndLeaveOffScreen() throws Exception {
		open();
		ArrayList<Fish> arrFish = get("arrFish");
		assertEquals(0, arrFish.size());
		idle(0.55);
		// With seed 7, the first fish appears between 0 and 0.55 s, and there are three by 1.55 s.
		assertEquals(1, arrFish.size());
		idle(1);
		assertEquals(3, arrFish.size());
		idle(10);
		// Spawning stops at MAX_FISH, 12, and every fish in the list is also attached to layer 1.
		assertEquals(FishFactory.MAX_FISH, arrFish.size());
		assertEquals(FishFactory.MAX_FISH, layer(1).getChildCount());

		Fish gone = arrFish.get(0);
		// Placed off the left edge and heading left, the fish has to be dropped from the list and
		// detached within 0.05 s.
		gone.setPosition(-300, 100);
		gone.setAngleMove(180);
		idle(0.05);
		assertFalse(arrFish.contains(gone));
		assertNull(gone.getParent());
	}

	@Test
	public void aTapFiresTowardItOnceASecondForTheCannonsPrice() throws Exception {
		open();
		ArrayList<Bullet> bullets = get("bulletArr");
		tap(600, 200);
		assertEquals(1, bullets.size());
		// A new game starts with 800 coins, and a shot with cannon type 0 costs 1.
		assertEquals(799, Fisher.curScore);
		Bullet b = bullets.get(0);
		float x = b.getX(), y = b.getY();
		// A second tap within the same second fires nothing.
		tap(200, 200);
		assertEquals(1, bullets.size());
		idle(0.3);
		// The bullet aimed at (600, 200) moves right and up from where it started.
		assertTrue(b.getX() > x && b.getY() < y);

		idle(1);
		// After the cooldown, a shot with cannon type 3 takes 799 down to 795.
		this.<Actor>get("act").setType(3);
		tap(400, 100);
		assertEquals(2, bullets.size());
		assertEquals(795, Fisher.curScore);

		// 3 coins are not enough for a type 3 shot, so no bullet is fired, the score stays at 3
		// and a toast is shown.
		Fisher.curScore = 3;
		idle(1);
		tap(400, 100);
		assertEquals(2, bullets.size());
		assertEquals(3, Fisher.curScore);
		assertEquals("您金币不足，请等待系统赠送或者充值购买金币!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNetCatchesTheFishUnderItByTheTable() throws Exception {
		open();
		MathUtils.RANDOM = LOW;
		// LOW makes the net catch both fish that lie under the spot tapped at (400, 100).
		Fish shield = putFish(Fish.FISH_TYPE_8, 370, 190);
		Fish bigCoin = putFish(Fish.FISH_TYPE_11, 370, 100);
		tap(400, 100);
		idle(1.2);
		assertFalse(shield.isMove);
		assertFalse(bigCoin.isMove);
		// 800 minus the 1-coin shot, plus 40 for the type 8 fish and 100 for the type 11 fish.
		assertEquals(800 - 1 + 40 + 100, Fisher.curScore);
		// The two catches leave 2 experience and 140 laser energy.
		assertEquals(2, (int) this.<Integer>get("exp"));
		assertEquals(140, (int) this.<Integer>get("laserExp"));
		IEntity effects = layer(3);
		assertEquals(2, countOf(effects, MoneyAnimal.class));
		assertEquals(2, countOf(effects, PrizeNumEff.class));
		// PrizeNumEff is not an AnimatedSprite, so this counts the two animated sprites on the
		// layer other than the coins.
		assertEquals(2, countOf(effects, AnimatedSprite.class) - countOf(effects, MoneyAnimal.class));
		// After three more seconds, the caught fish, the coins and the numbers are all removed.
		idle(3);
		assertNull(shield.getParent());
		assertFalse(this.<ArrayList<Fish>>get("arrFish").contains(shield));
		assertEquals(0, countOf(effects, MoneyAnimal.class));
		assertEquals(0, countOf(effects, PrizeNumEff.class));
		Field handlers = Entity.class.getDeclaredField("mUpdateHandlers");
		handlers.setAccessible(true);
		// No update handlers are left on the effects layer either.
		assertEquals(0, ((List<?>) handlers.get(effects)).size());

		// HIGH makes the net fail, so the fish escapes.
		MathUtils.RANDOM = HIGH;
		Fish escaper = putFish(Fish.FISH_TYPE_1, 370, 190);
		// Giving the fish a small drift lets the test see whether the miss speeds it up.
		escaper.xMove = 0.5f;
		idle(1);
		tap(400, 100);
		// Waiting a second first lets the cannon's one-second cooldown pass.
		idle(1.1);
		assertTrue(escaper.isMove);
		assertTrue(escaper.xMove > 0.5f);
		// The missed fish keeps swimming, moves faster than before and shows tile 3.
		assertEquals(3, escaper.getCurrentTileIndex());
	}

	@Test
	public void aNetIsNotCastInTheCannonsArea() throws Exception {
		open();
		MathUtils.RANDOM = LOW;
		// This fish sits at y 430, in the cannon's strip along the bottom edge.
		putFish(Fish.FISH_TYPE_1, 384, 430);
		tap(400, 100);
		idle(0.2);
		assertEquals(0, this.<ArrayList<?>>get("netAnArr").size());
	}

	@Test
	public void plusAndMinusStepTheCannonRound() throws Exception {
		open();
		Actor act = get("act");
		// The tap at (336, 460) steps the cannon down from 0, wrapping to 6, and its frame
		// follows.
		tap(W / 2 - 64, H - 20);
		idle(0.3);
		assertEquals(6, act.getType());
		assertEquals(6, act.getCurrentTileIndex());
		// The tap at (460, 460) steps up from 6, wrapping to 0, and the next tap reaches 1.
		tap(W / 2 + 60, H - 20);
		idle(0.3);
		assertEquals(0, act.getType());
		tap(W / 2 + 60, H - 20);
		idle(0.3);
		assertEquals(1, act.getType());
		// Changing the cannon costs nothing; the score is still 800.
		assertEquals(800, Fisher.curScore);
	}

	@Test
	public void fullLaserEnergyFiresABeamThatCatchesWhatItTouches() throws Exception {
		open();
		MathUtils.RANDOM = LOW;
		set("laserExp", 999);
		// The catch pushes the energy from 999 to full, which switches the cannon into laser mode
		// and resets the energy to 0.
		putFish(Fish.FISH_TYPE_1, 384, 190);
		tap(400, 100);
		idle(1.2);
		Actor act = get("act");
		assertTrue(act.isLaser());
		assertEquals(0, (int) this.<Integer>get("laserExp"));

		// This fish lies where the beam toward (400, 50) passes.
		Fish touched = putFish(Fish.FISH_TYPE_4, 384, 60);
		int score = Fisher.curScore;
		tap(400, 50);
		Laser laser = get("laserSp");
		assertNotNull(laser.getParent());
		idle(1.2);
		assertFalse(touched.isMove);
		// The beam's catch raises the score by 7 overall.
		assertEquals(score + 7, Fisher.curScore);
		// Two seconds later the laser ends, the cannon is type 6 and the beam is detached.
		idle(2);
		assertFalse(act.isLaser());
		assertEquals(6, act.getType());
		assertNull(laser.getParent());
	}

	@Test
	public void levelAndBarsFollowExperienceAndEnergy() throws Exception {
		open();
		set("exp", 150);
		set("laserExp", 250);
		// A short idle lets an update redraw the level text, the badge and both bars from the
		// fields that were set.
		idle(0.05);
		assertEquals("2", this.<ChangeableText>get("lvText").getText());
		assertEquals(1, this.<AnimatedSprite>get("levelSp").getCurrentTileIndex());
		// 150 experience is halfway through level 2, which gives a level bar 64 px wide.
		assertEquals(64f, this.<Sprite>get("pg_lv").getWidth(), 0.01f);
		// 250 laser energy gives a laser bar 32 px wide.
		assertEquals(32f, this.<Sprite>get("pg_laser").getWidth(), 0.01f);
	}

	@Test
	public void levelRulesAtTheThresholds() {
		assertEquals(1, FishUtil.getLevelByExp(0));
		assertEquals(1, FishUtil.getLevelByExp(99));
		// Level 2 starts at 100 experience.
		assertEquals(2, FishUtil.getLevelByExp(100));
		assertEquals(12, FishUtil.getLevelByExp(79999));
		// The top level is 12; experience of 80000 stays at 12.
		assertEquals(12, FishUtil.getLevelByExp(80000));
		assertEquals(0f, FishUtil.getLevelLen(0), 0.0001f);
		// The bar shows the fraction of the way through the current level. 99 is 0.99 of level 1,
		// and 150 is half of level 2's 100-point span.
		assertEquals(0.99f, FishUtil.getLevelLen(99), 0.0001f);
		assertEquals(0f, FishUtil.getLevelLen(100), 0.0001f);
		assertEquals(0.5f, FishUtil.getLevelLen(150), 0.0001f);
		assertEquals(1f, FishUtil.getLevelLen(80000), 0.0001f);
	}

	@Test
	public void roundsCountDownGiveCoinsAndChangeTheSea() throws Exception {
		open();
		Fisher.curScore = 100;
		// The round timer counts down from 60 and is shown as two digits.
		ChangeableText seconds = get("secondText");
		idle(1.01);
		assertEquals("59", seconds.getText());
		idle(58);
		// After 59 seconds it shows "01".
		assertEquals("01", seconds.getText());
		idle(1);
		// When the round ends, the timer goes back to "60" and the 100 coins become 105.
		assertEquals("60", seconds.getText());
		assertEquals(105, Fisher.curScore);

		Sprite firstSea = get("mbgsp");
		// After 240 more seconds, the fish on screen are still single ones, before the formation
		// arrives.
		idle(240);
		ArrayList<Fish> arrFish = get("arrFish");
		assertFalse(arrFish.isEmpty());
		// Each of these loops waits at most 600 × 0.1 s, which is 60 s.
		for (int i = 0; i < 600 && (arrFish.isEmpty() || !arrFish.get(0).isLevel); i++) {
			idle(0.1);
		}
		// When the formation arrives, the sea changes to background 2 and the old sea sprite is
		// detached.
		assertEquals(2, (int) this.<Integer>get("mBgNum"));
		assertNotSame(firstSea, get("mbgsp"));
		assertNull(firstSea.getParent());
		// The formation has 15 fish, 3 columns of 5 rows, and the first of them swims right.
		assertEquals(15, arrFish.size());
		assertTrue(arrFish.get(0).isLevel && arrFish.get(0).xMove > 0);
		// The loop waits until the formation turns around; it is still 15 fish, now swimming left.
		for (int i = 0; i < 600 && arrFish.get(0).xMove > 0; i++) {
			idle(0.1);
		}
		assertEquals(15, arrFish.size());
		assertTrue(arrFish.get(0).isLevel && arrFish.get(0).xMove < 0);
		// The loop waits until single fish lead the list again.
		for (int i = 0; i < 600 && (arrFish.isEmpty() || arrFish.get(0).isLevel); i++) {
			idle(0.1);
		}
		assertFalse(arrFish.get(0).isLevel);
	}

	@Test
	public void progressIsSavedAndBackWhenTheGameOpensAgain() throws Exception {
		open();
		set("exp", 123);
		set("laserExp", 45);
		Fisher.curScore = 678;
		this.<Actor>get("act").setType(4);
		// Destroying the activity saves its state. The score is then zeroed so the next open has
		// to restore it from storage.
		controller.pause().stop().destroy();
		Fisher.curScore = 0;

		open();
		assertEquals(123, (int) this.<Integer>get("exp"));
		assertEquals(45, (int) this.<Integer>get("laserExp"));
		assertEquals(678, Fisher.curScore);
		assertEquals(4, this.<Actor>get("act").getType());
	}

	@Test
	public void fewCoinsBringABonusOnceInSixHours() throws Exception {
		long now = System.currentTimeMillis() / 1000;
		// 50 coins with the last bonus exactly six hours ago: opening the game adds 100 and shows
		// a dialog about it.
		prefs().edit().putInt("Key_score", 50).putLong("KEY_last_bonus_time", now - 6 * 3600).commit();
		open();
		assertEquals(150, Fisher.curScore);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("100金币"));
		controller.pause().stop().destroy();

		// Resetting the shadow means a second bonus dialog would show up as non-null.
		ShadowAlertDialog.reset();
		prefs().edit().putInt("Key_score", 50).commit();
		// The bonus time is left as the first open wrote it, so this open gives no bonus.
		open();
		assertEquals(50, Fisher.curScore);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theBuyButtonOpensTheShopAndBoughtCoinsAreAdded() throws Exception {
		open();
		// Tapping at (50, 420) hits the buy button; the 0.6 s idle lets it start the shop.
		tap(50, H - 60);
		idle(0.6);
		Intent shop = shadowOf(fisher).getNextStartedActivityForResult().intent;
		assertEquals(SzfActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("1", shop.getStringExtra("APP_CHANNEL"));

		// A cancelled purchase leaves the score at 800.
		shadowOf(fisher).receiveResult(shop, Activity.RESULT_CANCELED, null);
		assertEquals(800, Fisher.curScore);
		// A result with STATUS 1 adds COINS to the score, saves the new total and shows a
		// confirmation.
		shadowOf(fisher).receiveResult(shop, Activity.RESULT_OK, new Intent().putExtra("STATUS", 1).putExtra("COINS", 1000));
		assertEquals(1800, Fisher.curScore);
		assertEquals(1800, prefs().getInt("Key_score", 0));
		AlertDialog said = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你已经成功充值获得1000个金币", shadowOf(said).getMessage().toString());
	}
}
