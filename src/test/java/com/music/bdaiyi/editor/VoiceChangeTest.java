/*
 * Tests the voice-change fragment in a bare FragmentActivity. One test records a take for about
 * 1.5 s, produces a preview WAV in the temp folder, plays it and saves the result to the music
 * folder. It then checks that leaving the screen during a take stops the writing. The other test
 * shows that without a take or the permissions nothing is written. Players are gathered through
 * TextTest.keep, which each test installs first.
 */
package com.music.bdaiyi.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.music.bdaiyi.editor.fragment.SoundChangeFragment;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class VoiceChangeTest extends AppTest {
	@Before
	public void keepPlayers() {
		TextTest.keep();
	}

	/**
	 * Static, so a test can drive the host's lifecycle after host() returns.
	 */
	static ActivityController<FragmentActivity> screen;

	static View host() {
		screen = Robolectric.buildActivity(FragmentActivity.class).setup();
		FragmentActivity host = screen.get();
		SoundChangeFragment fragment = new SoundChangeFragment();
		// commitNow makes the view exist before getView; the fragment goes through the framework
		// manager.
		host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return fragment.getView();
	}

	static void press(View root, int id) {
		root.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static File[] wavs(String dir) {
		// listFiles gives null when the folder doesn't exist.
		return new File(dir).listFiles((d, n) -> n.endsWith(".wav"));
	}

	static String rate(File file) throws Exception {
		// Prints each stream's sample rate; trim drops the trailing newline.
		return EditScreensTest.run("ffprobe", "-v", "error", "-show_entries", "stream=sample_rate", "-of", "csv=p=0", file.getPath()).trim();
	}

	@Test
	public void recordPreviewAnEffectAndSave() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		View root = host();
		App app = App.getInstance();
		click(root, "开始录制");
		Thread.sleep(1700); // the take runs a little longer than the 1.5 s the screen times
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
		click(root, "停止录制");
		File take = wavs(app.getMusicDirectory())[0];
		// Waits until the take is long enough to have been written out.
		waitFor(() -> durationMs(DataSource.toDataSource(take.getPath())) > 1000);
		press(root, R.id.n);
		// Every shown dialog must close before the preview is looked for.
		waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		File preview = wavs(app.getTempDirectory())[0];
		assertEquals("85526", rate(preview));
		assertEquals(View.GONE, root.findViewById(R.id.z).getVisibility());
		press(root, R.id.c);
		// The newest player is taken to be the preview's.
		MediaPlayer player = TextTest.players.get(TextTest.players.size() - 1);
		assertTrue(player.isPlaying());
		assertEquals(probeMs(preview), player.getDuration());
		press(root, R.id.top_bar_right_image);
		waitFor(() -> "已保存".equals(ShadowToast.getTextOfLatestToast()));
		// Saving removes the temporary preview.
		assertFalse(preview.exists());
		File[] out = wavs(app.getMusicDirectory());
		assertEquals(2, out.length);
		// listFiles order is unspecified, so the saved file is whichever isn't the take.
		File saved = out[0].equals(take) ? out[1] : out[0];
		assertEquals("85526", rate(saved));
		assertTrue("half a second or more", saved.length() > 85526);
		// Within 30 ms of 1500.
		assertEquals(1500, probeMs(saved), 30);

		click(root, "开始录制");
		RecordTest.realWait(500);
		screen.pause().stop().destroy(); // leaving ends the take
		RecordTest.realWait(300);
		// Two reads 300 ms apart must match, which shows writing ended with the screen.
		long size = take.length();
		RecordTest.realWait(300);
		assertEquals(size, take.length());
	}

	@Test
	public void withoutTakeOrPermissionNothingRuns() throws Exception {
		View root = host();
		press(root, R.id.n);
		assertEquals("您还没有录音，请先录音", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		press(root, R.id.top_bar_right_image);
		assertEquals("您还没有录音，请先录音", ShadowToast.getTextOfLatestToast());
		click(root, "开始录制");
		// No permissions were granted here, so starting shows the refusal tip and no stop button.
		assertTrue(TextTest.windows().contains("未授予麦克风权限和储存权限，无法进行录音及保存音频文件"));
		assertFalse(TextTest.windows().contains("停止录制"));
		assertEquals(0, wavs(App.getInstance().getTempDirectory()).length);
	}
}
