package com.music.bdaiyi.editor.activity

import android.content.Context

import com.music.bdaiyi.editor.entity.MediaModel
import com.music.bdaiyi.editor.entity.PickerMediaParameter
import com.ngaijg.qnjleh.niiis.R

import org.jetbrains.anko.startActivity

/**
 * Saves the sound track of the chosen range of a video as an MP3 (the crop screen drops the
 * picture with -vn); the picker offers videos.
 */
class AudioActivity : CropActivity() {
    companion object {

        fun start(context: Context?, model: MediaModel) {
            if (context == null) return
            context.startActivity<AudioActivity>("Model" to model)
        }
    }

    override val screenTitle = "音频提取"

    override fun getLayoutId(): Int = R.layout.activity_audio

    override fun pickerParameter(): PickerMediaParameter = PickerMediaParameter().video()
}
