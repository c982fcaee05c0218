/*
 * Plays an audio file passed in the launching intent, lets the user mark a range on the crop view
 * and play that range, and writes the range reversed to a new file with FFmpeg. CropView reports
 * the range through onUpdateTime into cropStart and cropEnd, in milliseconds. The seek bar, the
 * progress handler, the save check and the FFmpeg command all read those two values. A background
 * executor ticks every 50 ms and posts to a main-thread Handler, which moves the seek bar and
 * rewinds at cropEnd. The save button checks the range length and asks for storage permission
 * before calling showAd, while the reversal itself starts only from onReady.
 */
package com.music.bdaiyi.editor.activity

import android.Manifest
import android.annotation.SuppressLint
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import com.music.bdaiyi.editor.App
import com.music.bdaiyi.editor.R.id
import com.music.bdaiyi.editor.ad.AdActivity
import com.music.bdaiyi.editor.entity.MediaModel
import com.music.bdaiyi.editor.entity.PickerMediaResult
import com.music.bdaiyi.editor.util.FileUtils
import com.music.bdaiyi.editor.util.MediaQuery
import com.music.bdaiyi.editor.util.PermissionHelper
import com.music.bdaiyi.editor.view.CropView1 as CropView
import com.music.bdaiyi.editor.view.PickerMediaContract
import com.ngaijg.qnjleh.niiis.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.qmuiteam.qmui.widget.QMUITopBarLayout

import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber

import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

@SuppressLint("SetTextI18n")
class InvertedActivity : AdActivity(), CropView.Listener {

    /**
     * One player serves the whole screen: initPlayer resets and reloads it for each picked file,
     * and onDestroy releases it.
     */
    private val mediaPlayer: MediaPlayer = MediaPlayer()
    /**
     * Set from the "Model" extra in initView, then replaced by a picker result; every player load
     * and the FFmpeg input read its path.
     */
    private lateinit var mMediaModel: MediaModel

    /**
     * Created only by stopProgressTimer(false) and dropped by any stop, so it is null whenever no
     * progress timer exists.
     */
    private var executor: ScheduledThreadPoolExecutor? = null
    private var ffmpegSubscriber: RxFFmpegSubscriber? = null
    /**
     * True from the first play tap until onDestroy; pausing does not clear it, so the timer keeps
     * ticking and later taps do not schedule a second one.
     */
    private var running: Boolean = false
    /**
     * True while the user drags the seek bar, so the progress handler leaves the bar alone instead
     * of pulling the thumb back.
     */
    private var tracking: Boolean = false

