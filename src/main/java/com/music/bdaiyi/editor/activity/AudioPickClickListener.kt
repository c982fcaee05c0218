/*
 * Turns a tap on any view into a launch of the given media picker, asking it for audio through
 * PickerMediaParameter().audio().
 */
package com.music.bdaiyi.editor.activity

import android.view.View

import androidx.activity.result.ActivityResultLauncher

import com.music.bdaiyi.editor.entity.PickerMediaParameter

/**
 * 音频选择点击监听器
 * 使用 ActivityResultLauncher 进行文件选择
 */
internal class AudioPickClickListener(
    private val mediaLauncher: ActivityResultLauncher<PickerMediaParameter?>
) : View.OnClickListener {

    override fun onClick(v: View) {
        mediaLauncher.launch(PickerMediaParameter().audio())
    }
}
