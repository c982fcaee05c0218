package com.music.bdaiyi.editor.activity

import android.view.View

import androidx.activity.result.ActivityResultLauncher

import com.music.bdaiyi.editor.entity.PickerMediaParameter

/**
 * Opens the picker for audio. The result goes to the launcher's registered callback.
 */
internal class AudioPickClickListener(private val pickerLauncher: ActivityResultLauncher<PickerMediaParameter>) : View.OnClickListener {
    override fun onClick(view: View?) {
        pickerLauncher.launch(PickerMediaParameter().audio())
    }
}
