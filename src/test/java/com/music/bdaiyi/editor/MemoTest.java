/*
 * Checks the memo screen: a memo with a title and audio is stored through LitePal, and a memo
 * lacking either is not. `memo` opens the screen and fills the title and the content "milk".
 * `saved` looks up the stored row by title and path, or returns null.
 */
package com.music.bdaiyi.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.music.bdaiyi.editor.activity.LogActivity;
import com.music.bdaiyi.editor.entity.LogModel;

import java.io.File;

import org.junit.Test;
import org.litepal.LitePal;

public class MemoTest extends AppTest {
	static LogActivity memo(Intent intent, String title) {
		LogActivity log = start(LogActivity.class, intent);
		((EditText) log.findViewById(R.id.title)).setText(title);
		((EditText) log.findViewById(R.id.content)).setText("milk");
		return log;
	}

	static LogModel saved(String title, String path) {
		// The `?` placeholders take `title` and `path` in order, and the first match is returned
		// or null.
		return LitePal.where("title=? and path=?", title, path).findFirst(LogModel.class);
	}

	@Test
	public void memoWithTitleAndPickedAudioIsSaved() throws Exception {
		File song = media("memo.mp3", 2, 440);
		LogActivity log = memo(new Intent(), "Shopping");
		log.findViewById(R.id.ll_music).performClick();
		CropTabTest.pick(log, song);
		assertEquals("memo.mp3", ((TextView) log.findViewById(R.id.tv_title)).getText().toString());
		click(log.getWindow().getDecorView(), "保存");
		assertTrue(log.isFinishing());
		LogModel model = saved("Shopping", song.getPath());
		assertEquals("milk", model.getContent());
		// Opened without extras, the memo is stored with type 0 and the audio picked on screen.
		assertEquals(0, model.getType());
	}

	@Test
	public void memoWithoutTitleOrAudioIsRefused() throws Exception {
		File song = media("note.mp3", 2, 440);
		// With `type` 1 and a `path` given, the audio comes from the intent and the picker row is
		// hidden.
		LogActivity log = memo(new Intent().putExtra("type", 1).putExtra("path", song.getPath()), " ");
		assertEquals(View.GONE, log.findViewById(R.id.ll_music).getVisibility());
		click(log.getWindow().getDecorView(), "保存");
		assertTrue(TextTest.windows().contains("请添加标题和音频"));
		assertFalse(log.isFinishing());
		// A title of one space counts as missing, so nothing is stored under it.
		assertNull(saved(" ", song.getPath()));
		((EditText) log.findViewById(R.id.title)).setText("Note");
		click(log.getWindow().getDecorView(), "保存");
		assertEquals(1, saved("Note", song.getPath()).getType());

		// With a title but no audio, the save is refused.
		LogActivity bare = memo(new Intent(), "Bare");
		click(bare.getWindow().getDecorView(), "保存");
		assertFalse(bare.isFinishing());
		assertNull(LitePal.where("title=?", "Bare").findFirst(LogModel.class));
	}
}