    /**
     * Guards the one-time UI setup in onPrepared; cleared when a different file is picked so the
     * new duration is shown.
     */
    private var prepared: Boolean = false
    private var savedPosition: Int = 0
    /**
     * Selected range in milliseconds of the player's timeline; cropEnd is set to the full duration
     * once the player is prepared.
     */
    private var cropStart: Int = 0
    private var cropEnd: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_inverted
    }

    override fun initView() {
        findViewById<QMUITopBarLayout>(id.topBar).apply {
            setTitle("倒放")
            addLeftBackImageButton().setOnClickListener { finish() }
        }
        // Without a model the screen closes, and the return keeps the lateinit mMediaModel from
        // being read uninitialized in initPlayer.
        val model: MediaModel? = intent.getParcelableExtra("Model")
        if (model == null) {
            finish()
            return
        }
        this.mMediaModel = model
        initPlayer()
        ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) as? SwipeBackLayout)?.setEnableSwipeBack(false)
        // Posting runs refreshView later on the main thread, once the crop view is attached,
        // rather than during initView.
        findViewById<CropView>(id.cropView).post { findViewById<CropView>(id.cropView).refreshView() }
        val mediaLauncher =
            registerForActivityResult(
                PickerMediaContract()
            ) { result: PickerMediaResult ->
                if (result.isPicker()) {
                    // resultData[0] requires at least one item whenever isPicker() is true; any
                    // further items are ignored.
                    val mediaModel = result.resultData[0]
                    // Picking the file that is already loaded does nothing, so the player, its
                    // position and the current range stay as they are.
                    if (this.mMediaModel.path != mediaModel.path) {
                        this.mMediaModel = mediaModel
                        prepared = false
                        initPlayer()
                    }
                }
            }
        // The listener only launches the picker; the result arrives in the callback registered
        // above.
        findViewById<LinearLayout>(id.ll_pick_audio).setOnClickListener(AudioPickClickListener(mediaLauncher))
        showBanner(
            findViewById<FrameLayout>(id.bannerView1),
            findViewById<ViewGroup>(R.id.bannerView2)
        )
    }

    /**
     * Reversal starts here, not in the save click; posting to the top bar runs it after the
     * current main-thread work.
     */
    override fun onReady() {
        super.onReady()
        findViewById<QMUITopBarLayout>(id.topBar).post {
            reverseAudio()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing true leaves executor null instead of creating a replacement, so nothing keeps
        // ticking after the screen is gone.
        stopProgressTimer(true)
        // Drops ticks already queued by the executor, so the handler never reads the player after
        // it is released below.
        progressHandler.removeCallbacksAndMessages(null)
        mediaPlayer.release()
        // Disposing stops FFmpeg callbacks from reaching a destroyed activity; the safe call
        // covers a screen that never started the reversal.
        ffmpegSubscriber?.dispose()
    }

    override fun onPause() {
        // The position is kept whether or not playback was running, and onResume seeks back to it.
        savedPosition = mediaPlayer.getCurrentPosition()
        if (mediaPlayer.isPlaying()) {
            findViewById<QMUIAlphaImageButton>(id.ib_play).setImageResource(R.mipmap.ic_play)
            mediaPlayer.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mediaPlayer.seekTo(savedPosition)
    }

    /**
     * Loads mMediaModel into the player and wires the play button, seek bar and save button; it
     * runs again for every newly picked file, which replaces these listeners.
     */
    private fun initPlayer() {
        // reset() lets the same player be reused when another file is picked. prepare() then loads
        // it synchronously; a file the player cannot open is told and leaves the screen open.
        this.mediaPlayer.reset()
        try {
            this.mediaPlayer.setDataSource(this.mMediaModel.path)
            this.mediaPlayer.setLooping(false)
            this.mediaPlayer.prepare()
        } catch (e: Exception) {
            // A failed load only shows the tip; the listeners below are still installed.
            showErrorTip(findViewById<QMUITopBarLayout>(id.topBar), "音频有误或已被处理过！")
        }
        this.mediaPlayer.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {

            override fun onPrepared(mediaPlayer: MediaPlayer) {
                if (!prepared) {
                    val selectDuration: String?
                    selectDuration = MediaQuery.formatDurationHms(mediaPlayer.getDuration())
                    findViewById<TextView>(id.tv_crop).setText("已选：" + selectDuration)
                    findViewById<TextView>(id.tv_play).setText("播放：00:00:00")
                    findViewById<TextView>(id.tv_all).setText("全部：" + selectDuration)
                    findViewById<TextView>(id.tv_time1).setText("00:00:00")
                    findViewById<TextView>(id.tv_time2).setText(selectDuration)
                    // The bar starts out spanning the whole file; onUpdateTime later narrows its
                    // max to cropEnd - cropStart.
                    findViewById<SeekBar>(id.sb_music).setMax(mediaPlayer.getDuration())
                    findViewById<SeekBar>(id.sb_music).setProgress(0)
                    // Passing the duration to the crop view makes it report ranges through
                    // onUpdateTime on this activity.
                    findViewById<CropView>(id.cropView).setListener(mediaPlayer.getDuration(), this@InvertedActivity)
                    // With cropStart at 0, the whole file is selected (for example 180000 ms for
                    // three minutes) until the crop view reports a range.
                    cropEnd = mediaPlayer.getDuration()
                    prepared = true
                }
            }
        })
        this.mediaPlayer.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {

            override fun onCompletion(mediaPlayer: MediaPlayer) {
                // Only the icon is reset; rewinding to cropStart is left to the progress handler,
                // which sees position >= cropEnd.
                findViewById<QMUIAlphaImageButton>(id.ib_play).setImageResource(R.mipmap.ic_play)
            }
        })

        findViewById<TextView>(id.tv_title).text = this.mMediaModel.name
        findViewById<QMUIAlphaImageButton>(id.ib_play)
            .setOnClickListener {
                if (mediaPlayer.isPlaying()) {
                    findViewById<QMUIAlphaImageButton>(id.ib_play).setImageResource(R.mipmap.ic_play)
                    mediaPlayer.pause()
                } else {
                    findViewById<QMUIAlphaImageButton>(id.ib_play).setImageResource(R.mipmap.ic_pause)
                    mediaPlayer.start()
                    // Has an effect only on the first play; afterwards running is already true and
                    // the existing timer is reused.
                    startProgressTimer()
                }
            }

        findViewById<SeekBar>(id.sb_music).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            // tv_time1 shows the bar's own value, which is the offset from cropStart, not the
            // absolute position.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                findViewById<TextView>(id.tv_time1).setText(MediaQuery.formatDurationHms(progress))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                tracking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                tracking = false
                // The bar is relative to the range, so cropStart 5000 with progress 2000 seeks to
                // 7000 ms.
                mediaPlayer.seekTo(cropStart + findViewById<SeekBar>(id.sb_music).progress)
            }
        })
        findViewById<QMUIAlphaTextView>(id.tv_save).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                // Ranges under one second are refused: 5000 to 5800 gives 800, which only shows
                // the warning.
                if ((cropEnd - cropStart) < 1000) {
                    showWarningTip(
                        findViewById<QMUITopBarLayout>(id.topBar),
                        "裁剪时长最短1秒钟"
                    )
                } else {
                    PermissionHelper.requestPermissions(this@InvertedActivity, object : PermissionHelper.PermissionCallback {

                        override fun onGranted() {
                            // Granting only calls showAd; the FFmpeg run itself is started from
                            // onReady.
                            showAd()
                        }
                    }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                }
            }
        })
    }

    private fun reverseAudio() {
        showLoading("处理中")
        // The output is always an .mp3 in the app's music directory, and onFinish hands this same
        // path to scanMediaFile.
        val output = App.getInstance().musicDirectory + "/" + FileUtils.defaultFileName() + ".mp3"
        val commands = RxFFmpegCommandList()
        // Only the selected range is read: -ss and -t before -i take it, in seconds, from the input.
        commands.append("-ss")
        // Milliseconds become seconds: cropStart 2500 and cropEnd 12000 give -ss 2.5 and -t 9.5.
        commands.append((cropStart / 1000.0).toString())
        commands.append("-t")
        commands.append(((cropEnd - cropStart) / 1000.0).toString())
        commands.append("-i")
        commands.append(this.mMediaModel.path)
        // 视频倒放 + 音频倒放
        // 使用 -vf (video filter) 和 -af (audio filter) 一起处理
        commands.append("-vf")
        commands.append("reverse")
        commands.append("-af")
        commands.append("areverse")
        commands.append("-preset")
        commands.append("superfast")
        commands.append(output)
        Log.d("TAG", "cmd: $commands")
        // Kept in a field so onDestroy can dispose it.
        ffmpegSubscriber =
            object : RxFFmpegSubscriber() {

                override fun onCancel() {
                    println("Crop-onCancel")
                }

                override fun onError(message: String) {
                    // On failure the loading view closes and the screen stays open with the tip,
                    // while success closes the screen in onFinish.
                    hideLoading()
                    showErrorTip(
                        findViewById<QMUITopBarLayout>(id.topBar),
                        "音频有误或已被处理过！"
                    )
                }

                override fun onFinish() {
                    hideLoading()
                    MediaQuery.scanMediaFile(mContext, output)
                    Toast.makeText(this@InvertedActivity, "已保存", Toast.LENGTH_SHORT).show()
                    finish()
                }

                override fun onProgress(progress: Int, progressTime: Long) {
                    println("Crop-progress: $progress")
                }
            }
        // All result handling happens in the subscriber above; this line only subscribes it to the
        // command's stream.
        RxFFmpegInvoke.getInstance().runCommandRxJava(commands.build()).subscribe(ffmpegSubscriber)
    }

    /**
     * Runs on the main looper, so ticks sent from the executor's thread can update views and query
     * the player here.
     */
    private val progressHandler: Handler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            // While the user drags, ticks are skipped so the thumb follows the finger.
            if (tracking) {
                return
            }
            val position = mediaPlayer.getCurrentPosition()
            // When playback is paused before cropEnd, neither branch runs and the display holds
            // still.
            if (mediaPlayer.isPlaying() && position < cropEnd) {
                findViewById<TextView>(id.tv_play).text = "播放：" + MediaQuery.formatDurationHms(position)
                // Position 7000 with cropStart 5000 sets progress 2000, matching the
                // range-relative bar.
                findViewById<SeekBar>(id.sb_music).setProgress(position - cropStart)
            } else if (position >= cropEnd) {
                // Reached past cropEnd, playing or completed. A pause before it keeps its
                // position. Playback is rewound to cropStart and the UI is reset.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause()
                }
                mediaPlayer.seekTo(cropStart)
                findViewById<QMUIAlphaImageButton>(id.ib_play).setImageResource(R.mipmap.ic_play)
                findViewById<TextView>(id.tv_play).text = "播放：" + MediaQuery.formatDurationHms(cropStart)
                findViewById<SeekBar>(id.sb_music).setProgress(0)
            }
        }
    }

    private fun startProgressTimer() {
        if (!running) {
            running = true
            stopProgressTimer(false)
            // running is set before the call because stopProgressTimer only acts while running is
            // true, and that is what creates the fresh executor; without it, executor stays null
            // and the !! below throws. The call clears it, so it is set again for onDestroy's stop.
            running = true
            executor!!.scheduleAtFixedRate(object : Runnable {

                override fun run() {
                    progressHandler.sendEmptyMessage(0)
                }
            }, 0, 50, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Does nothing unless running is true. With shutdownNow true it only shuts the executor down
     * and leaves it null; with false it also puts a new two-thread executor in place for
     * startProgressTimer.
     */
    private fun stopProgressTimer(shutdownNow: Boolean) {
        if (running) {
            running = false
            try {
                executor?.shutdown()
                executor = null
                // The finally block still runs after this return, but its check skips creating an
                // executor.
                if (shutdownNow) {
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (!shutdownNow) {
                    // Creating it in finally means a replacement exists even if shutdown threw.
                    executor = ScheduledThreadPoolExecutor(2)
                }
            }
        }
    }

    /**
     * CropView callback with the range in ms. Moving the start seeks the player there, while
     * moving the end only changes where the handler stops playback.
     */
    override fun onUpdateTime(start: Int, end: Int) {
        if (cropStart != start) {
            cropStart = start
            mediaPlayer.seekTo(cropStart)
        }
        if (cropEnd != end) {
            cropEnd = end
        }
        // For example, start 2000 and end 12000 show a 10000 ms length and give the seek bar a max
        // of 10000.
        findViewById<TextView>(id.tv_time2).setText(MediaQuery.formatDurationHms(cropEnd - cropStart))
        // Copies the text just set on tv_time2, so both views show the same length.
        findViewById<TextView>(id.tv_crop).setText("已选：" + findViewById<TextView>(id.tv_time2).getText())
        findViewById<TextView>(id.tv_play).setText("播放：" + MediaQuery.formatDurationHms(cropStart))
        findViewById<SeekBar>(id.sb_music).setMax(cropEnd - cropStart)
    }
}
