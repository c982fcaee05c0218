/*
 * Drives the speech-to-text screen under Robolectric. A test writes a spoken WAV with the flite
 * program and opens TextActivity on a MediaModel. It taps the cut button, then checks shown
 * windows, toasts, the text field, the clipboard and the ToTextRecordModel row LitePal keeps for
 * the path. keep() must run before any screen starts: it installs the listener that gathers each
 * MediaPlayer the app creates into the shared players list, which prepared() walks. The tests
 * expect record status 1 after an upload, 2 once text is in and 3 on failure.
 */
package com.music.bdaiyi.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.music.bdaiyi.editor.activity.TextActivity;
import com.music.bdaiyi.editor.entity.MediaModel;
import com.music.bdaiyi.editor.entity.ToTextRecordModel;
import com.music.bdaiyi.editor.util.HttpInitializer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class TextTest extends AppTest {
	/**
	 * 1 << 20 is 1,048,576 bytes. Because the constant is long, products such as 512 * MIB + 1 =
	 * 536,870,913 are computed in long and cannot overflow int.
	 */
	static final long MIB = 1 << 20;
	/**
	 * Copy-on-write, so a player created while prepared() or a test loops over the list doesn't
	 * break the loop, which sees a snapshot.
	 */
	static final List<MediaPlayer> players = new CopyOnWriteArrayList<>();

	@Before
	public void keepPlayers() {
		keep();
	}

	static void keep() {
		// The list is static and outlives each test, so players from earlier tests are dropped
		// here.
		players.clear();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			// EMULATE has the shadow answer calls made in a wrong state the way a device does.
			shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
			players.add(player);
		});
	}

	/** As a device does after a synchronous prepare() returns; gives the last player so told. */
	static MediaPlayer prepared() {
		MediaPlayer last = null;
		for (MediaPlayer p : players) {
			// Only players that have a prepared listener are told. With several, the one added
			// last to the list is returned, and null when none has a listener.
			if (shadowOf(p).getOnPreparedListener() != null) {
				shadowOf(p).invokePreparedListener();
				last = p;
			}
		}
		return last;
	}

	/** Texts of every window shown (dialogs, tips). */
	static List<String> windows() {
		List<String> out = new ArrayList<>();
		// Activity windows are roots too, so their texts appear alongside dialogs and toasts.
		for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
			out.addAll(texts(WindowManagerGlobal.getInstance().getRootView(name)));
		}
		return out;
	}

	static File speech(String name) throws Exception {
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), name);
		// The public music folder may not exist yet in the test file system.
		file.getParentFile().mkdirs();
		// Needs flite on the PATH: start() throws if it is missing, and a non-zero exit fails the
		// assertion.
		assertEquals(0, new ProcessBuilder("flite", "-t", "hello world", "-o", file.getPath()).start().waitFor());
		return file;
	}

	static TextActivity open(File file, long durationMs, long size) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextActivity.class);
		// The size and duration passed here are what the screen sees, not the file's real length.
		// That is how the large-file tests claim 100 MiB for a short WAV.
		intent.putExtra("Model", new MediaModel(file.getName(), file.getPath(), "", durationMs, size, 1));
		TextActivity text = start(TextActivity.class, intent);
		// Must follow start, once the screen's player exists and has set its prepared listener.
		prepared();
		text.findViewById(R.id.qib_chose_cut).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return text;
	}

	/**
	 * Plays a second of the screen's file and pauses: the place holds while the timer ticks and when
	 * the screen comes back from the background. Leaving the screen lets go of its player and stops
	 * its timer.
	 */
	static void pauseThenLeave(Class<? extends Activity> type, Intent intent, int play) throws Exception {
		ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
		MediaPlayer p = prepared();
		if (!p.isPlaying()) {
			c.get().findViewById(play).performClick();
		}
		// Waits until at least 1000 ms have played before the second click pauses.
		waitFor(() -> p.getCurrentPosition() >= 1000);
		c.get().findViewById(play).performClick();
		int at = p.getCurrentPosition();
		ticks();
		assertEquals(at, p.getCurrentPosition());
		// A background round trip; the paused place must survive it.
		c.pause().resume();
		ticks();
		assertEquals(at, p.getCurrentPosition());
		c.pause().stop().destroy();
		ticks();
		// END means the player was released when the screen was destroyed.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(p).getState());
		// Nothing is left due on the main looper once the ticks have run.
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
	}

	static void ticks() throws InterruptedException {
		for (int i = 0; i < 5; i++) {
			// Five rounds of 60 ms real sleep, giving 300 ms for background threads, and 50 ms of
			// looper time each, 250 ms in all.
			Thread.sleep(60);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	static String content(Activity a) {
		return ((TextView) a.findViewById(R.id.et_content)).getText().toString();
	}

	static ToTextRecordModel record(File file) {
		// Gives null when no row has this path, which the refusal tests assert.
		return LitePal.where("path=?", file.getPath()).findFirst(ToTextRecordModel.class);
	}

	@Test
	public void directRecognitionGivesTextToCopy() throws Exception {
		File file = speech("hello.wav");
		TextActivity text = open(file, 1000, file.length());
		text.findViewById(R.id.qib_copy).performClick();
		// Checked right after open, before recognition has filled the field, so copying shows the
		// empty-content tip.
		assertTrue(windows().contains("无可复制内容"));
		waitFor(() -> !content(text).isEmpty());
		assertEquals("hello world", content(text));
		assertEquals(2, record(file).getStatus());
		text.findViewById(R.id.qib_copy).performClick();
		ClipboardManager clip = (ClipboardManager) text.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("hello world", clip.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void pausedPlaceHoldsAndLeavingLetsGo() throws Exception {
		File file = media("pause.wav", 3, 440);
		pauseThenLeave(TextActivity.class, new Intent().putExtra("Model", new MediaModel(file.getName(), file.getPath(), "", 3000, file.length(), 1)),
				R.id.qib_chose_process);
	}

	@Test
	public void unreadableAudioFailsAndIsMarked() throws Exception {
		File file = speech("bad.mp3");
		// speech() only made the path and folder; the text overwrites the audio so decoding fails.
		Files.writeString(file.toPath(), "not audio");
		open(file, 1000, file.length());
		waitFor(() -> windows().contains("转文字失败"));
		assertEquals(3, record(file).getStatus());
	}

	@Test
	public void audioThePlayerCannotOpenIsTold() throws Exception {
		File file = speech("mute.mp3");
		Files.writeString(file.toPath(), "not audio");
		playerRefuses(TextActivity.class, file);
	}

	/** A screen given a file its player refuses, as a device's does, says so and stays open. */
	static void playerRefuses(Class<? extends Activity> type, File file) {
		// Makes setDataSource on this path throw the IOException.
		ShadowMediaPlayer.addException(DataSource.toDataSource(file.getPath()), new IOException("unreadable"));
		assertFalse(start(type, new Intent().putExtra("Model", new MediaModel(file.getName(), file.getPath(), "", 1000, file.length(), 1))).isFinishing());
		assertEquals("音频有误或已被处理过！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void largeFileIsUploadedAndItsTaskQueriedLater() throws Exception {
		File file = speech("long.wav");
		// Claims 100 MiB for a small file, so the size alone sends it to upload.
		open(file, 1000, 100 * MIB);
		waitFor(() -> windows().contains("文件过大或时长过长，将在3小时内完成识别，请稍后查询！"));
		ToTextRecordModel saved = record(file);
		assertEquals(1, saved.getStatus());
		assertTrue(saved.getUrl(), saved.getUrl().startsWith(server.getBaseUrl() + "oss/"));
		// Polls the mock ASR server directly until the task reports Status 2; reopening the same
		// path then reads the result.
		waitFor(() -> status(saved.getTaskId()).contains("\"Status\":2"));
		TextActivity later = open(file, 1000, 100 * MIB);
		waitFor(() -> !content(later).isEmpty());
		assertEquals("hello world", content(later));
		assertEquals(2, record(file).getStatus());
	}

	static String status(long task) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "asr").openConnection();
			// Output enabled makes this a POST of the JSON body.
			c.setDoOutput(true);
			c.setRequestProperty("X-TC-Action", "DescribeTaskStatus");
			try (OutputStream out = c.getOutputStream()) {
				out.write(("{\"TaskId\":" + task + "}").getBytes());
			}
			return new String(c.getInputStream().readAllBytes());
		} catch (Exception e) {
			// Rethrown unchecked so the helper can be called inside a waitFor lambda.
			throw new AssertionError(e);
		}
	}

	@Test
	public void tooLargeOnlyShowsTheDialog() throws Exception {
		File file = speech("huge.wav");
		// One byte past 512 MiB.
		open(file, 1000, 512 * MIB + 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("请选择时长不能长于5小时且文件大小不超过512MB的音频文件"));
		click(dialog.getWindow().getDecorView(), "确定");
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		assertNull(record(file));
	}

	@Test
	public void failedUploadIsTold() throws Exception {
		File file = speech("away.wav");
		String base = System.getProperty(HttpInitializer.BASE_URL_PROPERTY);
		// Local port 9, where no server of the test runs, so the upload cannot connect.
		System.setProperty(HttpInitializer.BASE_URL_PROPERTY, "http://127.0.0.1:9/m/");
		try {
			// Re-initialised so the changed base URL takes effect.
			HttpInitializer.init(RuntimeEnvironment.getApplication());
			// Three hours is 10,800,000 ms. With a small file, the duration alone takes the upload
			// path.
			open(file, 3 * 3600_000, file.length());
			waitFor(() -> windows().contains("文件上传失败了！"));
		} finally {
			System.setProperty(HttpInitializer.BASE_URL_PROPERTY, base);
		}
	}

	@Test
	public void fifthUseIsRefused() throws Exception {
		// The app keeps the uses in prefs "sp" under "times", starting at 1: three are gone.
		RuntimeEnvironment.getApplication().getSharedPreferences("sp", 0).edit().putInt("times", 4).commit();
		File file = speech("done.wav");
		ToTextRecordModel done = new ToTextRecordModel();
		done.setPath(file.getPath());
		done.setStatus(2);
		done.setText("stored");
		done.save();
		// A record already at status 2 gives its stored text straight away.
		assertEquals("stored", content(open(file, 1000, file.length())));
		File other = speech("other.wav");
		open(other, 1000, other.length());
		assertEquals("网络繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
		// The refused file gets no record.
		assertNull(record(other));
	}
}
