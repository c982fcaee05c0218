/*
 * Tests LauncherActivity's config fetch and PrivacyActivity's page choice against the
 * StandInServer that AppTest holds. Config tests rewrite the served config.json, run the splash
 * until it finishes and opens MainActivity, then read the static AdConfig and AdActivity fields
 * the config set. Those fields are reset before and after each test. Afterwards the server
 * restarts on the same port with the stubs/server data, and RxJava hooks are cleared.
 */
package com.music.bdaiyi.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.music.bdaiyi.editor.activity.LauncherActivity;
import com.music.bdaiyi.editor.activity.PrivacyActivity;
import com.music.bdaiyi.editor.ad.AdActivity;
import com.music.bdaiyi.editor.ad.AdConfig;
import com.ngaijg.qnjleh.niiis.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

public class SplashPrivacyTest extends AppTest {
	/**
	 * Opens the root, the configs object and this package's entry, so each config appends the
	 * entry's own object and then two braces to close configs and root.
	 */
	private static final String KEY = "{\"configs\":{\"com.ngaijg.qnjleh.niiis\":";
	private static int port;

	@Before
	@After
	public void defaults() {
		AdConfig.adDisabled = false;
		AdConfig.adMode = 0;
		AdConfig.showSplash = true;
		AdActivity.adDelayMillis = 0;
	}

	@After
	public void restore() throws IOException {
		RxJavaPlugins.reset();
		serve(new File("stubs/server"));
	}

	/** Restarts the stand-in server on its port with the data in dir, or leaves it down for null. */
	private static void serve(File dir) throws IOException {
		// Keeps the first port the server had, so every restart serves the same base URL.
		port = port == 0 ? server.getPort() : port;
		server.stop();
		if (dir != null) {
			server = StandInServer.start(port, dir);
		}
	}

	private static void serve(String config) throws IOException {
		File dir = Files.createTempDirectory("config").toFile();
		Files.writeString(new File(dir, "config.json").toPath(), config);
		serve(dir);
	}

	/** Runs the splash to its end and checks that it opened MainActivity. */
	private static void launch() {
		LauncherActivity launcher = start(LauncherActivity.class, new Intent());
		waitFor(launcher::isFinishing);
		opensMain(launcher);
	}

	private static void opensMain(LauncherActivity launcher) {
		assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void splashAppliesServedConfigAndOpensMain() throws Exception {
		launch();
		assertEquals(180_000, AdActivity.adDelayMillis);
		assertEquals(1, AdConfig.adMode);
		assertFalse(AdConfig.adDisabled);
		// adDelay "5" becomes 300_000, i.e. 5 × 60_000 ms; closeAd 1 disables ads, and vacation 2
		// becomes adMode.
		serve(KEY + "{\"closeAd\":1,\"vacation\":2,\"obj\":{\"adDelay\":\"5\"}}}}");
		launch();
		assertTrue(AdConfig.adDisabled);
		assertEquals(300_000, AdActivity.adDelayMillis);
		assertEquals(2, AdConfig.adMode);
	}

	@Test
	public void configRules() throws Exception {
		// A preset delay that a non-numeric adDelay ("soon") must leave untouched.
		AdActivity.adDelayMillis = 7;
		serve(KEY + "{\"vacation\":4,\"obj\":{\"adDelay\":\"soon\",\"zol\":\"z\"}}}}");
		launch();
		assertEquals(7, AdActivity.adDelayMillis);
		assertEquals(4, AdConfig.adMode);
		assertFalse(AdConfig.showSplash);
		// Without vacation, obj.adMode "3" sets the mode, and showSplash is true again.
		serve(KEY + "{\"closeAd\":1,\"obj\":{\"adMode\":\"3\",\"zol\":\"z\"}}}}");
		launch();
		assertEquals(3, AdConfig.adMode);
		assertTrue(AdConfig.showSplash);
		// A config with no entry for the package turns adDisabled back off after the previous
		// launch set it.
		serve("{\"configs\":{}}");
		launch();
		assertFalse(AdConfig.adDisabled);
		serve(KEY + "{\"closeAd\":1}}}");
		launch();
		assertTrue(AdConfig.adDisabled);

		// When brought to the front, the launcher finishes at once and starts nothing.
		LauncherActivity front = start(LauncherActivity.class, new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
		assertTrue(front.isFinishing());
		assertNull(shadowOf(front).getNextStartedActivity());
	}

	@Test
	public void serverDownRetriesTwiceThenOpensMain() throws Exception {
		TestScheduler io = new TestScheduler();
		AtomicInteger requests = new AtomicInteger();
		// Each request for the io scheduler counts as one request, and its work runs only when
		// io.triggerActions() is called.
		RxJavaPlugins.setIoSchedulerHandler(s -> {
			requests.incrementAndGet();
			return io;
		});
		serve((File) null);
		LauncherActivity launcher = start(LauncherActivity.class, new Intent());
		waitFor(() -> {
			io.triggerActions();
			return launcher.isFinishing();
		});
		// One first try plus two retries, after which the splash opens MainActivity with ads left
		// on.
		assertEquals(3, requests.get());
		opensMain(launcher);
		assertFalse(AdConfig.adDisabled);

		LauncherActivity again = start(LauncherActivity.class, new Intent());
		// Two rounds let two attempts fail against the stopped server before it comes back; each
		// round runs pending io work and then main-looper work.
		for (int i = 0; i < 2; i++) {
			io.triggerActions();
			shadowOf(Looper.getMainLooper()).idle();
		}
		serve(KEY + "{\"closeAd\":1,\"obj\":{}}}}");
		waitFor(() -> {
			io.triggerActions();
			return again.isFinishing();
		});
		// Three more requests, the third one succeeding, so the served closeAd takes effect.
		assertEquals(6, requests.get());
		assertTrue(AdConfig.adDisabled);
		opensMain(again);
	}

	@Test
	public void privacyShowsServedPageElseBundledOne() throws Exception {
		String served = page(0);
		assertEquals(server.getBaseUrl() + "pages/privacy_policy.html", served);
		assertEquals(server.getBaseUrl() + "pages/user_agreement.html", page(1));
		serve("{\"configs\":{},\"policies\":{}}");
		// An empty policies object falls back to the bundled asset, as does a stopped server.
		assertEquals("file:///android_asset/privacy_policy.html", page(0));
		serve((File) null);
		assertEquals("file:///android_asset/user_agreement.html", page(1));
	}

	private static String page(int type) {
		PrivacyActivity privacy = start(PrivacyActivity.class, new Intent().putExtra("type", type));
		WebView web = privacy.findViewById(R.id.webView);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		shadowOf(Looper.getMainLooper()).idle();
		// The loading dialog must be closed whichever page was loaded.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		return shadowOf(web).getLastLoadedUrl();
	}
}
