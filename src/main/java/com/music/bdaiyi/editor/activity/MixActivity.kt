/*
 * Lets the user pick up to five audio tracks, trim each with a crop slider, set its volume and
 * preview it, then mixes them into one MP3 with FFmpeg. mediaList and mergeList are parallel lists
 * whose positions match the rows of ll_music_list, so every add, delete and index lookup must keep
 * all three in step. Each row's MediaPlayer is stored on its MergeModel and released on delete, on
 * a new pick and in onDestroy. Mixing starts from onReady: each track is trimmed into a temp file
 * one after another, then a single amix runs over those files and they are deleted.
 */
package com.music.bdaiyi.editor.activity

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Color
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import com.music.bdaiyi.editor.App
import com.music.bdaiyi.editor.R
import com.music.bdaiyi.editor.ad.AdActivity
import com.music.bdaiyi.editor.entity.MediaModel
import com.music.bdaiyi.editor.entity.MergeModel
import com.music.bdaiyi.editor.entity.PickerMediaParameter
import com.music.bdaiyi.editor.entity.PickerMediaResult
import com.music.bdaiyi.editor.util.FileUtils
import com.music.bdaiyi.editor.util.MediaQuery
import com.music.bdaiyi.editor.util.PermissionHelper
import com.music.bdaiyi.editor.view.CropView1
import com.music.bdaiyi.editor.view.PickerMediaContract
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.qmuiteam.qmui.widget.QMUITopBarLayout

import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber

import kotlin.concurrent.thread

@SuppressLint("SetTextI18n")
class MixActivity : AdActivity() {

    /**
     * The picked tracks in display order; kept index-aligned with mergeList, because a delete
     * removes the same position from both.
     */
    private val mediaList = ArrayList<MediaModel>()
    /**
     * Per-track edit state (crop start and end in milliseconds, volume, player); position i
     * matches row i of ll_music_list, which onPause and the play button rely on when they fetch a
     * row by index.
     */
    private val mergeList = ArrayList<MergeModel>()
    /**
     * Temp files written by mixSegment, in track order; runFinalMix feeds them to amix as inputs
     * and deletes them afterwards.
     */
    private val pathList = ArrayList<String>()


