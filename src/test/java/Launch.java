/*
 * Resolves the app's launcher activity by querying the package manager for a MAIN/LAUNCHER intent
 * limited to the app's own package. It starts that activity under Robolectric and advances the
 * main looper by three seconds. It then reads the engine's private scene by reflection and prints
 * the activity's class name and title, followed by one line per top-level scene layer listing the
 * class names of that layer's children.
 */
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.lang.reflect.Field;
import java.time.Duration;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The start: runs the launcher activity from the manifest for a few seconds and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// get(0) takes the first match and throws if the manifest declares no launcher activity.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		// asSubclass throws ClassCastException when the launcher activity is not a
		// BaseGameActivity.
		Class<? extends BaseGameActivity> activityClass = Class.forName(launcher.activityInfo.name).asSubclass(BaseGameActivity.class);
		BaseGameActivity activity = Robolectric.buildActivity(activityClass, main).setup().get();
		// Idling for three seconds of looper time lets the work the game posts at startup run
		// before the scene is read.
		shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// mEngine is a private field of BaseGameActivity, so it can only be reached through
		// reflection.
		Field engine = BaseGameActivity.class.getDeclaredField("mEngine");
		engine.setAccessible(true);
		IEntity scene = ((Engine) engine.get(activity)).getScene();
		System.out.println("Running: " + activity.getClass().getName() + " (" + activity.getTitle() + ")");
		for (int i = 0; i < scene.getChildCount(); i++) {
			StringBuilder layer = new StringBuilder("  layer " + i + ":");
			for (int j = 0; j < scene.getChild(i).getChildCount(); j++) {
				Class<?> c = scene.getChild(i).getChild(j).getClass();
				// An anonymous class has an empty simple name, so the name of its superclass is
				// printed instead.
				layer.append(' ').append(c.isAnonymousClass() ? c.getSuperclass().getSimpleName() : c.getSimpleName());
			}
			System.out.println(layer);
		}
	}
}
