package com.music.bdaiyi.editor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.StandInServer;

/**
 * The host's part for every test: the stand-in server on 127.0.0.1 (the app is pointed at it by
 * the editor.baseUrl setting), media durations from ffprobe for Robolectric's MediaPlayer, and
 * ways to make input files, run the main looper until work finishes and read a screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static StandInServer server;

	@BeforeClass
	public static void startServer() throws IOException {
		// This machine reaches no other host: the app's http images and online items are refused at once.
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				return List.of(uri.getHost().matches("127.0.0.1|localhost") ? Proxy.NO_PROXY
						: new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		server = StandInServer.start(0);
		System.setProperty("editor.baseUrl", server.getBaseUrl());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * A device as the app expects it: media files with their real durations, a player that answers
	 * a call in the wrong state as a device does (an error callback, no crash), shared storage with
	 * all-files access granted.
	 */
	@Before
	public void device() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMs(source), 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.addExternalDir("external");
		shadowOf(app.getPackageManager()).setPackagesForUid(android.os.Process.myUid(), app.getPackageName());
		setAllFilesAccess(AppOpsManager.MODE_ALLOWED);
	}

	protected static void setAllFilesAccess(int mode) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
				android.os.Process.myUid(), app.getPackageName(), mode);
	}

	/** The real duration of a file data source, by ffprobe; other sources count as one second. */
	static int durationMs(DataSource source) {
		try {
			Field field = DataSource.class.getDeclaredField("dataSource");
			field.setAccessible(true);
			String path = (String) field.get(source);
			if (path == null || !new File(path).isFile()) {
				return 1000;
			}
			Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
					"-of", "csv=p=0", path).start();
			String out = new String(p.getInputStream().readAllBytes()).trim();
			p.waitFor();
			return (int) (Double.parseDouble(out) * 1000);
		} catch (Exception e) {
			return 1000;
		}
	}

	/** Makes an audio (or, with a .mp4 name, video) file of a sine tone with ffmpeg. */
	protected static File media(String name, double seconds, int hz) throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
		dir.mkdirs();
		File file = new File(dir, name);
		List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
				"sine=frequency=" + hz + ":duration=" + seconds));
		if (name.endsWith(".mp4")) {
			cmd.addAll(List.of("-f", "lavfi", "-i", "color=c=blue:s=64x64:d=" + seconds, "-shortest"));
		}
		cmd.add(file.getPath());
		assertTrue(new ProcessBuilder(cmd).inheritIO().start().waitFor() == 0);
		return file;
	}

	/** Duration of a media file in ms, by ffprobe. */
	protected static long probeMs(File file) throws Exception {
		return durationMs(DataSource.toDataSource(file.getPath()));
	}

	/**
	 * Runs the main looper, its clock going on 100 ms a step, until the condition holds, for up to
	 * 60 s of real time.
	 */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60_000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		controller.setup();
		return controller.get();
	}

	/** The next activity the given one started, started in its turn. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity was started", intent != null);
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return start(type, intent);
	}

	/**
	 * Clicks the shown view under root whose text is the given one (or its nearest clickable
	 * parent, as a finger would), and runs the main looper.
	 */
	protected static void click(View root, String text) {
		View view = find(root, text);
		assertTrue("no view shows " + text, view != null);
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** All texts shown under a view, in order. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}
