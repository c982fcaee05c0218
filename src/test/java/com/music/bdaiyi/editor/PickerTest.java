/*
 * Checks PickerMediaActivity as other screens start it for a result: which files it lists, how
 * many may be ticked, and what the caller does with the answer. picker() lifts the request intent
 * from the caller, starts the picker with it and stores it in request. back() then confirms or
 * leaves and replays the picker's result into the caller under that same request, so each back()
 * must follow the picker() call it answers. The static helpers read and tap rows by child index.
 */
package com.music.bdaiyi.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.music.bdaiyi.editor.activity.CropActivity;
import com.music.bdaiyi.editor.activity.MergeActivity;
import com.music.bdaiyi.editor.activity.MoreToolActivity;
import com.music.bdaiyi.editor.activity.PickerMediaActivity;
import com.music.bdaiyi.editor.adapter.PickerMediaAdapter;
import com.music.bdaiyi.editor.entity.MediaModel;
import com.music.bdaiyi.editor.entity.PickerMediaParameter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class PickerTest extends AppTest {
	Intent request;

	PickerMediaActivity picker(Activity from, int count) {
		request = shadowOf(from).getNextStartedActivityForResult().intent;
		// Clears the caller's queue so a later getNextStartedActivity sees only what the result
		// opens, such as CropActivity, or null when nothing opens.
		shadowOf(from).clearNextStartedActivities();
		PickerMediaActivity p = start(PickerMediaActivity.class, request);
		// count is the number of rows the filter should leave, e.g. 2 for an audio tool over
		// a1.mp3, a2.mp3 and v.mp4.
		waitFor(() -> list(p).getChildCount() == count);
		return p;
	}

	static RecyclerView list(Activity p) {
		return p.findViewById(R.id.recycler_picker);
	}

	static String name(Activity p, int row) {
		return ((PickerMediaAdapter) list(p).getAdapter()).getItem(row).getName();
	}

	static List<String> ticked(Activity p) {
		List<String> out = new ArrayList<>();
		// Child i is read as adapter item i, which holds while every row is laid out from the top
		// without scrolling.
		for (int i = 0; i < list(p).getChildCount(); i++) {
			View row = list(p).getChildAt(i);
			if (((CheckBox) row.findViewById(R.id.cb_item)).isChecked()) {
				out.add(name(p, i));
			}
		}
		return out;
	}

	static void pick(Activity p, int... rows) {
		for (int row : rows) {
			list(p).getChildAt(row).performClick();
		}
	}

	/** Confirms (or leaves) the picker and hands its result back to the screen that asked. */
	void back(Activity from, Activity p, boolean confirm) {
		if (confirm) {
			p.findViewById(R.id.btn_picker_confirm).performClick();
		} else {
			p.onBackPressed();
		}
		assertTrue(p.isFinishing());
		ShadowActivity s = shadowOf(p);
		shadowOf(from).receiveResult(request, s.getResultCode(), s.getResultIntent());
	}

	@Test
	public void audioToolPicksOneFileAndOpensItsScreen() throws Exception {
		media("a1.mp3", 1, 440);
		media("a2.mp3", 1, 550);
		media("v.mp4", 1, 660);
		MoreToolActivity tools = start(MoreToolActivity.class, new Intent());
		click(tools.getWindow().getDecorView(), "AUDIO CROPPING");
		PickerMediaActivity p = picker(tools, 2);
		assertTrue(texts(p.getWindow().getDecorView()).contains("选择音频"));
		pick(p, 1);
		// Audio tools allow one pick: ticking row 0 after row 1 moves the tick instead of adding
		// one.
		assertEquals(List.of("a2.mp3"), ticked(p));
		pick(p, 0);
		assertEquals(List.of("a1.mp3"), ticked(p));
		back(tools, p, true);
		Intent crop = shadowOf(tools).getNextStartedActivity();
		assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
		assertEquals("a1.mp3", crop.<MediaModel>getParcelableExtra("Model").getName());
	}

	@Test
	public void videoToolListsVideosNeedsOnePickAndCancelOpensNothing() throws Exception {
		media("a1.mp3", 1, 440);
		media("v.mp4", 1, 660);
		MoreToolActivity tools = start(MoreToolActivity.class, new Intent());
		click(tools.getWindow().getDecorView(), "AUDIO EXTRACTING");
		PickerMediaActivity p = picker(tools, 1);
		assertTrue(texts(p.getWindow().getDecorView()).contains("选择视频"));
		assertEquals("v.mp4", name(p, 0));
		p.findViewById(R.id.btn_picker_confirm).performClick();
		// Confirm with nothing ticked keeps the picker open and only shows a toast.
		assertEquals("请至少选择1个", ShadowToast.getTextOfLatestToast());
		assertFalse(p.isFinishing());
		back(tools, p, false);
		// Leaving with back returns no choice, so MoreToolActivity starts nothing.
		assertNull(shadowOf(tools).getNextStartedActivity());
	}

	@Test
	public void mergeKeepsToMaxTwoAndPreselectsItsFiles() throws Exception {
		media("a1.mp3", 1, 440);
		media("a2.mp3", 1, 550);
		media("a3.mp3", 1, 660);
		MergeActivity merge = start(MergeActivity.class, new Intent());
		merge.findViewById(R.id.ll_load_music).performClick();
		PickerMediaActivity p = picker(merge, 3);
		// Rows 0 and 2 are ticked; the third tap, on row 1, would exceed the limit of two and is
		// refused with a toast.
		pick(p, 0, 2, 1);
		assertEquals("最多选择2个", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("a1.mp3", "a3.mp3"), ticked(p));
		back(merge, p, true);
		merge.findViewById(R.id.ll_load_music).performClick();
		PickerMediaActivity again = picker(merge, 3);
		// Reopening the picker shows the files the merge screen already holds as ticked.
		assertEquals(List.of("a1.mp3", "a3.mp3"), ticked(again));
		// Tapping a1 unticks it, which frees the slot that a2 then takes.
		pick(again, 0, 1);
		assertEquals(List.of("a2.mp3", "a3.mp3"), ticked(again));
		back(merge, again, true);
		// The result is read from the picker's shadow; back() has already forwarded it to
		// MergeActivity.
		ArrayList<MediaModel> picked = shadowOf(again).getResultIntent().getParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA_DATA);
		assertEquals(2, picked.size());
	}
}
