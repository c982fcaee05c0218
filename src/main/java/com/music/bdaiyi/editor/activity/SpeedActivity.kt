/*
 * Runs the whole CropActivity flow with a single-choice list of speeds; the checked speed becomes
 * an ffmpeg atempo filter at save.
 */
package com.music.bdaiyi.editor.activity

import android.content.Context

import com.music.bdaiyi.editor.adapter.AdjustAdapter
import com.music.bdaiyi.editor.entity.MediaModel
import com.ngaijg.qnjleh.niiis.R

import org.jetbrains.anko.startActivity

/**
 * Saves the chosen range played at the speed checked in the list; the pitch stays (atempo).
 */
class SpeedActivity : CropActivity() {
    companion object {

        fun start(context: Context?, model: MediaModel) {
            if (context == null) return
            context.startActivity<SpeedActivity>("Model" to model)
        }
    }

    private val speeds = floatArrayOf(0.5f, 0.75f, 1.25f, 1.5f, 2.0f)
    private lateinit var adapter: AdjustAdapter

    override val screenTitle = "音频变速"

    override fun getLayoutId(): Int = R.layout.activity_speed

    override fun initView() {
        super.initView()
        adapter = choiceList(speeds.map { "${it}x" })
    }

    /**
     * Labels and speeds share one order, so row 0, labelled 0.5x, gives -af atempo=0.5 and doubles
     * the saved length.
     */
    override fun outputOptions(): List<String> = listOf("-af", "atempo=${speeds[adapter.checkedPosition]}")
}
