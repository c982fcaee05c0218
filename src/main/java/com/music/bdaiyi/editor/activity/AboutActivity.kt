/*
 * Sets up a fixed info screen whose top bar back button finishes it, showing the app name from
 * string resources and the installed version read at view setup.
 */
package com.music.bdaiyi.editor.activity

import android.widget.TextView

import com.music.bdaiyi.editor.base.BaseActivity
import com.ngaijg.qnjleh.niiis.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * The app's name and version (from the manifest).
 */
class AboutActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_about

    override fun initView() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("关于我们")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_name).setText(R.string.app_name)
        // Flags 0 reads only basic package info, which is enough for versionName.
        findViewById<TextView>(R.id.tv_version).text =
            "版本 " + packageManager.getPackageInfo(packageName, 0).versionName
    }
}
