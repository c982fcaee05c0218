/*
 * Drives MusicActivity through its local list, play button, play-mode button, share, sleep timer
 * and panels, and checks the screen against the state held by the MusicUtils singleton. open()
 * starts the screen and waits until the list title reports two files, so every test creates
 * exactly two media files before calling it. play() and mode() change that shared player state and
 * block until it shows. The three read helpers turn a view into its text, its visibility or the
 * resource id its icon came from.
 */
package com.music.bdaiyi.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.bdaiyi.editor.activity.MusicActivity;
import com.music.bdaiyi.editor.util.MusicUtils;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MusicTest extends AppTest {
	/**
	 * The same MusicUtils instance the screen drives, read directly for play state, mode, position
	 * and sleep settings.
	 */
	final MusicUtils music = MusicUtils.getInstance();
	MusicActivity m;

	void open() throws Exception {
		TextTest.keep();
		m = start(MusicActivity.class, new Intent());
		waitFor(() -> text(R.id.tv_music_list_title).equals("本地音乐(2)"));
	}

	String text(int id) {
		return ((TextView) m.findViewById(id)).getText().toString();
	}

	int shown(int id) {
		return m.findViewById(id).getVisibility();
	}

	int icon(int id) {
		// Compares by resource id rather than by drawable, so tests can assert against R.mipmap
		// constants.
		return shadowOf(((ImageView) m.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	void play(String name) {
		ViewGroup list = m.findViewById(R.id.recycler_music);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Matches a row whose first text ends with a dot and the name, so a row reading
			// "2.m2.mp3" matches "m2.mp3" while "2.m22.mp3" would not; every matching row is
			// clicked.
			if (texts(list.getChildAt(i)).get(0).endsWith("." + name)) {
				list.getChildAt(i).performClick();
			}
		}
		// Returns only once playback is on and the title shows the name, so callers can assert
		// right after.
		waitFor(() -> music.isPlaying() && text(R.id.tv_music_title).equals(name));
	}

	void mode(int mode) {
		// Each click advances the mode by one from 1 to 4 and then back to 1, so any mode from 1
		// to 4 is reached within four clicks; any other value never ends the loop.
		while (music.getPlayMode() != mode) {
			m.findViewById(R.id.btn_music_play_type).performClick();
		}
	}

	@Test
	public void playsFromListCyclesModesSharesAndClosesPanelsBeforeLeaving() throws Exception {
		media("m1.mp3", 2, 440);
		File m2 = media("m2.mp3", 2, 550);
		open();
		// The player that only reads the shown duration is released once it has.
		MediaPlayer durationPlayer = TextTest.prepared();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(durationPlayer).getState());
		m.findViewById(R.id.btn_music_list).performClick();
		assertEquals(View.VISIBLE, shown(R.id.qll_music_list));
		play("m2.mp3");
		assertEquals(View.GONE, shown(R.id.qll_music_list));
		// The file was made 2 seconds long, so the total time reads 00:02.
		assertEquals("00:02", text(R.id.tv_time_count));
		assertEquals(R.mipmap.ic_music_pause, icon(R.id.btn_music_play));

		int[] icons = {R.mipmap.ic_music_play_type1, R.mipmap.ic_music_play_type2, R.mipmap.ic_music_play_type3, R.mipmap.ic_music_play_type4};
		for (int i = 0; i < 4; i++) {
			// The expected mode wraps 4 to 1: from 2 it is 3, and from 4 it is 4 % 4 + 1 = 1; the
			// icon array is zero-based, hence next - 1.
			int next = music.getPlayMode() % 4 + 1;
			m.findViewById(R.id.btn_music_play_type).performClick();
			assertEquals(next, music.getPlayMode());
			assertEquals(icons[next - 1], icon(R.id.btn_music_play_type));
		}

		m.findViewById(R.id.btn_music_share).performClick();
		// Share starts a chooser; the ACTION_SEND intent it wraps sits in EXTRA_INTENT and must
		// stream the track now playing, m2.
		Intent send = shadowOf(m).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/*", send.getType());
		assertEquals(Uri.fromFile(m2), send.getParcelableExtra(Intent.EXTRA_STREAM));

		m.findViewById(R.id.btn_music_play).performClick();
		assertFalse(music.isPlaying());
		assertEquals(R.mipmap.ic_music_play, icon(R.id.btn_music_play));

		m.findViewById(R.id.btn_music_list).performClick();
		m.findViewById(R.id.btn_music_clock).performClick();
		// Tapping the background closes both open panels at once.
		m.findViewById(R.id.iv_music_bg).performClick();
		assertEquals(View.GONE, shown(R.id.qll_music_list));
		assertEquals(View.GONE, shown(R.id.qcl_music_clock));
		m.findViewById(R.id.btn_music_list).performClick();
		m.findViewById(R.id.btn_music_clock).performClick();
		// Back closes one thing at a time: first the list while the clock panel stays, then the
		// clock panel, and only the third press finishes the screen.
		m.onBackPressed();
		assertEquals(View.GONE, shown(R.id.qll_music_list));
		assertEquals(View.VISIBLE, shown(R.id.qcl_music_clock));
		m.onBackPressed();
		assertEquals(View.GONE, shown(R.id.qcl_music_clock));
		assertFalse(m.isFinishing());
		m.onBackPressed();
		assertTrue(m.isFinishing());
	}

	@Test
	public void endOfTrackFollowsPlayMode() throws Exception {
		// Both tracks last one second, so 1.5 s of main-looper time runs past the end of a track.
		media("m1.mp3", 1, 440);
		media("m2.mp3", 1, 550);
		open();
		// In mode 1, m1 starts when m2 ends.
		mode(1);
		play("m2.mp3");
		waitFor(() -> music.isPlaying() && text(R.id.tv_music_title).equals("m1.mp3"));
		// Mode 2 repeats the same track: after m2 ends it is playing again near its start and is
		// still titled m2.
		mode(2);
		play("m2.mp3");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		waitFor(() -> music.isPlaying() && music.getCurrentPosition() < 500);
		assertEquals("m2.mp3", text(R.id.tv_music_title));
		// Mode 4 stops at the end of the track and keeps m2 as the title.
		mode(4);
		play("m2.mp3");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertFalse(music.isPlaying());
		assertEquals("m2.mp3", text(R.id.tv_music_title));
	}

	@Test
	public void sleepTimerStopsPlaybackAfterTheChosenMinutesAndTellsTheScreen() throws Exception {
		// m1 lasts 70 seconds, longer than the one-minute timer, so only the timer can stop it;
		// mode 2 would replay it in any case.
		media("m1.mp3", 70, 440);
		media("m2.mp3", 1, 550);
		open();
		m.findViewById(R.id.btn_music_clock).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View range = m.findViewById(R.id.range_seek_bar_clock);
		// A touch at 1.5% of the bar's usable width between its paddings, which the test expects
		// to select 1 minute.
		float x = range.getPaddingLeft() + (range.getWidth() - range.getPaddingLeft() - range.getPaddingRight()) * 0.015f;
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			range.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 1, 0));
		}
		assertEquals(1, music.getSleepMinutes());
		m.findViewById(R.id.btn_music_clock_switch).performClick();
		assertEquals(R.mipmap.ic_music_clock_sel, icon(R.id.btn_music_clock_switch));
		mode(2);
		play("m1.mp3");
		// At 59 s the timer has not fired; by 61 s it has, and the player, the play icon, the
		// clock icon and the timer flag all show it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertTrue(music.isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(music.isPlaying());
		assertEquals(R.mipmap.ic_music_play, icon(R.id.btn_music_play));
		assertEquals(R.mipmap.ic_music_clock_nor, icon(R.id.btn_music_clock_switch));
		assertFalse(music.isTimerEnabled());
	}
}
