/*
 * Lets the user pick audio tracks, trim each one to a time range, set its volume, preview it, and
 * then join the trimmed tracks into one mp3 with FFmpeg. Picking fills mediaList and an
 * index-aligned mergeList, and rebuildMusicList makes one row per entry, wiring a MediaPlayer, a
 * crop view and a volume slider that write into that entry. The merge runs as a chain.
 * mergeAllSegments cuts track 0, each finished cut starts the next one and records its temp path,
 * and the last cut hands off to concatSegments. Row views, mediaList and mergeList must stay in
 * the same order, because clicks and pauses look rows up by list index.
 */
package com.music.bdaiyi.editor.activity

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Color
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultCallback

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
import com.release.music.app.R as AppR

import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber

import kotlin.concurrent.thread

/**
 * Screen for joining audio tracks. It holds the picked tracks, their trim and volume settings, and
 * the FFmpeg work in progress.
 */
@SuppressLint("SetTextI18n")
class MergeActivity : AdActivity() {
    /**
     * Lazily created cache from view id to view, filled by findViewCached.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Holds only the subscriber of the most recent FFmpeg command, since each step of the chain
     * replaces it; onDestroy disposes whatever is held.
     */
    private var subscriber: RxFFmpegSubscriber? = null
    /**
     * The picked tracks; index i matches mergeList[i] and row i of ll_music_list.
     */
    private val mediaList = ArrayList<MediaModel>()
    /**
     * Per-track edit state: range in milliseconds, volume factor, player and prepared flag.
     */
    private val mergeList = ArrayList<MergeModel>()
    /**
     * Temp files written so far, in track order, so the concat input keeps the list order.
     */
    private val tempPaths = ArrayList<String>()

    // Cuts one track to its selected range and volume into a temp file, then goes on with the next track
    private fun mergeSegment(position: Int) {
        // Naming by position keeps each track's temp file distinct within one run.
        val outputPath = App.getInstance().tempDirectory + "/temp" + position + ".mp3"
        val item = mergeList[position]
        val commands = RxFFmpegCommandList()
        commands.append("-i")
        commands.append(item.mediaModel.path)
        commands.append("-ss")
        // Times are in milliseconds and cut to whole seconds by integer division, e.g. startTime
        // 2500 gives "-ss 2".
        commands.append((item.startTime / 1000).toString())
        commands.append("-t")
        // Duration, also in whole seconds, e.g. end 7800 and start 2500 give 5300 ms, so "-t 5".
        commands.append(((item.endTime - item.startTime) / 1000).toString())
        commands.append("-af")
        // The slider factor goes straight into the filter, e.g. progress 50 stores 0.5, giving
        // "volume=0.5".
        commands.append("volume=" + item.volume)
        commands.append(outputPath)
        subscriber = object : RxFFmpegSubscriber() {
            override fun onFinish() {
                // The path is recorded only after a successful cut, so concatSegments sees just
                // the finished files, in order.
                tempPaths.add(outputPath)
                val next = position + 1
                // Recursion through the callback keeps the cuts sequential: the next FFmpeg run
                // starts only after this one finishes.
                if (next >= mergeList.size) {
                    concatSegments()
                } else {
                    mergeSegment(next)
                }
            }

            override fun onProgress(progress: Int, progressTime: Long) {
                println("Merge-change-progress: $progress")
            }

            override fun onCancel() {
                println("Merge-change-onCancel")
            }

            // An error ends the chain here, and no further segments are started.
            override fun onError(message: String?) {
                hideLoading()
                showErrorTip(findViewCached(R.id.topBar), "音频有误或已被处理过！")
            }
        }
        // Starts the command and attaches the subscriber that drives the next step.
        RxFFmpegInvoke.getInstance().runCommandRxJava(commands.build()).subscribe(subscriber)
    }

