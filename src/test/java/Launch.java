/*
 * Starts AppLauncher with the intent a home screen sends and takes it through its full setup. It
 * then draws the decor view into an ARGB bitmap the size of the window and writes it as a PNG
 * under target, so every run leaves a screenshot to look at.
 */
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.obretix.livewallpaper.s4nexus.AppLauncher;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start: opens AppLauncher as the home screen does and saves its window to target/launcher.png. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Launch {
	@Test
	public void start() throws Exception {
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.obretix.livewallpaper.s4nexus", AppLauncher.class.getName())
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		View window = Robolectric.buildActivity(AppLauncher.class, home).setup().get().getWindow().getDecorView();
		// The size follows the dp qualifier on the class. A view of zero size would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("AppLauncher started; its window is in target/launcher.png");
	}
}
