/*
 * Drives the main screen's recording-and-editing tab under Robolectric and checks what it shows,
 * plays and saves. `add` opens the tab on its first call and stores it in `main`, so later calls
 * add a new file into the same screen. It also keeps the prepared player in `player`, and the
 * volume and release checks read that player. `pick` stands in for a user of the media picker and
 * is static, so the memo and edit-screen tests reuse it. `drag` turns track times into touch
 * positions on the crop strip, and `press` idles the main looper so posted updates land before
 * each assert.
 */
package com.music.bdaiyi.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.music.bdaiyi.editor.activity.MoreToolActivity;
import com.music.bdaiyi.editor.activity.PickerMediaActivity;
import com.music.bdaiyi.editor.activity.WorkActivity;
import com.music.bdaiyi.editor.adapter.PickerMediaAdapter;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class CropTabTest extends AppTest {
	private MainActivity main;
	private MediaPlayer player;

	@Before
	public void keepPlayers() {
		TextTest.keep();
	}

	/** Picks the file in the picker the screen just opened, confirms, and hands the answer back. */
	static void pick(Activity from, File file) throws Exception {
		// `peek` leaves the request in the queue. This same intent object is needed at the end so
		// `receiveResult` can match the answer to the original request.
		Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
		PickerMediaActivity picker = next(from);
		RecyclerView list = picker.findViewById(R.id.recycler_picker);
		// Rows exist only after the adapter is set and laid out. Clicking by child index needs
		// them in place first.
		waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
		PickerMediaAdapter adapter = (PickerMediaAdapter) list.getAdapter();
		// Adapter position `i` is used as the child index. That holds only while every item has a
		// laid-out row, that is, while the list fits without scrolling.
		for (int i = 0; i < adapter.getItemCount(); i++) {
			if (adapter.getItem(i).getPath().equals(file.getPath())) {
				list.getChildAt(i).performClick();
			}
		}
		click(picker.getWindow().getDecorView(), "确定");
		// Robolectric does not pass results between activities on its own. The picker's code and
		// data are copied back to the caller by hand.
		shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Opens the tab and adds the file. */
	private void add(File file) throws Exception {
		// The first call opens the tab labelled 录与编辑. Later calls skip this, so a second file
		// replaces the range state on the same screen.
		if (main == null) {
			main = start(MainActivity.class, new Intent());
			click(main.getWindow().getDecorView(), "录与编辑");
		}
		main.findViewById(R.id.add_audio).performClick();
		pick(main, file);
		player = TextTest.prepared();
	}

	/** Drags a handle of the crop strip from one time to another, of a track of the given length. */
	private void drag(double from, double to, double length) {
		View strip = main.findViewById(R.id.crop_view);
		// The strip is taken to have a 12 dp margin at each side. The time track is the width
		// between the two margins.
		float edge = 12 * strip.getResources().getDisplayMetrics().density;
		float track = strip.getWidth() - 2 * edge;
		long t = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < 3; i++) {
			// Time maps to x linearly, and only the press gets a half-margin nudge: left when
			// starting at 0, right otherwise. For example, with width 360 and density 1, edge is
			// 12 and track is 336. Dragging 12 s to 10 s of 12 s presses at 12+336+6=354 and moves
			// and lifts at 12+280=292.
			float x = edge + (float) (track * (i == 0 ? from : to) / length) + (i == 0 ? (from == 0 ? -edge / 2 : edge / 2) : 0);
			// All three events share one timestamp, which is enough for the strip to see a press,
			// a move and a lift.
			strip.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], x, 10, 0));
		}
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private void press(int id) {
		main.findViewById(id).performClick();
		// Idling the main looper runs work the click posted, such as toasts and label updates,
		// before the caller asserts.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static File saved() {
		// Takes the first name listed in the music directory. It means something only while one
		// file is there, and each test calls it after a single successful save.
		return new File(App.getInstance().getMusicDirectory(), EditScreensTest.musicFiles().get(0));
	}

	@Test
	public void addSetRangeMoveChangeVolumeSaveThenOpenWorksAndMoreTools() throws Exception {
		add(media("song.mp3", 12, 440));
		assertEquals("全部：00:00:12", text(R.id.tv_all));
		// Moving the end handle from 12 s to 10 s leaves 0–10 s selected.
		drag(12, 10, 12);
		assertEquals("已选：00:00:10", text(R.id.tv_crop));
		// Forward moves the start from 0 to 5 s, so the range becomes 5–10 s. That 5 s is what the
		// saved file should last.
		press(R.id.forward);
		assertEquals("00:00:05", text(R.id.upDateTime));
		((SeekBar) main.findViewById(R.id.sb_volume)).setProgress(6);
		assertEquals("2.0x", text(R.id.num));
		assertEquals(2.0f, shadowOf(player).getLeftVolume(), 0);
		press(R.id.save);
		waitFor(() -> "已保存".equals(ShadowToast.getTextOfLatestToast()));
		File cut = saved();
		// The ±200 ms allows for encoder padding around the 5 s cut.
		assertEquals(5000, probeMs(cut), 200);

		press(R.id.work);
		WorkActivity work = next(main);
		waitFor(() -> texts(work.getWindow().getDecorView()).contains(cut.getName()));
		press(R.id.more_tool);
		MoreToolActivity more = next(main);
		assertTrue(texts(more.getWindow().getDecorView()).contains("AUDIO CROPPING"));
	}

	@Test
	public void movesStopAtTheEndsAndSaveNeedsAFileAndOneSecond() throws Exception {
		main = start(MainActivity.class, new Intent());
		click(main.getWindow().getDecorView(), "录与编辑");
		// Saving before any file is added shows a tip window instead of a toast.
		press(R.id.save);
		assertTrue(TextTest.windows().contains("还未添加音频"));

		add(media("long.mp3", 12, 440));
		press(R.id.backward);
		assertEquals("已到开始时间", ShadowToast.getTextOfLatestToast());
		// From 0 on a 12 s file, two presses reach 5 s and then 10 s. The third press is refused
		// with the end toast, and the place stays at 10 s.
		press(R.id.forward);
		press(R.id.forward);
		press(R.id.forward);
		assertEquals("已到结束时间", ShadowToast.getTextOfLatestToast());
		assertEquals("00:00:10", text(R.id.upDateTime));
		// The end handle is dragged down to 0.5 s, behind the 10 s start, so the save below is
		// refused for being under one second.
		drag(12, 0.5, 12);
		press(R.id.save);
		assertTrue(TextTest.windows().contains("裁剪时长最短1秒钟"));
		ShadowToast.reset();
		press(R.id.forward); // the start stays 5 s before the end handle
		assertEquals("已到结束时间", ShadowToast.getTextOfLatestToast());
		// Neither refused step wrote a file.
		assertEquals(List.of(), EditScreensTest.musicFiles());

		// The end goes back to 12 s. Then the start is dragged from 0 to 3 s, and one backward
		// press returns it to 0.
		drag(0.5, 12, 12);
		drag(0, 3, 12); // a move back from 3 s stops at 0
		press(R.id.backward);
		assertEquals("00:00:00", text(R.id.upDateTime));
		press(R.id.forward); // a new file's range is its whole length again
		add(media("short.mp3", 4, 660));
		assertEquals("已选：00:00:04", text(R.id.tv_crop));
		press(R.id.save);
		waitFor(() -> "已保存".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4000, probeMs(saved()), 200);
	}

	@Test
	public void pauseKeepsThePlaceAndLeavingWhilePlayingLetsThePlayerGo() throws Exception {
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		main = screen.get();
		click(main.getWindow().getDecorView(), "录与编辑");
		add(media("play.mp3", 12, 440));
		press(R.id.play);
		RecordTest.realWait(500);
		press(R.id.play);
		// Position is read after the second press, which pauses. It must stay the same over the
		// real waits that follow.
		int at = player.getCurrentPosition();
		assertTrue(at > 0);
		RecordTest.realWait(300);
		assertEquals(at, player.getCurrentPosition());
		screen.pause().resume(); // back from the background, still where the user paused
		RecordTest.realWait(300);
		assertEquals(at, player.getCurrentPosition());

		press(R.id.play);
		RecordTest.realWait(300);
		// The screen is left while playing. Once it is destroyed and the looper is idled, the
		// shadow player must be in `END`, the state after release.
		screen.pause().stop();
		Thread.sleep(200);
		screen.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
