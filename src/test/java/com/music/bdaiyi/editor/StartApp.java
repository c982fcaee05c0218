package com.music.bdaiyi.editor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.music.bdaiyi.editor.activity.LauncherActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command (not part of the test run): launches the manifest's launcher
 * activity under Robolectric with the stand-in server on this machine, accepts the privacy dialog,
 * waits for the splash to fetch its config and open MainActivity, then shows each tab. It prints
 * what each screen shows and saves a PNG of each in target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity start = start(Class.forName(app.getPackageManager()
				.getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName())
				.asSubclass(Activity.class), app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Dialog privacy = ShadowDialog.getLatestDialog();
		show(start.getClass().getSimpleName() + " (privacy dialog)", privacy.getWindow().getDecorView());
		click(privacy.getWindow().getDecorView(), "同意");
		LauncherActivity launcher = next(start);
		show("LauncherActivity", launcher.getWindow().getDecorView());
		waitFor(launcher::isFinishing);
		MainActivity main = next(launcher);
		for (String tab : new String[] {"首页", "语音包", "录与编辑", "我的"}) {
			click(main.getWindow().getDecorView(), tab);
			show("MainActivity, tab " + tab, main.getWindow().getDecorView());
		}
	}

	private static void show(String title, View root) throws Exception {
		System.out.println("== " + title + " ==");
		System.out.println(String.join(" | ", texts(root)));
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File dir = new File(System.getProperty("screens.dir", "target/screens"));
			dir.mkdirs();
			File png = new File(dir, title.replaceAll("[^A-Za-z0-9]+", "_") + title.hashCode() + ".png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("(saved " + png + ")");
		}
	}
}
