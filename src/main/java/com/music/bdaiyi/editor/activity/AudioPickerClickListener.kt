/*
 * A click handler that opens the picker through the given launcher, asking it for audio files
 * only, whichever view is clicked.
 */
package com.music.bdaiyi.editor.activity

import android.view.View

import androidx.activity.result.ActivityResultLauncher

import com.music.bdaiyi.editor.entity.PickerMediaParameter

internal class AudioPickerClickListener(private val launcher: ActivityResultLauncher<PickerMediaParameter>) : View.OnClickListener {

    override fun onClick(v: View?) {
        launcher.launch(PickerMediaParameter().audio())
    }
}