    private fun bindListeners() {
        // The picker result replaces the whole selection; nothing happens if the user did not
        // confirm a pick.
        val launcher = registerForActivityResult(
            PickerMediaContract(),
            ActivityResultCallback<PickerMediaResult?> { result: PickerMediaResult? ->
                if (result!!.isPicker) {
                    // mergeList is rebuilt one-to-one from the new picks, so earlier trims and
                    // volumes are dropped, with their players, and both lists stay index-aligned.
                    mediaList.clear()
                    mediaList.addAll(result.resultData)
                    // Releasing the old players before clearing keeps them from outliving their
                    // rows.
                    for (item in mergeList) item.mediaPlayer?.release()
                    mergeList.clear()
                    for (item in mediaList) {
                        mergeList.add(MergeModel(item))
                    }
                    rebuildMusicList()
                }
            })
        val layLoadMusic = findViewCached<LinearLayout>(R.id.ll_load_music)
        layLoadMusic.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Hands the current picks to the picker contract for an audio selection.
                launcher.launch(PickerMediaParameter().audio().max(2).pickerData(mediaList))
            }
        })
        val save = findViewCached<QMUIAlphaTextView>(R.id.qib_save)
        save.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Every track must span at least 1000 ms; a single track of 800 ms blocks saving
                // and shows the warning instead.
                var enabled = true
                for (item in mergeList) {
                    if (item.endTime - item.startTime < 1000) {
                        enabled = false
                    }
                }
                if (enabled) {
                    // Storage permission is requested before the ad step; the merge itself starts
                    // from onReady.
                    PermissionHelper.requestPermissions(this@MergeActivity,
                        object : PermissionHelper.PermissionCallback {
                            override fun onGranted() {
                                showAd()
                            }
                        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE
                    )
                } else showWarningTip(findViewCached(R.id.topBar), "裁剪时长最短1秒钟")
            }
        })
    }

    // Joins the temp files into one mp3 and deletes the temp files afterwards
    private fun concatSegments() {
        // The joined file goes to the music directory under a generated name, unlike the per-track
        // temp files.
        val outputPath = App.getInstance().musicDirectory + "/" + FileUtils.defaultFileName() + ".mp3"
        val commands = RxFFmpegCommandList()
        commands.append("-i")
        // Builds FFmpeg's concat protocol input, e.g. temp0.mp3 and temp1.mp3 become
        // "concat:…/temp0.mp3|…/temp1.mp3".
        val stringBuffer = StringBuffer("concat:")
        for (path in tempPaths) {
            stringBuffer.append(path)
            stringBuffer.append("|")
        }
        var inputs: String? = stringBuffer.toString()
        // Drops the trailing separator left by the loop.
        inputs = inputs!!.substring(0, stringBuffer.length - 1)
        commands.append(inputs)
        commands.append("-acodec")
        // Stream copy joins the already-cut mp3 data without re-encoding, so the volume and trim
        // applied per segment carry through.
        commands.append("copy")
        commands.append(outputPath)
        subscriber = object : RxFFmpegSubscriber() {
            override fun onFinish() {
                // The temp files are deleted off the UI thread, then the UI work hops back with
                // runOnUiThread.
                thread {
                    for (path in tempPaths) {
                        FileUtils.deleteFile(path)
                    }
                    runOnUiThread {
                        hideLoading()
                        // The new file is registered with the media index before the screen
                        // closes.
                        MediaQuery.scanMediaFile(mContext, outputPath)
                        Toast.makeText(this@MergeActivity, "已保存", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }
            }

            override fun onProgress(progress: Int, progressTime: Long) {
                println("Merge-progress: $progress")
            }

            override fun onCancel() {
                println("Merge-onCancel")
            }

            override fun onError(message: String?) {
                // Temp files are deleted on failure too; the loading state is cleared right away
                // without waiting for the deletion.
                thread {
                    for (path in tempPaths) {
                        FileUtils.deleteFile(path)
                    }
                }
                hideLoading()
                showErrorTip(findViewCached(R.id.topBar), "音频有误或已被处理过！")
            }
        }
        RxFFmpegInvoke.getInstance().runCommandRxJava(commands.build()).subscribe(subscriber)
    }

    private fun rebuildMusicList() {
        // Clears every row before re-adding one row per mergeList entry, so row index equals list
        // index.
        findViewCached<LinearLayout>(R.id.ll_music_list).removeAllViews()
        for (i in mergeList.indices) {
            val item = mergeList[i]
            val musicView = LayoutInflater.from(this)
                .inflate(
                    AppR.layout.item_music,
                    findViewCached(R.id.ll_music_list),
                    false
                )
            // Odd rows get the alternate slider images and color, so adjacent tracks look
            // different.
            if (i % 2 == 1) {
                musicView.findViewById<CropView1>(R.id.crop_view)
                    .setCropMusicResource(AppR.mipmap.ic_crop_music2)
                musicView.findViewById<CropView1>(R.id.crop_view)
                    .setCropLeftResource(AppR.mipmap.ic_crop_slider_left2)
                musicView.findViewById<CropView1>(R.id.crop_view)
                    .setCropRightResource(AppR.mipmap.ic_crop_slider_right2)
                musicView.findViewById<CropView1>(R.id.crop_view).setViewColor(Color.parseColor("#FB476A"))
            }
            // Posting the refresh defers it until the crop view has been laid out.
            musicView.findViewById<CropView1>(R.id.crop_view).post { musicView.findViewById<CropView1>(R.id.crop_view).refreshView() }
            musicView.findViewById<TextView>(R.id.tv_title1).text = item.mediaModel.name
            val mp = MediaPlayer()
            mp.setDataSource(item.mediaModel.path)
            mp.isLooping = false
            // prepare() is synchronous and reads the file on the calling thread.
            mp.prepare()
            mp.setOnPreparedListener {
                // The isPrepared flag limits this setup to one run per item: it resets the labels,
                // binds the crop view to the track duration and opens the range to the full
                // length.
                if (!item.isPrepared) {
                    musicView.findViewById<TextView>(R.id.tv_time1).text = "00:00:00"
                    musicView.findViewById<TextView>(R.id.tv_time2).text =
                        MediaQuery.formatDurationHms(it.duration.toLong())
                    musicView.findViewById<CropView1>(R.id.crop_view).setListener(
                        it.duration,
                        object : CropView1.Listener {
                            override fun onUpdateTime(startTime: Int, endTime: Int) {
                                // Only a moved start seeks the player, so dragging just the end
                                // handle does not jump playback.
                                if (item.startTime != startTime) {
                                    item.startTime = startTime
                                    if (item.mediaPlayer != null) {
                                        item.mediaPlayer!!.seekTo(startTime)
                                    }
                                }
                                if (item.endTime != endTime) item.endTime = endTime
                                musicView.findViewById<TextView>(R.id.tv_time1).text =
                                    MediaQuery.formatDurationHms(startTime.toLong())
                                musicView.findViewById<TextView>(R.id.tv_time2).text =
                                    MediaQuery.formatDurationHms(endTime.toLong())
                            }
                        })
                    // The default range covers the whole track until the user drags the handles.
                    item.endTime = it.duration
                    item.isPrepared = true
                }
            }
            // Playback ending resets only the icon; the player stays prepared for the next start.
            mp.setOnCompletionListener {
                musicView.findViewById<QMUIAlphaImageButton>(R.id.qib_play)
                    .setImageResource(AppR.mipmap.ic_play1)
            }
            item.mediaPlayer = mp

            musicView.findViewById<QMUIAlphaImageButton>(R.id.qib_delete)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if ((item.mediaPlayer != null) && item.mediaPlayer!!.isPlaying) {
                            item.mediaPlayer!!.pause()
                        }
                        item.mediaPlayer?.release()
                        // The position is looked up at click time because earlier deletions shift
                        // indices; removing the same index from both lists and the row container
                        // keeps the three aligned.
                        val index = mergeList.indexOf(item)
                        mediaList.removeAt(index)
                        mergeList.removeAt(index)
                        findViewCached<LinearLayout>(R.id.ll_music_list).removeViewAt(index)
                        // Saving is hidden whenever fewer than two rows remain, since a join needs
                        // at least two tracks.
                        if (findViewCached<LinearLayout>(R.id.ll_music_list).childCount < 2)
                            findViewCached<QMUIAlphaTextView>(R.id.qib_save).visibility =
                                View.GONE
                    }
                })

            musicView.findViewById<QMUIAlphaImageButton>(R.id.qib_play)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Only one track plays at a time: any other playing track is paused and
                        // its row icon reset, using the index-to-row alignment.
                        for ((otherIndex, other) in mergeList.withIndex()) {
                            if (other != item) {
                                if ((other.mediaPlayer != null) && other.mediaPlayer!!.isPlaying) {
                                    other.mediaPlayer!!.pause()
                                    findViewCached<LinearLayout>(R.id.ll_music_list).getChildAt(otherIndex)
                                        .findViewById<QMUIAlphaImageButton>(R.id.qib_play)
                                        .setImageResource(AppR.mipmap.ic_play1)
                                }
                            }
                        }
                        // Toggles this track between playing and paused and swaps the icon to
                        // match.
                        if ((item.mediaPlayer != null) && item.mediaPlayer!!.isPlaying) {
                            item.mediaPlayer!!.pause()
                            musicView.findViewById<QMUIAlphaImageButton>(R.id.qib_play)
                                .setImageResource(AppR.mipmap.ic_play1)
                        } else {
                            item.mediaPlayer?.start()
                            musicView.findViewById<QMUIAlphaImageButton>(R.id.qib_play)
                                .setImageResource(AppR.mipmap.ic_pause1)
                        }
                    }
                })
            val seekVolume = musicView.findViewById<SeekBar>(R.id.sb_volume)
            seekVolume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean,
                ) {
                    // Converts the 0–100 slider value to a factor, e.g. 80 becomes 0.8, which
                    // mergeSegment writes into the volume filter.
                    item.volume = progress / 100f
                    musicView.findViewById<TextView>(R.id.tv_volume_p1).text = "$progress%"
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
            findViewCached<LinearLayout>(R.id.ll_music_list).addView(musicView)
        }
        // The same rule as on delete: the save button shows only with two or more rows.
        findViewCached<QMUIAlphaTextView>(R.id.qib_save).visibility =
            if (findViewCached<LinearLayout>(R.id.ll_music_list).childCount < 2
            ) View.GONE else View.VISIBLE
    }

    private fun mergeAllSegments() {
        // Clears temp paths from any earlier run, then starts the chain at the first track.
        showLoading("合并中")
        tempPaths.clear()
        mergeSegment(0)
    }

    override fun getLayoutId(): Int {
        return AppR.layout.activity_merge
    }

    override fun initView() {
        val topBarLayout = findViewCached<QMUITopBarLayout>(R.id.topBar)
        topBarLayout.setTitle("音频拼接")
        topBarLayout.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) as? SwipeBackLayout)?.setEnableSwipeBack(false)
        bindListeners()
        showBanner(
            findViewCached<FrameLayout>(R.id.bannerView),
            findViewById<ViewGroup>(AppR.id.bannerView2)
        )
    }

    override fun onReady() {
        super.onReady()
        // Posting to the top bar runs the merge on the UI thread after the current frame's work.
        findViewCached<QMUITopBarLayout>(R.id.topBar).post { mergeAllSegments() }
    }

    /**
     * The cast is unchecked, so a wrong type parameter fails only where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findViewCached(id: Int): T {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        // A null lookup is cached as null but retried on the next call, because only null is
        // checked.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view as T
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops delivery to the current FFmpeg subscriber, so its callbacks no longer
        // reach this activity.
        if (subscriber != null) {
            subscriber!!.dispose()
        }
        // Each row's player is released.
        for (item in mergeList) item.mediaPlayer?.release()
    }

    override fun onPause() {
        super.onPause()
        // Pauses any playing preview when leaving the screen and resets its row icon through the
        // same index alignment.
        for ((index, item) in mergeList.withIndex()) {
            if ((item.mediaPlayer != null) && item.mediaPlayer!!.isPlaying) {
                item.mediaPlayer!!.pause()
                findViewCached<LinearLayout>(R.id.ll_music_list).getChildAt(index)
                    .findViewById<QMUIAlphaImageButton>(R.id.qib_play)
                    .setImageResource(AppR.mipmap.ic_play1)
            }
        }
    }
}
