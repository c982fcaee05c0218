/*
 * Runs the first-launch privacy dialog both ways. Accepting finishes the start screen, goes
 * through the launcher to the main screen with its four tabs, and a later start skips the dialog.
 * Declining finishes the start screen without opening anything.
 */
package com.music.bdaiyi.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.music.bdaiyi.editor.activity.LauncherActivity;
import com.music.bdaiyi.editor.activity.StartActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FirstStartTest extends AppTest {
	@Test
	public void acceptingPrivacyLeadsThroughSplashToMainAndIsRemembered() throws Exception {
		StartActivity start = start(StartActivity.class, new Intent());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		click(dialog.getWindow().getDecorView(), "同意");
		assertTrue(start.isFinishing());
		LauncherActivity launcher = next(start);
		// The launcher closes itself after its splash, so the test waits for that before taking
		// the main screen.
		waitFor(() -> launcher.isFinishing());
		MainActivity main = next(launcher);
		List<String> shown = texts(main.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(List.of("首页", "语音包", "录与编辑", "我的")));

		StartActivity again = start(StartActivity.class, new Intent());
		// The choice is remembered: a second start finishes at once and goes straight to the
		// launcher.
		assertTrue(again.isFinishing());
		assertEquals(LauncherActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void decliningPrivacyClosesTheApp() {
		StartActivity start = start(StartActivity.class, new Intent());
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不同意");
		assertTrue(start.isFinishing());
		assertNull(shadowOf(start).getNextStartedActivity());
	}
}
