/*
 * Starts each of InvertedActivity, TextActivity and TransformActivity on a Model for one file,
 * taps the view that opens its picker and picks a second file. Once TextTest.prepared() has run,
 * the title must show the new name. Each list entry pairs a screen class with its picker view id.
 */
package com.music.bdaiyi.editor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.music.bdaiyi.editor.activity.InvertedActivity;
import com.music.bdaiyi.editor.activity.TextActivity;
import com.music.bdaiyi.editor.activity.TransformActivity;
import com.ngaijg.qnjleh.niiis.R;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ScreenPickersTest extends AppTest {
	@Before
	public void keepPlayers() {
		TextTest.keep();
	}

	@Test
	public void invertedTextAndTransformTakeAnotherFileFromThePicker() throws Exception {
		File first = media("first.mp3", 2, 440);
		File second = media("second.mp3", 3, 660);
		for (Object[] screen : List.of(new Object[] {InvertedActivity.class, R.id.ll_pick_audio},
				new Object[] {TextActivity.class, R.id.ll_select_audio}, new Object[] {TransformActivity.class, R.id.ll_picker})) {
			@SuppressWarnings("unchecked")
			Activity a = start((Class<Activity>) screen[0], new Intent().putExtra("Model", EditScreensTest.model(first)));
			a.findViewById((int) screen[1]).performClick();
			CropTabTest.pick(a, second);
			TextTest.prepared();
			// The class name is the assertion message, so a failure names the screen.
			assertEquals(screen[0].toString(), "second.mp3", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		}
	}
}
