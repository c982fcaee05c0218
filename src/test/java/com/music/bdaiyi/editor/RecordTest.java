/*
 * Tests SoundRecordActivity through its button labels: recording and pausing a take, playing it
 * back, saving it, and the dialogs shown when there is no finished or saved take. Each test runs
 * with RECORD_AUDIO granted and TextTest.keep() applied first. Recording runs in real time, so
 * waits use the wall clock through realWait and waitFor, and saved takes are read from the app's
 * music directory.
 */
package com.music.bdaiyi.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.music.bdaiyi.editor.activity.SoundRecordActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RecordTest extends AppTest {
	@Before
	public void microphone() {
		TextTest.keep();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
	}

	static void realWait(long ms) {
		// Counts wall-clock milliseconds rather than the looper's clock, so recording actually
		// runs for ms.
		long end = System.currentTimeMillis() + ms;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	static String dialogText() {
		return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
	}

	@Test
	public void recordPlayBackAndConfirm() throws Exception {
		SoundRecordActivity rec = start(SoundRecordActivity.class, new Intent());
		View root = rec.getWindow().getDecorView();
		click(root, "开始录音");
		// The start label switching to the pause label shows that recording has begun.
		waitFor(() -> find(root, "暂停录音") != null);
		realWait(1500);
		assertNotEquals("00:00:00", ((TextView) rec.findViewById(R.id.tv_sound_record_duration)).getText().toString());
		click(root, "暂停录音");
		waitFor(() -> find(root, "开始录音") != null);
		// Takes are files whose names start with record_; exactly one exists after one stopped
		// take.
		File[] takes = new File(App.getInstance().getMusicDirectory()).listFiles((d, n) -> n.startsWith("record_"));
		assertEquals(1, takes.length);
		// After 1500 ms of real recording, the file must hold at least a second of audio.
		assertTrue(probeMs(takes[0]) >= 1000);
		click(root, "试听");
		// The preview player is the last one in TextTest.players, and its duration must match the
		// file's.
		MediaPlayer player = TextTest.players.get(TextTest.players.size() - 1);
		assertTrue(player.isPlaying());
		assertEquals(probeMs(takes[0]), player.getDuration());
		// A second take is not saved until it stops.
		click(root, "开始录音");
		waitFor(() -> find(root, "暂停录音") != null);
		click(root, "保存");
		// The dialog text doubles as the failure message, so a mismatch shows what the dialog
		// said.
		assertTrue(dialogText(), dialogText().contains("录音未开始或结束！"));
		assertFalse(rec.isFinishing());
		ShadowDialog.getLatestDialog().dismiss();
		click(root, "暂停录音");
		waitFor(() -> find(root, "开始录音") != null);
		click(root, "保存");
		assertEquals("录音已保存！", ShadowToast.getTextOfLatestToast());
		assertTrue(rec.isFinishing());
	}

	@Test
	public void leavingMidTakeStopsTheRecorderForTheNextScreen() throws Exception {
		ActivityController<SoundRecordActivity> c = Robolectric.buildActivity(SoundRecordActivity.class, new Intent()).setup();
		View first = c.get().getWindow().getDecorView();
		click(first, "开始录音");
		waitFor(() -> find(first, "暂停录音") != null);
		// Cancels mid-take and then destroys the screen; a fresh screen must still be able to
		// record for a full second.
		click(first, "取消");
		c.pause().stop().destroy();
		View root = start(SoundRecordActivity.class, new Intent()).getWindow().getDecorView();
		click(root, "开始录音");
		realWait(1000);
		assertTrue(find(root, "暂停录音") != null);
		click(root, "暂停录音");
		waitFor(() -> find(root, "开始录音") != null);
	}

	@Test
	public void confirmWithoutASavedTakeShowsADialog() throws Exception {
		SoundRecordActivity rec = start(SoundRecordActivity.class, new Intent());
		View root = rec.getWindow().getDecorView();
		click(root, "保存");
		assertTrue(dialogText(), dialogText().contains("录音未开始或结束！"));
		ShadowDialog.getLatestDialog().dismiss();
		// A plain file is created at Music/<app name>. The take started next is expected to fail
		// to save, so a later save shows the save-failed dialog instead of the not-started one.
		File music = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), rec.getString(R.string.app_name));
		music.getParentFile().mkdirs();
		assertTrue(music.createNewFile());
		click(root, "开始录音");
		waitFor(() -> "录音保存失败！".equals(ShadowToast.getTextOfLatestToast()));
		click(root, "保存");
		assertTrue(dialogText(), dialogText().contains("录音保存失败，无法进行确认操作！"));
		assertFalse(rec.isFinishing());
	}
}
