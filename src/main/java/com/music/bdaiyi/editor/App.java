/*
 * Application subclass that keeps itself as a process-wide singleton, installs MultiDex before
 * startup, runs library initializers in onCreate, and hands out storage paths. getTempDirectory
 * builds on getCacheDirectory and, like getMusicDirectory, creates its folder before returning the
 * path. getInstance() returns null until onCreate has run.
 */
package com.music.bdaiyi.editor;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.music.bdaiyi.editor.util.FileUtils;
import com.music.bdaiyi.editor.util.HttpInitializer;
import com.music.bdaiyi.editor.util.AudioDatabase;
import com.music.bdaiyi.editor.ad.AdConfig;
import com.ngaijg.qnjleh.niiis.R;
import com.qmuiteam.qmui.arch.d_2;
import com.umeng.commonsdk.UMConfigure;

import d.c.a.k;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;

import org.litepal.LitePal;

import tech.oom.idealrecorder.a;

public class App extends Application
{
	private static App instance;
	public static App getInstance() {
		return instance;
	}
	public void copyToClipboard(String strContext){
		ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("text",strContext);
		cmb.setPrimaryClip(clip);
	}

	@Override
	protected void attachBaseContext(Context base)
	{
		// super runs first so the base context exists; MultiDex is installed before onCreate, so
		// classes in secondary dex files can load during initialization.
		super.attachBaseContext(base);
		MultiDex.install(this);
	}
	public String getMusicDirectory() {
		// Gives the public Music folder plus the app name; the path is returned even if
		// ensureDirectory fails, since its result is only printed.
		String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
				.getAbsolutePath() + "/" + getText(R.string.app_name);
		System.out.println(FileUtils.ensureDirectory(dir));
		return dir;
	}
	public String getCacheDirectory() {
		File externalCacheDir = getExternalCacheDir();
		// getExternalCacheDir() returns null when shared storage is unavailable, so the internal
		// cache directory is the fallback.
		if (externalCacheDir != null && externalCacheDir.exists()) {
			return externalCacheDir.getAbsolutePath();
		} else {
			return getCacheDir().getAbsolutePath();
		}
	}
	public String getTempDirectory() {
		String dir = getCacheDirectory() + "/temp";
		FileUtils.ensureDirectory(dir);
		return dir;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Assigned before the setup calls below, so getInstance() is non-null from here on.
		instance = this;
		k.i(true);
		d_2.d(this);
		HttpInitializer.init(this);
		LitePal.initialize(this);
		a.l(this);
		AudioDatabase db = new AudioDatabase();
		db.openDatabase(this);
		UMConfigure.preInit(this, AdConfig.umengAppKey,getString(R.string.channel));
		RxFFmpegInvoke.getInstance().setDebug(false);
	}


}
