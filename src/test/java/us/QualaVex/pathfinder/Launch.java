/*
 * Native graphics mode makes drawing produce real pixels. That lets the decor view, laid out by
 * setup(), be copied into an ARGB bitmap of its own size and saved as PNG. First the test checks
 * that the package's launch intent names Activity1.
 */
package us.QualaVex.pathfinder;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: runs the launcher's MAIN/LAUNCHER intent in Robolectric, as a launcher would, and
 * saves the screen that Activity1 shows to target/launch.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(Activity1.class.getName(), intent.getComponent().getClassName());

		View screen = Robolectric.buildActivity(Activity1.class, intent).setup().get().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream fails if the target directory does not exist.
		try (OutputStream out = new FileOutputStream("target/launch.png")) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved the launcher screen to target/launch.png");
	}
}