    /**
     * Only the latest FFmpeg subscriber is kept; each step of the chain overwrites it, so
     * onDestroy disposes just the job that is running at that moment.
     */
    private var subscriber: RxFFmpegSubscriber? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_mix
    }

    override fun initView() {
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("混合")
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftBackImageButton().setOnClickListener {
            finish()
        }
        ((window.findViewById(android.R.id.content) as? ViewGroup)?.getChildAt(0) as? SwipeBackLayout)?.setEnableSwipeBack(false)
        setupListeners()
        //加载Banner广告
        showBanner(
            findViewById(R.id.bannerView),
            findViewById(R.id.bannerView2)
        )
    }


    override fun onReady() {
        super.onReady()
        // restartMixing runs from the top bar's message queue rather than directly inside onReady.
        findViewById<QMUITopBarLayout>(R.id.topbar).post {
            restartMixing()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the subscription stops the current FFmpeg job's callbacks from reaching this
        // activity after it is gone.
        subscriber?.dispose()
        for (model in mergeList) model.mediaPlayer?.release()
    }

    override fun onPause() {
        super.onPause()
        // Only players that are playing are paused and their icon reset; getChildAt(index) assumes
        // the row index equals the mergeList index.
        for ((index, model) in mergeList.withIndex()) {
            val player = model.mediaPlayer
            if (player != null) {
                if (player.isPlaying) {
                    player.pause()
                    val view = findViewById<LinearLayout>(R.id.ll_music_list).getChildAt(index)
                    view.findViewById<QMUIAlphaImageButton>(R.id.qib_play)
                            .setImageResource(R.mipmap.ic_play1)
                }
            }
        }
    }

    private fun setupListeners() {
        // registerForActivityResult must be called before the activity reaches STARTED, so
        // setupListeners has to run during creation; the add button's listener captures the
        // returned launcher.
        val pickerLauncher = registerForActivityResult(PickerMediaContract(),
                { result: PickerMediaResult ->
                    if (result.isPicker) {
                        // A pick replaces the whole selection. Every track gets a fresh
                        // MergeModel, which resets crop range and volume; the old players are
                        // released.
                        mediaList.clear()
                        mediaList.addAll(result.resultData)

                        // Old players are released before their models are dropped, since nothing
                        // else holds them afterwards.
                        for (model in mergeList) model.mediaPlayer?.release()
                        mergeList.clear()
                        for (model in mediaList) {
                            mergeList.add(MergeModel(model))
                        }

                        rebuildMusicList()
                    }
                })

        findViewById<LinearLayout>(R.id.ll_music_add).setOnClickListener {
            // Audio only, at most five tracks, with the current mediaList passed as the picker's
            // data.
            val parameter = PickerMediaParameter().audio()
                    .max(5)
                    .pickerData(mediaList)

            pickerLauncher.launch(parameter)
        }

        findViewById<QMUIAlphaTextView>(R.id.qib_save).setOnClickListener {
            var isSave = true

            // Any track whose crop range is under 1000 ms blocks saving, e.g. start 2000 and end
            // 2800 give 800. An empty list passes, but the save button is hidden below two rows.
            for (model in mergeList) {
                val duration = model.endTime - model.startTime
                if (duration < 1000) {
                    isSave = false
                }
            }

            if (isSave) {
                // Once the storage permission is granted only showAd() is called; mixing itself
                // starts from onReady.
                PermissionHelper.requestPermissions(this, object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        showAd()
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            } else {
                showNormalTip(findViewById<QMUITopBarLayout>(R.id.topbar), "裁剪时长最短1秒钟")
            }
        }
    }


    private fun rebuildMusicList() {
        // Rows are rebuilt from scratch, so each call inflates a new row and creates a new
        // MediaPlayer for every track.
        findViewById<LinearLayout>(R.id.ll_music_list).removeAllViews()

        for ((index, model) in mergeList.withIndex()) {

            val view = LayoutInflater.from(this)
                .inflate(R.layout.item_music1,
                        findViewById<LinearLayout>(R.id.ll_music_list),
                        false)

            // Odd rows (index 1, 3) get the second set of crop images and colour, so neighbouring
            // rows alternate.
            if (index % 2 == 1) {
                view.findViewById<CropView1>(R.id.crop_view).setCropMusicResource(R.mipmap.ic_crop_music2)
                view.findViewById<CropView1>(R.id.crop_view)
                        .setCropLeftResource(R.mipmap.ic_crop_slider_left2)
                view.findViewById<CropView1>(R.id.crop_view)
                        .setCropRightResource(R.mipmap.ic_crop_slider_right2)
                view.findViewById<CropView1>(R.id.crop_view).setViewColor(Color.parseColor("#FB476A"))
            }

            // refreshView is posted so it runs after the row has been added to the list.
            view.findViewById<CropView1>(R.id.crop_view).post(object : Runnable {
                override fun run() {
                    view.findViewById<CropView1>(R.id.crop_view).refreshView()
                }
            })

            view.findViewById<TextView>(R.id.tv_title1).text = model.mediaModel.name

            //音乐信息MediaPlayer
            val player = MediaPlayer()
            player.setDataSource(model.mediaModel.path)
            player.isLooping = false
            // prepare() is synchronous and blocks the UI thread while the file is opened; it
            // throws an IOException if the path cannot be read.
            player.prepare()
            player.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
                override fun onPrepared(media: MediaPlayer) {
                    // The isPrepared guard makes the labels, crop listener and endTime set up only
                    // once per model, so a repeated callback does not reset the user's end point.
                    if (!model.isPrepared) {
                        val start = view.findViewById<TextView>(R.id.tv_time1)
                        start.text = "00:00:00"
                        val end = view.findViewById<TextView>(R.id.tv_time2)
                        end.text = MediaQuery.formatDurationHms(media.duration)

                        val cropView = view.findViewById<CropView1>(R.id.crop_view)
                        cropView.setListener(media.duration, object : CropView1.Listener {
                            override fun onUpdateTime(startTime: Int, endTime: Int) {
                                if (model.startTime != startTime) {
                                    model.startTime = startTime
                                    // Moving the start handle seeks the player there, so the
                                    // preview plays from the new start; moving only the end leaves
                                    // the playback position alone.
                                    model.mediaPlayer?.seekTo(model.startTime)
                                }
                                if (model.endTime != endTime) {
                                    model.endTime = endTime
                                }
                                start.text = MediaQuery.formatDurationHms(startTime)
                                end.text = MediaQuery.formatDurationHms(endTime)
                            }
                        })

                        // The crop range ends at the full track duration in milliseconds until the
                        // user drags the right handle.
                        model.endTime = media.duration
                        model.isPrepared = true
                    }
                }
            })

            // When playback reaches the end, the row's icon goes back to play.
            player.setOnCompletionListener {
                view.findViewById<QMUIAlphaImageButton>(R.id.qib_play)
                    .setImageResource(R.mipmap.ic_play1)
            }

            model.mediaPlayer = player

            view.findViewById<QMUIAlphaImageButton>(R.id.qib_delete).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val player = model.mediaPlayer
                    if (player != null) {
                        if (player.isPlaying) {
                            player.pause()
                        }
                        player.release()
                    }

                    // The position is looked up at click time rather than captured, because
                    // earlier deletions shift rows: after deleting row 0, the former row 2 sits at
                    // position 1.
                    val position = mergeList.indexOf(model)

                    mediaList.removeAt(position)
                    mergeList.removeAt(position)

                    findViewById<LinearLayout>(R.id.ll_music_list).removeViewAt(position)
                    // With fewer than two rows left there is nothing to mix, so the save controls
                    // are hidden.
                    if (findViewById<LinearLayout>(R.id.ll_music_list).childCount < 2) {
                        findViewById<LinearLayout>(R.id.ll_mix_save).visibility = View.GONE
                        findViewById<QMUIAlphaTextView>(R.id.qib_save).visibility = View.GONE
                    }

                    // Dividers are recomputed so the row that became first loses its top line.
                    updateDividers()
                }
            })

            view.findViewById<QMUIAlphaImageButton>(R.id.qib_play).setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    //暂停其他播放
                    for ((otherIndex, other) in mergeList.withIndex()) {
                        if (other != model) {
                            val player = other.mediaPlayer
                            if (player != null) {
                                if (player.isPlaying) {
                                    player.pause()
                                    val row =
                                                    findViewById<LinearLayout>(R.id.ll_music_list).getChildAt(otherIndex)
                                    row.findViewById<QMUIAlphaImageButton>(R.id.qib_play)
                                            .setImageResource(R.mipmap.ic_play1)
                                }
                            }
                        }
                    }

                    val player = model.mediaPlayer
                    // Pressing a playing row pauses it; otherwise playback starts or resumes from
                    // the current position.
                    if (player != null && player.isPlaying) {
                        player.pause()
                        view.findViewById<QMUIAlphaImageButton>(R.id.qib_play)
                                .setImageResource(R.mipmap.ic_play1)
                    } else {
                        player?.start()
                        view.findViewById<QMUIAlphaImageButton>(R.id.qib_play)
                                .setImageResource(R.mipmap.ic_pause1)
                    }
                }
            })

            view.findViewById<SeekBar>(R.id.sb_volume).setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Progress maps to a linear factor, e.g. 50 gives 0.5 and 100 gives 1.0, which
                    // mixSegment passes to FFmpeg's volume filter.
                    model.volume = progress / 100f
                    view.findViewById<TextView>(R.id.tv_volume_p1).text = "$progress%"
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {

                }

            })

            // A divider shows above every row except the first.
            view.findViewById<View>(R.id.v_line).visibility = if(index > 0) View.VISIBLE else View.GONE
            findViewById<LinearLayout>(R.id.ll_music_list).addView(view)
        }

        // Saving needs at least two tracks; one or none hides the save controls.
        if (findViewById<LinearLayout>(R.id.ll_music_list).childCount >= 2) {
            findViewById<LinearLayout>(R.id.ll_mix_save).visibility = View.VISIBLE
            findViewById<QMUIAlphaTextView>(R.id.qib_save).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_mix_save).visibility = View.GONE
            findViewById<QMUIAlphaTextView>(R.id.qib_save).visibility = View.GONE
        }
    }

    private fun updateDividers() {
        val childCount = findViewById<LinearLayout>(R.id.ll_music_list).childCount
        // Same divider rule as in rebuildMusicList, applied to the rows left after a delete.
        for (index in 0 until childCount) {
            findViewById<LinearLayout>(R.id.ll_music_list).getChildAt(index).findViewById<View>(R.id.v_line)
                    .visibility = if (index > 0) View.VISIBLE else View.GONE
        }
    }


    private fun restartMixing() {
        showLoading("混合中")
        // Clearing pathList keeps paths from an earlier run out of amix; mixSegment(0) reads
        // mergeList[0], so at least one track is required.
        pathList.clear()
        mixSegment(0)
    }

    // Trims each track and applies its volume one after another, then mixes the results.
    private fun mixSegment(index: Int) {
        //输出路径
        val path = App.getInstance().tempDirectory + "/temp$index.mp3"
        // The path is recorded before the command runs, so pathList order matches track order.
        pathList.add(path)

        val model = mergeList[index]

        val commands = RxFFmpegCommandList()
        commands.append("-i")
        commands.append(model.mediaModel.path)
        commands.append("-ss")
        // Milliseconds are integer-divided into whole seconds: start 2500 and end 9800 give -ss 2
        // and -t 7 (7300 / 1000), so fractions of a second are dropped.
        commands.append((model.startTime / 1000).toString())
        commands.append("-t")
        commands.append(((model.endTime - model.startTime) / 1000).toString())
        commands.append("-af")
        // The filter scales samples by the track's factor, e.g. volume=0.5 halves the amplitude.
        commands.append("volume=${model.volume}")
        commands.append(path)

        subscriber = object : RxFFmpegSubscriber() {

            override fun onCancel() {
                println("Mix-change-onCancel")
            }

            // An error ends the chain: no later segment or final mix runs, and temp files written
            // so far stay on disk.
            override fun onError(message: String?) {
                hideLoading()
                showErrorTip(findViewById<QMUITopBarLayout>(R.id.topbar), "音频有误或已被处理过！")
            }

            override fun onFinish() {
                // Each segment starts the next one from onFinish; with three tracks the order is
                // 0, 1, 2, then runFinalMix.
                if (index + 1 >= mergeList.size) {
                    runFinalMix()
                } else {
                    mixSegment(index + 1)
                }
            }

            override fun onProgress(progress: Int, progressTime: Long) {
                println("Mix-change-progress: $progress")
            }
        }

        RxFFmpegInvoke.getInstance().runCommandRxJava(commands.build())
                .subscribe(subscriber)
    }

    private fun runFinalMix() {
        //输出路径
        val path = App.getInstance().musicDirectory + "/" + FileUtils.defaultFileName() + ".mp3"

        val commands = RxFFmpegCommandList()
        for (name in pathList) {
            commands.append("-i")
            commands.append(name)
        }
        commands.append("-filter_complex")
        if (findViewById<RadioButton>(R.id.rb_mix1).isChecked) {
            // With "longest" the output lasts as long as the longest input, so inputs of 7 s and
            // 12 s give 12 s; "shortest" would give 7 s.
            commands.append("amix=inputs=" + pathList.size + ":duration=longest")
        } else {
            commands.append("amix=inputs=" + pathList.size + ":duration=shortest")
        }
        commands.append("-f")
        // -f mp3 forces the MP3 muxer regardless of the file extension.
        commands.append("mp3")
        commands.append(path)


        subscriber = object : RxFFmpegSubscriber() {

            override fun onCancel() {
                println("Mix-onCancel")
            }

            override fun onError(message: String?) {
                hideLoading()
                showErrorTip(findViewById<QMUITopBarLayout>(R.id.topbar), "音频有误或已被处理过！")
            }

            override fun onFinish() {
                // Temp files are deleted on a background thread; the UI work is posted back with
                // runOnUiThread because views, Toast and finish need the main thread.
                thread {
                    for (name in pathList) {
                        FileUtils.deleteFile(name)
                    }
                    runOnUiThread {
                        hideLoading()
                        //通知媒体库更新文件
                        MediaQuery.scanMediaFile(mContext, path)

                        Toast.makeText(this@MixActivity, "已保存", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }
            }

            override fun onProgress(progress: Int, progressTime: Long) {
                println("Mix-progress: $progress")
            }
        }

        RxFFmpegInvoke.getInstance().runCommandRxJava(commands.build()).subscribe(subscriber)
    }
}
