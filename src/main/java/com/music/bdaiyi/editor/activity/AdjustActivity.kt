/*
 * Runs the whole CropActivity flow with a single-choice list of volume factors; the checked factor
 * becomes an ffmpeg volume filter at save.
 */
package com.music.bdaiyi.editor.activity

import android.content.Context

import com.music.bdaiyi.editor.adapter.AdjustAdapter
import com.music.bdaiyi.editor.entity.MediaModel
import com.ngaijg.qnjleh.niiis.R

import org.jetbrains.anko.startActivity

/**
 * Saves the chosen range at the volume level checked in the list (a factor of the source volume).
 */
class AdjustActivity : CropActivity() {
    companion object {

        fun start(context: Context?, model: MediaModel) {
            if (context == null) return
            context.startActivity<AdjustActivity>("Model" to model)
        }
    }

    private val levels = floatArrayOf(0.2f, 0.5f, 0.8f, 1.5f, 2.0f, 3.0f)
    private lateinit var adapter: AdjustAdapter

    override val screenTitle = "音量调节"

    override fun getLayoutId(): Int = R.layout.activity_adjust

    override fun initView() {
        super.initView()
        adapter = choiceList(levels.map { "音量 ${Math.round(it * 100)}%" })
    }

    /**
     * Labels and levels share one order, so the checked row indexes levels: row 4 gives -af
     * volume=2.0, shown in the list as 200%.
     */
    override fun outputOptions(): List<String> = listOf("-af", "volume=${levels[adapter.checkedPosition]}")
}
