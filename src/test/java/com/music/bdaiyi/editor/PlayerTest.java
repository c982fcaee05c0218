/*
 * Tests PlayerAudioActivity, which takes a path, title and type in its Intent and plays local
 * files or HTTP URLs, against a small HttpServer that serves fixed bytes. The tests reach its
 * MediaPlayer and progress Handler through the activity's static getters. They cover seeking,
 * pause, loading errors, the download button with and without storage access, and the MoreMaterial
 * grid that opens the player.
 */
package com.music.bdaiyi.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.music.bdaiyi.editor.activity.MoreMaterial;
import com.music.bdaiyi.editor.activity.PlayerAudioActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class PlayerTest extends AppTest {
	static PlayerAudioActivity player(String path, String title) {
		// Sets type 1 for every player started here; the missing-file case starts its screen
		// without a type.
		return start(PlayerAudioActivity.class, new Intent().putExtra("path", path).putExtra("title", title).putExtra("type", 1));
	}

	/** Serves the bytes on 127.0.0.1; returns the base URL. */
	static String serve(byte[] bytes) throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the URL; a backlog of 0
		// takes the default.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Context "/" matches every path, so any name appended to the base URL gets the same bytes
		// with a 200 and an exact Content-Length.
		http.createContext("/", x -> {
			x.sendResponseHeaders(200, bytes.length);
			x.getResponseBody().write(bytes);
			x.close();
		});
		http.start();
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	@Test
	public void playsSeeksAndPauses() throws Exception {
		File f = media("p.mp3", 3, 440);
		ActivityController<PlayerAudioActivity> c = Robolectric.buildActivity(PlayerAudioActivity.class,
				new Intent().putExtra("path", f.getPath()).putExtra("title", "P").putExtra("type", 1)).setup();
		PlayerAudioActivity a = c.get();
		MediaPlayer mp = PlayerAudioActivity.getPlayer(a);
		waitFor(mp::isPlaying);
		assertEquals("00:03", ((TextView) a.findViewById(R.id.tv_time2)).getText().toString());
		SeekBar bar = a.findViewById(R.id.sb_idiom);
		// The bar's maximum equals the track length in milliseconds that probeMs reports for the
		// file.
		assertEquals(probeMs(f), bar.getMax());
		SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
		// Seeking is driven like a user drag: start tracking, move to 2000 ms, stop tracking. The
		// elapsed label updates at once, and the player position updates after the main looper
		// runs.
		l.onStartTrackingTouch(bar);
		bar.setProgress(2000);
		l.onStopTrackingTouch(bar);
		assertEquals("00:02", ((TextView) a.findViewById(R.id.tv_time1)).getText().toString());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(mp.getCurrentPosition() >= 2000);
		// The play button toggles between pause and resume.
		a.findViewById(R.id.play).performClick();
		assertFalse(mp.isPlaying());
		a.findViewById(R.id.play).performClick();
		assertTrue(mp.isPlaying());
		// Closing the screen ends its progress ticks.
		c.pause().stop().destroy();
		// Real-time sleeps on both sides of the idle let work off the main looper post its
		// messages before the check, so a tick still scheduled after destroy would show up as
		// message 0.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(200);
		assertFalse(PlayerAudioActivity.getProgressHandler(a).hasMessages(0));
	}

	@Test
	public void unreadableAudioEndsLoadingWithAMessage() throws Exception {
		start(PlayerAudioActivity.class, new Intent().putExtra("path", "none.mp3").putExtra("title", "N"));
		// A missing local file fails at once: the loading dialog is already closed and the failure
		// toast is shown.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("音频加载失败", ShadowToast.getTextOfLatestToast());
		// Cleared so that the later toast check can pass only on a new toast.
		ShadowToast.reset();
		// A source that never prepares and, as on a device, reports an error instead.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(0, -1));
		// Nothing is served on port 1 here; the loading dialog stays open until the error listener
		// fires.
		PlayerAudioActivity a = player("http://127.0.0.1:1/bad.mp3", "Bad");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(PlayerAudioActivity.getPlayer(a)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("音频加载失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadsOnlineItemIntoMusicDirectory() throws Exception {
		byte[] bytes = Files.readAllBytes(media("src.mp3", 1, 330).toPath());
		String base = serve(bytes);
		PlayerAudioActivity a = player(base + "song.mp3", "Online");
		click(a.getWindow().getDecorView(), "下载");
		// The saved file is named after the title plus .mp3, not after song.mp3 in the URL.
		File target = new File(App.getInstance().getMusicDirectory(), "Online.mp3");
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载成功"));
		assertEquals("下载成功，可在" + target.getPath() + "中查看", ShadowToast.getTextOfLatestToast());
		// The saved bytes must match the served bytes exactly.
		assertArrayEquals(bytes, Files.readAllBytes(target.toPath()));
	}

	@Test
	public void withoutStoragePermissionDownloadShowsDialogLeadingToSettings() throws Exception {
		// With all-files access refused, download must ask for the permission instead of writing a
		// file.
		setAllFilesAccess(AppOpsManager.MODE_ERRORED);
		PlayerAudioActivity a = player(serve(new byte[1]) + "song.mp3", "NoPerm");
		click(a.getWindow().getDecorView(), "下载");
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(texts(d.getWindow().getDecorView()).contains("未授予储存权限，无法下载音频文件到手机"));
		click(d.getWindow().getDecorView(), "去授权");
		assertFalse(d.isShowing());
		// The dialog's button closes it and opens the all-files-access settings screen.
		assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(a).getNextStartedActivity().getAction());
		assertFalse(new File(App.getInstance().getMusicDirectory(), "NoPerm.mp3").exists());
	}

	@Test
	public void moreMaterialGridOpensThePlayerOnItsItem() throws Exception {
		MoreMaterial more = start(MoreMaterial.class, new Intent());
		ViewGroup grid = more.findViewById(R.id.list);
		// The grid holds 18 items; item 1 must open the player with its own path, title and
		// download button.
		assertEquals(18, grid.getChildCount());
		grid.getChildAt(1).performClick();
		PlayerAudioActivity a = next(more);
		assertEquals("https://gossv.cfp.cn/music/preview/VCG231013689.mp3", a.getIntent().getStringExtra("path"));
		assertTrue(texts(a.getWindow().getDecorView()).containsAll(List.of("Fairy Lights", "下载")));
	}
}
