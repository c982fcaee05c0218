/*
 * Opens MoreToolActivity once and taps each of its eight tool labels in turn, checking that each
 * tap launches the activity at the same index in SCREENS. Most tools first go through the file
 * picker, fed by CropTabTest.pick, and must then pass the picked file's path on in the "Model"
 * extra.
 */
package com.music.bdaiyi.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.music.bdaiyi.editor.activity.AdjustActivity;
import com.music.bdaiyi.editor.activity.AudioActivity;
import com.music.bdaiyi.editor.activity.CropActivity;
import com.music.bdaiyi.editor.activity.MergeActivity;
import com.music.bdaiyi.editor.activity.MixActivity;
import com.music.bdaiyi.editor.activity.MoreToolActivity;
import com.music.bdaiyi.editor.activity.SpeedActivity;
import com.music.bdaiyi.editor.activity.TextActivity;
import com.music.bdaiyi.editor.activity.TransformActivity;
import com.music.bdaiyi.editor.entity.MediaModel;

import java.io.File;

import org.junit.Test;

public class MoreToolTest extends AppTest {
	/**
	 * TOOLS and SCREENS are parallel: the label at index i must launch the class at index i, so
	 * reordering one array needs the same change in the other.
	 */
	private static final String[] TOOLS = {"AUDIO SPLICING", "AUDIO CROPPING", "AUDIO ADJUSTING", "AUDIO EXTRACTING",
			"AUDIO SPEEDING", "AUDIO TEXTING", "AUDIO MIXING", "AUDIO FORMATTING"};
	private static final Class<?>[] SCREENS = {MergeActivity.class, CropActivity.class, AdjustActivity.class,
			AudioActivity.class, SpeedActivity.class, TextActivity.class, MixActivity.class, TransformActivity.class};

	@Test
	public void eachToolOpensItsScreenThroughThePickerWhereItTakesAFile() throws Exception {
		File song = media("song.mp3", 2, 440);
		File film = media("film.mp4", 2, 440);
		MoreToolActivity more = start(MoreToolActivity.class, new Intent());
		for (int i = 0; i < TOOLS.length; i++) {
			click(more.getWindow().getDecorView(), TOOLS[i]);
			// Index 3, AUDIO EXTRACTING, works on a video, so it gets the mp4; every other tool
			// gets the mp3.
			File file = i == 3 ? film : song;
			// Indices 0 (splicing) and 6 (mixing) start their screen without a picker, so nothing
			// is picked for them and no Model path is checked.
			if (i != 0 && i != 6) {
				CropTabTest.pick(more, file);
			}
			Intent opened = shadowOf(more).getNextStartedActivity();
			assertEquals(TOOLS[i], SCREENS[i].getName(), opened.getComponent().getClassName());
			if (i != 0 && i != 6) {
				assertEquals(file.getPath(), opened.<MediaModel>getParcelableExtra("Model").getPath());
			}
		}
	}
}
