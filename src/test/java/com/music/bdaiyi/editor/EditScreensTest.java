/*
 * Checks the standalone edit screens (crop, volume adjust, audio extraction, speed, reverse and
 * format transform) by their real output. Tests make input audio with the `ffmpeg` command, open a
 * screen with a `MediaModel`, act on it and press save. The written file is then measured with
 * `ffprobe`, or `ffmpeg`'s volumedetect, for length, codec or loudness. `save` and `refused`
 * compare the music directory's listing before and after the press, so they catch exactly what one
 * press wrote. These static helpers are shared with the merge/mix and crop-tab tests, and all need
 * `ffmpeg` and `ffprobe` on the machine's path.
 */
package com.music.bdaiyi.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.music.bdaiyi.editor.activity.AdjustActivity;
import com.music.bdaiyi.editor.activity.AudioActivity;
import com.music.bdaiyi.editor.activity.CropActivity;
import com.music.bdaiyi.editor.activity.InvertedActivity;
import com.music.bdaiyi.editor.activity.SpeedActivity;
import com.music.bdaiyi.editor.activity.TransformActivity;
import com.music.bdaiyi.editor.entity.MediaModel;
import com.ngaijg.qnjleh.niiis.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EditScreensTest extends AppTest {
	static MediaModel model(File f) {
		// Name and path come from the file, and the remaining constructor arguments are the same
		// for every model.
		return new MediaModel(f.getName(), f.getPath(), "", 0, 0, 1);
	}

	/** A calling screen, for the companions' start. */
	static Activity caller() {
		// A bare activity serves as the caller, so the intent a companion's `start` sends can be
		// read off it with `next`.
		return start(Activity.class, new Intent());
	}

	/** Drags the start (or end) handle of a crop view from its edge to the given x. */
	static void drag(View crop, boolean start, float x) {
		long t = SystemClock.uptimeMillis();
		// The press lands on the view's left edge for the start handle or its right edge for the
		// end handle. The move and lift go to `x`. For example, `dragToMiddle` on a 400 px view
		// presses at 0 (start) or 400 (end), then moves and lifts at 200.
		crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, start ? 0 : crop.getWidth(), 10, 0));
		crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 10, 0));
		crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 10, 0));
	}

	static void dragToMiddle(View crop, boolean start) {
		drag(crop, start, crop.getWidth() / 2f);
	}

	/** Texts of the windows opened since the given ones (tips show in a popup window). */
	static List<String> windowTexts(List<View> old) {
		List<String> out = new ArrayList<>();
		// Only windows absent from the snapshot count, so an earlier tip with the same text cannot
		// satisfy a wait.
		WindowManagerGlobal.getInstance().getWindowViews().stream().filter(v -> !old.contains(v)).forEach(v -> out.addAll(texts(v)));
		return out;
	}

	static List<String> musicFiles() {
		String[] names = new File(App.getInstance().getMusicDirectory()).list();
		// `File.list` gives null when the directory does not exist, which is reported here as an
		// empty listing.
		return names == null ? List.of() : List.of(names);
	}

	/** Presses save and returns the one file the screen wrote into the music directory. */
	static File save(Activity a, int id) {
		List<String> before = musicFiles();
		a.findViewById(id).performClick();
		// The screen finishes itself after a save, so this wait also covers the background write.
		waitFor(a::isFinishing);
		List<String> out = new ArrayList<>(musicFiles());
		// Removing the earlier names leaves only what this press created. A save that reused an
		// existing name would leave nothing and fail the next check.
		out.removeAll(before);
		assertEquals(1, out.size());
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());
		return new File(App.getInstance().getMusicDirectory(), out.get(0));
	}

	/** Presses save and waits for the tip; the screen stays and writes nothing. */
	static void refused(Activity a, int id, String tip) {
		List<String> before = musicFiles();
		// Windows are copied before the click so that only windows opened by this press are
		// searched for the tip.
		List<View> windows = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
		a.findViewById(id).performClick();
		waitFor(() -> windowTexts(windows).contains(tip));
		assertFalse(a.isFinishing());
		// A refused save must leave the directory listing exactly as it was.
		assertEquals(before, musicFiles());
	}

	static String run(String... cmd) throws Exception {
		// Stderr is merged into stdout because `ffmpeg` prints its volumedetect statistics on
		// stderr. Reading all output before `waitFor` keeps the child from blocking on a full
		// pipe, and the exit code is not checked.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return out;
	}

	static String codecs(File f) throws Exception {
		// `csv=p=0` prints only each stream's codec name, one per line. A single-stream file gives
		// a bare word such as `mp3`.
		return run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name", "-of", "csv=p=0", f.getPath()).trim();
	}

	/** Mean volume (dB) of a file, or of a part of it given by ffmpeg input options. */
	static double meanDb(File f, String... part) throws Exception {
		List<String> cmd = new ArrayList<>(List.of("ffmpeg"));
		// `part` goes before `-i`, so it applies to the input. For example, `-t 2` reads the first
		// 2 s, `-ss 2` reads from 2 s onward and `-sseof -2` reads the last 2 s.
		cmd.addAll(List.of(part));
		cmd.addAll(List.of("-i", f.getPath(), "-af", "volumedetect", "-f", "null", "-"));
		String out = run(cmd.toArray(new String[0]));
		// The regex keeps only the number after `mean_volume:`. If that line is absent, the whole
		// output stays and `parseDouble` throws `NumberFormatException`.
		return Double.parseDouble(out.replaceAll("(?s).*mean_volume: (\\S+) dB.*", "$1"));
	}

	/** A tone that grows from silence to full over the given seconds. */
	static File rising(String name, int seconds) throws Exception {
		File out = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), name);
		out.getParentFile().mkdirs();
		// `volume=t/seconds` with `eval=frame` recomputes the gain per frame, so it rises linearly
		// from 0 to 1. In a 4 s file the gain is 0.5 at 2 s, which makes later parts measurably
		// louder than earlier ones. `-y` overwrites any earlier file of that name.
		run("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-af",
				"volume=t/" + seconds + ":eval=frame", out.getPath());
		return out;
	}

	static File bad() throws Exception {
		// The generated tone only supplies a directory. `bad.mp3` beside it holds plain text.
		File bad = new File(media("tone.mp3", 1, 440).getParent(), "bad.mp3");
		Files.writeString(bad.toPath(), "not audio");
		return bad;
	}

	@Test
	public void cropSavesTheDraggedRange() throws Exception {
		File in = rising("crop.mp3", 4);
		Activity from = caller();
		CropActivity.Companion.start(from, model(in));
		CropActivity a = next(from);
		// Moving the start of a 4 s rising tone to the middle keeps its louder last 2 s. That
		// result must beat the input's first 2 s by more than 6 dB.
		dragToMiddle(a.findViewById(R.id.crop_view), true);
		File out = save(a, R.id.tv_save);
		assertEquals(2000, probeMs(out), 150);
		assertTrue(meanDb(out) > meanDb(in, "-t", "2") + 6);
	}

	@Test
	public void adjustSavesAtTheCheckedVolume() throws Exception {
		File in = media("adjust.mp3", 3, 440);
		Activity from = caller();
		AdjustActivity.Companion.start(from, model(in));
		AdjustActivity a = next(from);
		// 200% doubles the amplitude, which adds about 6 dB (20·log10 2 ≈ 6.02) while the length
		// stays the same.
		click(a.getWindow().getDecorView(), "音量 200%");
		File out = save(a, R.id.tv_save);
		assertEquals(6.0, meanDb(out) - meanDb(in), 0.5);
		assertEquals(probeMs(in), probeMs(out), 150);
	}

	@Test
	public void audioTakesTheSoundTrackOfAVideo() throws Exception {
		Activity from = caller();
		AudioActivity.Companion.start(from, model(media("clip.mp4", 4, 440)));
		AudioActivity a = next(from);
		File out = save(a, R.id.tv_save);
		assertEquals("mp3", codecs(out));
		assertEquals(4000, probeMs(out), 150);
	}

	@Test
	public void speedSavesAtTheCheckedFactor() throws Exception {
		Activity from = caller();
		SpeedActivity.Companion.start(from, model(media("speed.mp3", 8, 440)));
		SpeedActivity a = next(from);
		click(a.getWindow().getDecorView(), "2.0x");
		// 8 s played at 2.0x gives 4 s.
		assertEquals(4000, probeMs(save(a, R.id.tv_save)), 150);
	}

	@Test
	public void invertedReversesTheFile() throws Exception {
		File in = rising("rising.mp3", 3);
		// This first assert confirms the input is quiet first and loud last. After reversal the
		// order must flip.
		assertTrue(meanDb(in, "-t", "1") < meanDb(in, "-ss", "2") - 6);
		InvertedActivity a = start(InvertedActivity.class, new Intent().putExtra("Model", model(in)));
		File out = save(a, R.id.tv_save);
		assertTrue(meanDb(out, "-t", "1") > meanDb(out, "-ss", "2") + 6);
		// A second screen with the start at the middle keeps 1.5–3 s, giving 1.5 s. Reversed, its
		// first half-second is the loudest part.
		a = start(InvertedActivity.class, new Intent().putExtra("Model", model(in)));
		dragToMiddle(a.findViewById(R.id.cropView), true);
		out = save(a, R.id.tv_save);
		assertEquals(1500, probeMs(out), 150);
		assertTrue(meanDb(out, "-t", "0.5") > meanDb(out, "-ss", "1") + 3);
	}

	@Test
	public void invertedAndTransformKeepThePausedPlaceAndLetGoWhenLeft() throws Exception {
		File in = media("pause.mp3", 3, 440);
		TextTest.keep();
		TextTest.pauseThenLeave(InvertedActivity.class, new Intent().putExtra("Model", model(in)), R.id.ib_play);
		TextTest.keep();
		TextTest.pauseThenLeave(TransformActivity.class, new Intent().putExtra("Model", model(in)), R.id.qib_play);
	}

	@Test
	public void invertedTellsAFileThePlayerCannotOpen() throws Exception {
		TextTest.playerRefuses(InvertedActivity.class, bad());
	}

	@Test
	public void transformWritesEachFormat() throws Exception {
		File mp3 = media("in.mp3", 3, 440);
		// Each case pairs the format label to click with the codec expected. PCM has no codec for
		// `ffprobe` to name, so it is checked by size instead. 3 s × 16000 samples/s × 2 bytes =
		// 96000 bytes, give or take 1000.
		String[][] cases = {{"WAV", "pcm_s16le"}, {"AAC", "aac"}, {"PCM", ""}};
		for (String[] c : cases) {
			Activity from = caller();
			TransformActivity.Companion.start(from, model(mp3));
			TransformActivity a = next(from);
			click(a.getWindow().getDecorView(), c[0]);
			File out = save(a, R.id.qib_save);
			assertTrue(out.getName(), out.getName().endsWith("." + c[0].toLowerCase()));
			if (c[1].isEmpty()) {
				assertEquals(3 * 16000 * 2, out.length(), 1000);
			} else {
				assertEquals(c[1], codecs(out));
			}
		}
		// A WAV input saved with no format clicked comes out as `mp3`.
		Activity from = caller();
		TransformActivity.Companion.start(from, model(media("in.wav", 3, 440)));
		TransformActivity a = next(from);
		assertEquals("mp3", codecs(save(a, R.id.qib_save)));
	}

	@Test
	public void transformRefusesAnUnchangedFormat() throws Exception {
		Activity from = caller();
		TransformActivity.Companion.start(from, model(media("same.mp3", 3, 440)));
		refused(next(from), R.id.qib_save, "未改变格式，无需转换");
	}

	@Test
	public void transformOfAnotherPickedFileTakesItWhole() throws Exception {
		TextTest.keep();
		TransformActivity a = start(TransformActivity.class, new Intent().putExtra("Model", model(media("long.mp3", 4, 440))));
		TextTest.prepared();
		// The crop made on the first file must not carry over. After picking a 4 s file, the whole
		// 4 s is saved.
		dragToMiddle(a.findViewById(R.id.crop_view), true);
		a.findViewById(R.id.ll_picker).performClick();
		CropTabTest.pick(a, media("other.wav", 4, 660));
		TextTest.prepared();
		assertEquals(4000, probeMs(save(a, R.id.qib_save)), 150);
	}

	@Test
	public void rangeUnderOneSecondIsRefused() throws Exception {
		Activity from = caller();
		CropActivity.Companion.start(from, model(media("short.mp3", 3, 440)));
		CropActivity a = next(from);
		View crop = a.findViewById(R.id.crop_view);
		// The start handle dragged to the full width leaves a zero-length range.
		drag(crop, true, crop.getWidth());
		refused(a, R.id.tv_save, "裁剪时长最短1秒钟");
	}

	@Test
	public void badInputShowsTheErrorAndSavesNothing() throws Exception {
		// One intent is reused, so all three screens get the same unreadable file.
		Intent intent = new Intent().putExtra("Model", model(bad()));
		refused(start(CropActivity.class, intent), R.id.tv_save, "音频有误或已被处理过！");
		refused(start(InvertedActivity.class, intent), R.id.tv_save, "音频有误或已被处理过！");
		TransformActivity t = start(TransformActivity.class, intent);
		click(t.getWindow().getDecorView(), "WAV");
		refused(t, R.id.qib_save, "音频有误或已被处理过！");
	}

	@Test
	public void withoutAllFilesAccessSaveAsksForIt() throws Exception {
		// With all-files access denied, save opens the system settings page for that permission
		// instead of writing.
		setAllFilesAccess(AppOpsManager.MODE_ERRORED);
		Activity from = caller();
		CropActivity.Companion.start(from, model(media("perm.mp3", 3, 440)));
		CropActivity a = next(from);
		a.findViewById(R.id.tv_save).performClick();
		assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(a).getNextStartedActivity().getAction());
	}
}
