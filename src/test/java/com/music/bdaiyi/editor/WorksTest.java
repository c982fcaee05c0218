/*
 * Tests the list of saved works. Files are made with chosen modification times, then WorkActivity
 * is opened and its rows are located by their texts. Rename, share and delete are driven through
 * each row's buttons and the confirm dialogs, and the files on disk are checked after each step.
 * The last test only checks that the record screen opens with its list.
 */
package com.music.bdaiyi.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.music.bdaiyi.editor.activity.RecordActivity;
import com.music.bdaiyi.editor.activity.WorkActivity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WorksTest extends AppTest {
	static File work(String name, long modified) throws Exception {
		// Hands media() only the music folder's last name plus the file name.
		File f = media(new File(App.getInstance().getMusicDirectory()).getName() + "/" + name, 1, 440);
		// The times set the order: b's 1.1e12 ms is later than a's 1.0e12 ms, so b must come
		// first.
		f.setLastModified(modified);
		return f;
	}

	static View row(ViewGroup list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			// The first row whose texts include the name wins; with no match, every text in the
			// list appears in the error.
			if (texts(list.getChildAt(i)).contains(name)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(name + " not in " + texts(list));
	}

	static Dialog confirm(Dialog d) {
		// Returns the same dialog so callers can check whether it stayed open.
		click(d.getWindow().getDecorView(), "确定");
		return d;
	}

	@Test
	public void listsNewestFirstAndRenamesDeletesShares() throws Exception {
		File a = work("a.mp3", 1_000_000_000_000L);
		File b = work("b.mp3", 1_100_000_000_000L);
		WorkActivity w = start(WorkActivity.class, new Intent());
		ViewGroup list = w.findViewById(R.id.recycler_work);
		waitFor(() -> list.getChildCount() == 2);
		assertEquals("b.mp3", texts(list.getChildAt(0)).get(0));
		assertEquals(View.GONE, w.findViewById(R.id.iv_empty).getVisibility());

		click(row(list, "a.mp3"), "重命名");
		Dialog d = ShadowDialog.getLatestDialog();
		// The field is found by its prefilled text "a", the name before the extension.
		EditText field = (EditText) find(d.getWindow().getDecorView(), "a");
		field.setText("demo");
		assertFalse(confirm(d).isShowing());
		File renamed = new File(a.getParent(), "demo.mp3");
		assertTrue(renamed.exists() && !a.exists());
		row(list, "demo.mp3");

		click(row(list, "demo.mp3"), "分享");
		// Sharing starts a chooser that wraps an ACTION_SEND of the renamed file.
		Intent chooser = shadowOf(w).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/mpeg", send.getType());
		assertEquals(Uri.fromFile(renamed), send.getParcelableExtra(Intent.EXTRA_STREAM));

		click(row(list, "b.mp3"), "删除");
		confirm(ShadowDialog.getLatestDialog());
		assertFalse(b.exists());
		// Only the first text of the list is compared.
		assertEquals(List.of("demo.mp3"), texts(list).subList(0, 1));
		assertEquals(1, list.getChildCount());
	}

	@Test
	public void renameRefusesEmptyNameAndKeepsEverythingFromTheFirstDot() throws Exception {
		File f = work("song.live.mp3", 1_000_000_000_000L);
		WorkActivity w = start(WorkActivity.class, new Intent());
		ViewGroup list = w.findViewById(R.id.recycler_work);
		waitFor(() -> list.getChildCount() == 1);
		click(row(list, "song.live.mp3"), "重命名");
		Dialog d = ShadowDialog.getLatestDialog();
		// The field holds only "song", the part before the first dot; the ".live.mp3" rest is kept
		// after renaming.
		EditText field = (EditText) find(d.getWindow().getDecorView(), "song");
		field.setText("");
		// An empty name keeps the dialog open, shows a toast and leaves the file alone.
		assertTrue(confirm(d).isShowing());
		assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
		assertTrue(f.exists());
		field.setText("demo");
		assertFalse(confirm(d).isShowing());
		assertTrue(new File(f.getParent(), "demo.live.mp3").exists());
		row(list, "demo.live.mp3");
	}

	@Test
	public void deletingTheLastWorkShowsTheEmptyImage() throws Exception {
		File f = work("only.mp3", 1_000_000_000_000L);
		WorkActivity w = start(WorkActivity.class, new Intent());
		ViewGroup list = w.findViewById(R.id.recycler_work);
		waitFor(() -> list.getChildCount() == 1);
		click(row(list, "only.mp3"), "删除");
		// Cancelling keeps the file.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
		assertTrue(f.exists());
		click(row(list, "only.mp3"), "删除");
		confirm(ShadowDialog.getLatestDialog());
		assertFalse(f.exists());
		assertEquals(0, list.getChildCount());
		assertEquals(View.VISIBLE, w.findViewById(R.id.iv_empty).getVisibility());
	}

	@Test
	public void recordScreenOpens() {
		RecordActivity r = start(RecordActivity.class, new Intent());
		assertFalse(r.isFinishing());
		assertTrue(r.findViewById(R.id.list) instanceof RecyclerView);
	}
}
