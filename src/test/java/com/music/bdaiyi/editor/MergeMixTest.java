/*
 * Checks the merge and mix screens, which take several picked tracks and write one file. `picked`
 * skips the real picker: it presses the screen's add button, then answers the pending request with
 * a list of models as `PickerMediaActivity` would. `ready` waits until each track row is laid out
 * and shows a real length, and the drags and saves rely on that layout. Output is measured with
 * the `ffprobe` and `ffmpeg` helpers from the edit-screen tests.
 */
package com.music.bdaiyi.editor;

import static com.music.bdaiyi.editor.EditScreensTest.codecs;
import static com.music.bdaiyi.editor.EditScreensTest.dragToMiddle;
import static com.music.bdaiyi.editor.EditScreensTest.meanDb;
import static com.music.bdaiyi.editor.EditScreensTest.model;
import static com.music.bdaiyi.editor.EditScreensTest.refused;
import static com.music.bdaiyi.editor.EditScreensTest.rising;
import static com.music.bdaiyi.editor.EditScreensTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.music.bdaiyi.editor.activity.MergeActivity;
import com.music.bdaiyi.editor.activity.MixActivity;
import com.music.bdaiyi.editor.entity.MediaModel;
import com.music.bdaiyi.editor.entity.PickerMediaParameter;
import com.ngaijg.qnjleh.niiis.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MergeMixTest extends AppTest {
	/** Returns picked files to the screen as PickerMediaActivity does. */
	static <T extends Activity> T picked(Class<T> type, File... files) {
		return picked(start(type, new Intent()), files);
	}

	static <T extends Activity> T picked(T a, File... files) {
		(a instanceof MixActivity ? a.findViewById(R.id.ll_music_add) : a.findViewById(R.id.ll_load_music)).performClick();
		ArrayList<MediaModel> list = new ArrayList<>();
		for (File f : files) {
			list.add(model(f));
		}
		// The answer must reuse the pending request's intent, so `receiveResult` matches it.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, PickerMediaParameter.RESULT_OK,
				new Intent().putParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA_DATA, list));
		return ready(a, files.length);
	}

	/** Waits until the screen shows the given tracks, laid out and measured. */
	static <T extends Activity> T ready(T a, int count) {
		waitFor(() -> {
			ViewGroup rows = rows(a);
			for (int i = 0; i < rows.getChildCount(); i++) {
				View row = rows.getChildAt(i);
				// A row counts as not ready while its crop view has no width or its end time still
				// reads zero. Dragging before that would map to nothing.
				if (row.findViewById(R.id.crop_view).getWidth() == 0
						|| "00:00:00".contentEquals(((TextView) row.findViewById(R.id.tv_time2)).getText())) {
					return false;
				}
			}
			// Success also needs the row count to equal the number of picked files.
			return rows.getChildCount() == count;
		});
		return a;
	}

	static ViewGroup rows(Activity a) {
		return a.findViewById(R.id.ll_music_list);
	}

	@Test
	public void mergeJoinsTwoTrimmedFiles() throws Exception {
		MergeActivity merge = picked(MergeActivity.class, rising("a.mp3", 4), rising("b.mp3", 6));
		// The first file (4 s) keeps its first 2 s and the second (6 s) keeps its last 3 s, for 5
		// s in total. The join starts on a's quiet opening and ends on b's loud close, so the last
		// 2 s beat the first 2 s by more than 6 dB.
		dragToMiddle(rows(merge).getChildAt(0).findViewById(R.id.crop_view), false);
		dragToMiddle(rows(merge).getChildAt(1).findViewById(R.id.crop_view), true);
		File out = save(merge, R.id.qib_save);
		assertEquals("mp3", codecs(out));
		assertEquals(5000, probeMs(out), 200);
		assertTrue(meanDb(out, "-sseof", "-2") > meanDb(out, "-t", "2") + 6);
	}

	@Test
	public void mixLastsAsTheLongestOrTheShortest() throws Exception {
		File[] files = new File[5];
		for (int i = 0; i < 5; i++) {
			// File `i` lasts `i+1` seconds, from 1 to 5, each at its own pitch.
			files[i] = media("m" + i + ".mp3", i + 1, 300 + 100 * i);
		}
		MixActivity mix = picked(MixActivity.class, files);
		// By default the mix lasts as long as the longest track, 5 s. After clicking 按最短 it lasts
		// as long as the shortest, 1 s.
		assertEquals(5000, probeMs(save(mix, R.id.qib_save)), 200);
		mix = picked(MixActivity.class, files);
		click(mix.getWindow().getDecorView(), "按最短");
		assertEquals(1000, probeMs(save(mix, R.id.qib_save)), 200);
	}

	@Test
	public void deletedRepickedAndClosedTracksLetGoOfTheirPlayers() throws Exception {
		File a = media("p1.mp3", 2, 440), b = media("p2.mp3", 2, 660);
		for (Class<? extends Activity> type : List.of(MergeActivity.class, MixActivity.class)) {
			TextTest.keep();
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, new Intent()).setup();
			picked(screen.get(), a, b);
			// Deleting a row, picking again and then destroying the screen must leave every
			// recorded player in `END`.
			rows(screen.get()).getChildAt(0).findViewById(R.id.qib_delete).performClick();
			picked(screen.get(), a, b);
			screen.pause().stop().destroy();
			for (MediaPlayer p : TextTest.players) {
				assertEquals(type.getSimpleName(), ShadowMediaPlayer.State.END, shadowOf(p).getState());
			}
		}
	}

	@Test
	public void badInputStopsMergeAndMix() throws Exception {
		File good = media("good.mp3", 2, 440);
		File bad = EditScreensTest.bad();
		// The bad file comes second for merge and first for mix. Either place must stop the save.
		refused(picked(MergeActivity.class, good, bad), R.id.qib_save, "音频有误或已被处理过！");
		refused(picked(MixActivity.class, bad, good), R.id.qib_save, "音频有误或已被处理过！");
	}
}
