/*
 * Checks the main screen's tabs and what each page opens. The tests cover which fragment each tab
 * shows and how home tools route through the media picker to their edit screens. They also cover
 * voice-pack clips playing, the persisted notice toggle, settings links with their `type` extra,
 * and the about and feedback screens. Started intents are read with `getNextStartedActivity`, so
 * each read consumes one intent and the reads must follow the order the clicks produced them.
 */
package com.music.bdaiyi.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.music.bdaiyi.editor.activity.AboutActivity;
import com.music.bdaiyi.editor.activity.AudioActivity;
import com.music.bdaiyi.editor.activity.CropActivity;
import com.music.bdaiyi.editor.activity.FeedbackActivity;
import com.music.bdaiyi.editor.activity.MergeActivity;
import com.music.bdaiyi.editor.activity.PickerMediaActivity;
import com.music.bdaiyi.editor.activity.PlayerAudioActivity;
import com.music.bdaiyi.editor.activity.PrivacyActivity;
import com.music.bdaiyi.editor.activity.SpeedActivity;
import com.music.bdaiyi.editor.activity.TransformActivity;
import com.music.bdaiyi.editor.entity.MediaModel;
import com.music.bdaiyi.editor.fragment.CropFragment;
import com.music.bdaiyi.editor.fragment.HomeFragment;
import com.music.bdaiyi.editor.fragment.SettingFragment;
import com.music.bdaiyi.editor.fragment.Tab2Frament;
import com.music.bdaiyi.editor.util.DataProvider;
import com.ngaijg.qnjleh.niiis.R;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainTabsTest extends AppTest {
	private static MainActivity tab(String name) {
		MainActivity main = start(MainActivity.class, new Intent());
		click(main.findViewById(R.id.tabs), name);
		return main;
	}

	private static String opened(MainActivity main) {
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void tabsSwitchPages() {
		MainActivity main = start(MainActivity.class, new Intent());
		String[] tabs = {"首页", "语音包", "录与编辑", "我的"};
		Class<?>[] pages = {HomeFragment.class, Tab2Frament.class, CropFragment.class, SettingFragment.class};
		// Going from the last tab down means every click changes the page. Starting at tab 0 would
		// not test a switch.
		for (int i = 3; i >= 0; i--) {
			click(main.findViewById(R.id.tabs), tabs[i]);
			assertEquals(i, main.viewPager.getCurrentItem());
			Fragment shown = null;
			for (Fragment f : main.getFragmentManager().getFragments()) {
				// The last visible fragment in the manager's list is taken as the shown page.
				shown = f.getView().getVisibility() == View.VISIBLE ? f : shown;
			}
			assertEquals(pages[i], shown.getClass());
		}
	}

	@Test
	public void homeToolsPickThenOpenTheirScreen() throws Exception {
		File audio = media("a.mp3", 1, 440);
		File video = media("v.mp4", 1, 440);
		MainActivity main = tab("首页");
		// Crop is listed twice. In the first pass nothing is picked and no screen opens, and in
		// the second pass the picked audio opens `CropActivity`.
		int[] tools = {R.id.qib_crop, R.id.qib_extract_audio, R.id.qib_crop, R.id.qib_transform, R.id.qib_speed};
		Class<?>[] screens = {null, AudioActivity.class, CropActivity.class, TransformActivity.class, SpeedActivity.class};
		for (int i = 0; i < tools.length; i++) {
			main.findViewById(tools[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent request = shadowOf(main).getNextStartedActivity();
			PickerMediaActivity picker = start(PickerMediaActivity.class, request);
			RecyclerView list = picker.findViewById(R.id.recycler_picker);
			waitFor(() -> list.getChildCount() > 0);
			// The picker for each tool must list only the one file of its kind: the video for
			// audio extraction, the audio for the others.
			assertEquals(1, list.getChildCount());
			if (i > 0) {
				list.getChildAt(0).performClick();
				picker.findViewById(R.id.btn_picker_confirm).performClick();
			}
			picker.finish();
			shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
			if (i == 0) {
				assertNull(shadowOf(main).getNextStartedActivity());
				continue;
			}
			Intent screen = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), screen.getComponent().getClassName());
			// Index 1, audio extraction, must receive the video. Every other tool gets the audio
			// file.
			assertEquals((i == 1 ? video : audio).getPath(), ((MediaModel) screen.getParcelableExtra("Model")).getPath());
		}
		main.findViewById(R.id.qib_merge).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MergeActivity.class.getName(), opened(main));

		((RecyclerView) main.findViewById(R.id.list)).getChildAt(0).performClick();
		Intent player = shadowOf(main).getNextStartedActivity();
		assertEquals(PlayerAudioActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(DataProvider.getMusicData().get(0).url, player.getStringExtra("path"));
		assertEquals(1, player.getIntExtra("type", 0));
	}

	@Test
	public void voicePackItemPlaysItsBundledClip() throws Exception {
		MainActivity main = tab("语音包");
		click(main.getWindow().getDecorView(), "孟鲨鱼");
		PlayerAudioActivity player = next(main);
		assertEquals("h1.mp3", player.getIntent().getStringExtra("path"));
		assertEquals(2, player.getIntent().getIntExtra("type", 0));
		waitFor(() -> PlayerAudioActivity.getPlayer(player).isPlaying());
		assertTrue(texts(player.getWindow().getDecorView()).contains("孟鲨鱼"));
		// Each entry plays its own clip: the fourth, the killer whale, has h4.
		click(main.getWindow().getDecorView(), "虎鲸");
		PlayerAudioActivity whale = next(main);
		assertEquals("h4.mp3", whale.getIntent().getStringExtra("path"));
		waitFor(() -> PlayerAudioActivity.getPlayer(whale).isPlaying());
	}

	@Test
	public void settingsLabelToggleAndLinks() {
		MainActivity main = tab("我的");
		// The user label is 用户 followed by one to three digits.
		assertTrue(((TextView) main.findViewById(R.id.tv_user)).getText().toString().matches("用户\\d{1,3}"));
		ImageView toggle = main.findViewById(R.id.qib_user_notice);
		assertEquals(R.mipmap.icon_set_notice_open, shadowOf(toggle.getDrawable()).getCreatedFromResId());
		toggle.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.mipmap.icon_set_notice_close, shadowOf(toggle.getDrawable()).getCreatedFromResId());
		// A freshly opened main screen still shows the closed icon, so the toggle is stored rather
		// than kept in the view.
		ImageView again = tab("我的").findViewById(R.id.qib_user_notice);
		assertEquals(R.mipmap.icon_set_notice_close, shadowOf(again.getDrawable()).getCreatedFromResId());
		again.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.mipmap.icon_set_notice_open, shadowOf(again.getDrawable()).getCreatedFromResId());

		View page = main.findViewById(R.id.about).getRootView();
		String[][] links = {{"隐私政策", PrivacyActivity.class.getName()}, {"用户协议", PrivacyActivity.class.getName()},
				{"意见反馈", FeedbackActivity.class.getName()}, {"关于我们", AboutActivity.class.getName()}};
		for (int i = 0; i < links.length; i++) {
			click(page, links[i][0]);
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(links[i][1], intent.getComponent().getClassName());
			// The two links to `PrivacyActivity` are told apart by type 0 and 1. The other links
			// carry no type, so they read as the default 0.
			assertEquals(i < 2 ? i : 0, intent.getIntExtra("type", 0));
		}
	}

	@Test
	public void aboutShowsNameAndVersionFeedbackNeedsText() {
		AboutActivity about = start(AboutActivity.class, new Intent());
		assertTrue(texts(about.getWindow().getDecorView()).containsAll(List.of("音频剪辑", "版本 1.0")));

		FeedbackActivity feedback = start(FeedbackActivity.class, new Intent());
		View root = feedback.getWindow().getDecorView();
		((EditText) feedback.findViewById(R.id.et_content)).setText("  ");
		click(root, "提交");
		assertFalse(feedback.isFinishing());
		assertEquals(List.of("请输入反馈内容"), texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()));
		((EditText) feedback.findViewById(R.id.et_content)).setText("好用");
		click(root, "提交");
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
	}
}
