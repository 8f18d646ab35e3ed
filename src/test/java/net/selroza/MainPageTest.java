/*
 * Checks under Robolectric what the MainPage menu does when it opens and when it is tapped. open
 * builds and sets up the activity, then idles the main looper. press sends a down, move and up
 * touch through FisherTest.touch. The tests check the scene's child counts, that the background
 * music is playing, and that only one launcher-shortcut broadcast is sent across two launches.
 * They also check that one tap starts Fisher and finishes the menu, and another starts HelpPage,
 * whose return button closes only the help page.
 */
package net.selroza;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Gallery;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import net.selroza.zhCN.R;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
	/**
	 * Idling the main looper for a simulated second lets the engine's 16 ms ticks, and anything
	 * queued for its update thread, run before a test looks at the scene.
	 */
	private MainPage open() {
		MainPage menu = Robolectric.buildActivity(MainPage.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return menu;
	}

	/** A whole tap at (x, y): the finger goes down, moves a little and lifts. */
	private void press(MainPage menu, float x, float y) {
		FisherTest.touch(menu, MotionEvent.ACTION_DOWN, x, y);
		FisherTest.touch(menu, MotionEvent.ACTION_MOVE, x + 2, y);
		FisherTest.touch(menu, MotionEvent.ACTION_UP, x + 2, y);
	}

	@Test
	public void theMenuOpensWithMusicAndAddsItsShortcutOnce() throws Exception {
		MainPage menu = open();
		assertEquals(3, menu.mMainScene.getChildCount());
		assertEquals(2, menu.mMainScene.getChild(1).getChildCount());
		// snd_bg is private, so reflection reads it; the Music class here reports playing once
		// play() has been called.
		Field music = MainPage.class.getDeclaredField("snd_bg");
		music.setAccessible(true);
		assertTrue(((Music) music.get(menu)).isPlaying());

		// Exactly one broadcast is expected: the shortcut request naming the app, its icon and an
		// intent that opens MainPage again.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(1, sent.size());
		Intent shortcut = sent.get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals(menu.getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals(menu.getResources().getResourceName(R.drawable.icon), icon.resourceName);
		assertEquals(MainPage.class.getName(), ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());

		// The count must stay at 1 after a second launch, because Robolectric keeps one
		// application, and so one broadcast list, for the whole test.
		open();
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
	}

	@Test
	public void startOpensTheGameAndClosesTheMenu() {
		MainPage menu = open();
		// The tap at (400, 300) must start exactly one activity, Fisher, and leave the menu
		// finishing.
		press(menu, 400, 300);
		assertEquals(Fisher.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void helpShowsSixPagesAndReturnsToTheMenu() {
		MainPage menu = open();
		// The tap at (60, 440) must start only HelpPage. Robolectric records that intent without
		// launching it, so the test builds HelpPage from it directly.
		press(menu, 60, 440);
		Intent help = shadowOf(menu).getNextStartedActivity();
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertEquals(HelpPage.class.getName(), help.getComponent().getClassName());
		HelpPage page = Robolectric.buildActivity(HelpPage.class, help).setup().get();
		Gallery gallery = (Gallery) page.findViewById(R.id.gallery1);
		assertEquals(6, gallery.getAdapter().getCount());
		// assertEquals with an int id compares it as a boxed Integer, so the adapter's items must
		// be drawable resource ids, the sixth being htp_cut_06.
		assertEquals(R.drawable.htp_cut_06, gallery.getAdapter().getItem(5));
		// Returning finishes only the help page; the menu underneath stays open.
		page.findViewById(R.id.imagereturn1).performClick();
		assertTrue(page.isFinishing());
		assertFalse(menu.isFinishing());
	}
}
