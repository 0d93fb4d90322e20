package com.zenravik.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a launcher would: the stub server stands in for the shop's backend, the
 * manifest's launcher activity opens, the splash delay passes, and the screen it lands on is
 * printed and saved as target/app-start.png. Run it with the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ScreenTestBase {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first activity is taken from the manifest's launcher entry, not named, so the test
		// follows whatever the manifest sets.
		Activity splash = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		// Moves the main looper's clock on by 3 seconds so the splash's delayed start runs. A
		// splash waiting longer would leave next null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity screen = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		settle();

		View root = screen.getWindow().getDecorView();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		System.out.println("Texts: " + texts(root));
		// At least 1 pixel each way, because createBitmap rejects a zero size when the root has
		// not been laid out.
		Bitmap picture = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File file = new File("target/app-start.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + file.getAbsolutePath());
	}
}
