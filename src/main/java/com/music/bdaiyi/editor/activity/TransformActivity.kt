/*
 * Lets the user trim an audio file and convert it to another format with FFmpeg. initView reads
 * the MediaModel passed by start, and prepareMediaPlayer loads it into one reused MediaPlayer and
 * wires up the play button, seek bar and format grid; the picker can swap in a different file. The
 * trim window, startTime to endTime in milliseconds, comes from the crop view through
 * onUpdateTime. The seek bar works as an offset into that window, and while audio plays a 50 ms
 * executor drives progressHandler. Saving checks the format and length, asks for storage
 * permission and shows an ad, and onReady then runs startTransform, which builds the ffmpeg
 * arguments and closes the screen on success.
 */
package com.music.bdaiyi.editor.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.chad.library.adapter.base.BaseQuickAdapter
import com.music.bdaiyi.editor.App
import com.music.bdaiyi.editor.ad.AdActivity
import com.music.bdaiyi.editor.adapter.TransformTypeAdapter
import com.music.bdaiyi.editor.entity.MediaModel
import com.music.bdaiyi.editor.entity.PickerMediaResult
import com.music.bdaiyi.editor.entity.TransformTypeModel
import com.music.bdaiyi.editor.util.FileUtils
import com.music.bdaiyi.editor.util.MediaQuery
import com.music.bdaiyi.editor.util.PermissionHelper
import com.music.bdaiyi.editor.view.CropView1 as CropView
import com.music.bdaiyi.editor.view.PickerMediaContract
import com.ngaijg.qnjleh.niiis.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.qmuiteam.qmui.widget.QMUITopBarLayout

import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber

import org.jetbrains.anko.startActivity

import java.util.Locale
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Implements CropView.Listener, so moves of the crop handles reach onUpdateTime once setListener
 * has been called with the file's duration.
 */
@SuppressLint("SetTextI18n")
class TransformActivity : AdActivity(), CropView.Listener {
    companion object {

        /**
         * A null context is ignored. The model travels under the "Model" key that initView reads
         * back.
         */
        fun start(context: Context?, model: MediaModel) {
            if (context == null) return
            context.startActivity<TransformActivity>("Model" to model)
        }
    }

    /**
     * One player serves every picked file: prepareMediaPlayer resets and reloads it, and onDestroy
     * releases it.
     */
    private val player = MediaPlayer()
    /**
     * Set from the intent in initView and replaced when the picker returns a different path;
     * playback setup and the ffmpeg arguments both read it.
     */
    private lateinit var mediaModel: MediaModel
    /**
     * Reassigned from the checked item of each new adapter, so picking another file resets the
     * chosen format.
     */
    private lateinit var transformType: TransformTypeModel

    /**
     * True while the 50 ms timer is scheduled; both timer methods check it, so a start or stop is
     * never done twice in a row.
     */
    private var timerRunning = false
    /**
     * Set while the user drags the seek bar, so progressHandler does not move the thumb under the
     * finger.
     */
    private var seeking = false
    private var pausePosition = 0
    /**
     * Bounds of the trim window in milliseconds of the source; startTime is absolute, and seek bar
     * progress is counted from it.
     */
    private var startTime = 0
    private var endTime = 0

    /**
     * Replaced on each start, and on each stop with isClear false; left null after onDestroy.
     */
    private var scheduler: ScheduledThreadPoolExecutor? = null
    /**
     * Cleared when a new file is picked, so the prepared listener rebuilds the labels and the trim
     * for that file.
     */
    private var cropReady: Boolean = false

    /**
     * Kept so that onDestroy can dispose of a conversion that is still running.
     */
    private var subscriber: RxFFmpegSubscriber? = null

    /**
     * Runs on the main looper, and the scheduler posts to it every 50 ms. SeekBar progress is an
     * offset from startTime, so reaching endTime or stopping rewinds to startTime, resets
     * progress to 0 and stops the timer until play is pressed again.
     */
    private val progressHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (seeking) return
            val position = player.currentPosition
            if (!player.isPlaying || position >= endTime) {
                if (player.isPlaying) {
                    player.pause()
                }
                player.seekTo(startTime)
                findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_play)
                findViewById<TextView>(R.id.tv_play).text = "播放：${MediaQuery.formatDurationHms(startTime)}"
                findViewById<SeekBar>(R.id.sb_music).progress = 0
                stopProgressTimer(false)
            } else {
                findViewById<TextView>(R.id.tv_play).text = "播放：${MediaQuery.formatDurationHms(position)}"
                findViewById<SeekBar>(R.id.sb_music).progress = position - startTime
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_transform
    }

    override fun initView() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("格式转换")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
            .setOnClickListener { finish() }
        findViewById<CropView>(R.id.crop_view).setCropMusicResource(R.mipmap.ic_crop_video)
        // Deferred through post, so refreshView runs from the view's message queue rather than
        // during initView.
        findViewById<CropView>(R.id.crop_view).post {
            findViewById<CropView>(R.id.crop_view).refreshView()
        }
        // Without a model there is nothing to play or convert, so the screen closes before any
        // player setup.
        val audio = intent.getParcelableExtra<MediaModel>("Model")
        if (audio == null) {
            finish()
            return
        }
        mediaModel = audio
        prepareMediaPlayer()
        val root = findViewById<View>(android.R.id.content) as? ViewGroup
        // 禁用滑动返回
        (root?.getChildAt(0) as? SwipeBackLayout)?.setEnableSwipeBack(false)
        findViewById<CropView>(R.id.crop_view).post {
            findViewById<CropView>(R.id.crop_view).refreshView()
        }
        // Only the first picked item is used; picking the same path again keeps the current
        // player, trim and format.
        val startForResult = registerForActivityResult(PickerMediaContract()) { result: PickerMediaResult ->
            if (result.isPicker) {
                val model = result.resultData[0]
                if (mediaModel.path != model.path) {
                    mediaModel = model
                    cropReady = false;
                    prepareMediaPlayer()
                }
            }
        }
        findViewById<LinearLayout>(R.id.ll_picker).setOnClickListener(AudioPickerClickListener(startForResult))
        showBanner(findViewById<FrameLayout>(R.id.bannerView), findViewById<ViewGroup>(R.id.bannerView2))
    }

    /**
     * Conversion starts here, not in the save click. It is posted to the top bar's queue, so it
     * runs after onReady returns.
     */
    override fun onReady() {
        super.onReady()
        findViewById<QMUITopBarLayout>(R.id.topBar).post { startTransform() }
    }

    /**
     * Clearing the timer with isClear true leaves no executor behind, and disposing the subscriber
     * stops its callbacks from reaching this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopProgressTimer(true)
        if(subscriber != null) subscriber!!.dispose()
        player.release()
    }

    override fun onPause() {
        if (player.isPlaying) {
            findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_play)
            stopProgressTimer(false)
            player.pause()
        }
        // Recorded playing or paused, so onResume seeks back to where the user left off.
        pausePosition = player.currentPosition
        super.onPause()
    }

    /**
     * Only restores the position; playback stays paused until the play button is pressed.
     */
    override fun onResume() {
        super.onResume()
        player.seekTo(pausePosition)
    }

    /**
     * Called for the first file and for each new pick; every call re-registers the listeners and
     * builds a fresh format adapter on the same views.
     */
    private fun prepareMediaPlayer() {
        player.reset()
        player.setDataSource(mediaModel.path)
        player.isLooping = false
        player.prepare()
        player.setOnPreparedListener {
            // Runs the UI and trim setup once per file, and the trim starts as the whole file.
            if(!cropReady) {
                val formatValue = MediaQuery.formatDurationHms(it.duration)
                findViewById<TextView>(R.id.tv_crop).text = "已选：$formatValue"
                findViewById<TextView>(R.id.tv_play).text = "播放：00:00:00"
                findViewById<TextView>(R.id.tv_all).text = "全部：$formatValue"
                findViewById<TextView>(R.id.tv_time1).text = "00:00:00"
                findViewById<TextView>(R.id.tv_time2).text = formatValue
                findViewById<SeekBar>(R.id.sb_music).max = it.duration
                findViewById<SeekBar>(R.id.sb_music).progress = 0
                findViewById<CropView>(R.id.crop_view).setListener(it.duration, this)
                startTime = 0
                endTime = it.duration
                cropReady = true
            }
        }
        // Only resets the icon. On its next tick the timer sees that the player has stopped and
        // rewinds to startTime.
        player.setOnCompletionListener {
            findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_play)
        }
        findViewById<TextView>(R.id.tv_title).text = mediaModel.name
        // Toggles playback, starting the progress timer with it and stopping the timer on pause.
        findViewById<QMUIAlphaImageButton>(R.id.qib_play).setOnClickListener {
            if (player.isPlaying) {
                findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_play)
                stopProgressTimer(false)
                player.pause()
            } else {
                findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_pause)
                player.start()
                startProgressTimer()
            }
        }
        findViewById<SeekBar>(R.id.sb_music).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Progress is an offset into the trim window, so tv_time1 shows the time since
            // startTime, not the absolute position.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                findViewById<TextView>(R.id.tv_time1).text = MediaQuery.formatDurationHms(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                seeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                seeking = false
                // Turns the offset back into an absolute time: startTime 30000 with progress 12000
                // seeks to 42000.
                player.seekTo(startTime + findViewById<SeekBar>(R.id.sb_music).progress)
            }

        })
        // 创建转换类型适配器
        val adapter = TransformTypeAdapter()
        transformType = adapter.checkedItem
        // transformType changes only when setCheckedPosition returns true.
        adapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            if (adapter.setCheckedPosition(position)) {
                transformType = adapter.getItem(position)
            }
        }
        // 配置创建好的转换类型适配器
        findViewById<RecyclerView>(R.id.recycler_transform).layoutManager = GridLayoutManager(this, 3)
        (findViewById<RecyclerView>(R.id.recycler_transform).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        findViewById<RecyclerView>(R.id.recycler_transform).adapter = adapter
        findViewById<QMUIAlphaImageButton>(R.id.qib_save).setOnClickListener {
            // Refused when the path already ends with the chosen type, ignoring case: a.MP3 with
            // type mp3 shows the warning. A null type passes this check.
            if (transformType.type == null || !mediaModel.path.endsWith(transformType.type!!, true)) {
                // The trim must last at least 1000 ms: startTime 2000 with endTime 2800 gives 800
                // and is refused.
                if (endTime - startTime < 1000) {
                    showWarningTip(findViewById<QMUITopBarLayout>(R.id.topBar), "裁剪时长最短1秒钟")
                } else {
                    // Only onGranted is overridden; it shows the ad, and conversion waits for
                    // onReady.
                    PermissionHelper.requestPermissions(this, object : PermissionHelper.PermissionCallback {
                        override fun onGranted() {
                            showAd()
                        }
                    }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                }
            } else {
                showWarningTip(findViewById<QMUITopBarLayout>(R.id.topBar), "未改变格式，无需转换")
            }
        }
    }

    private fun startTransform() {
        showLoading("转换中")
        // The output goes to the app's music directory under a default name, with the lowercased
        // type as its extension.
        val fileName = "${App.getInstance().musicDirectory}/${FileUtils.defaultFileName()}.${transformType.type?.lowercase(Locale.CHINA)}"
        // 开始转换
        val cmdList = RxFFmpegCommandList()
        cmdList.append("-i")
        cmdList.append(mediaModel.path)
        // -ss and -t get whole seconds because integer division truncates: startTime 2500 with
        // endTime 7900 gives -ss 2 and -t 5.
        cmdList.append("-ss")
        cmdList.append((startTime / 1000).toString())
        cmdList.append("-t")
        cmdList.append(((endTime - startTime) / 1000).toString())
        // The type's cmd is split on single spaces into separate arguments; a null cmd adds none,
        // leaving only the trim and the output name.
        transformType.cmd?.split(" ")?.forEach { cmdList.append(it) }
        cmdList.append(fileName)
        // 转换回调
        subscriber = object : RxFFmpegSubscriber() {

            // On success the new file is scanned into the media store, a toast confirms the save
            // and the screen closes.
            override fun onFinish() {
                println("Transform-onFinish")
                hideLoading()
                MediaQuery.scanMediaFile(this@TransformActivity, fileName)
                Toast.makeText(this@TransformActivity, "已保存", Toast.LENGTH_SHORT).show()
                finish()
            }

            override fun onProgress(progress: Int, progressTime: Long) {
                println("Transform-progress: $progress")
            }

            override fun onCancel() {
                println("Transform-onCancel")
            }

            // On failure the loading view is hidden and the screen stays open, so the user can
            // change the settings and save again.
            override fun onError(message: String?) {
                hideLoading()
                showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "音频有误或已被处理过！")
            }

        }
        // Runs the built argument list through RxFFmpeg and sends the results to the stored
        // subscriber.
        RxFFmpegInvoke.getInstance().runCommandRxJava(cmdList.build()).subscribe(subscriber)
    }

    /**
     * Called by the crop view with new bounds in ms. A moved start makes the player seek there,
     * while a moved end only narrows the window. With start 10000 and end 40000, the seek bar max
     * becomes 30000.
     */
    override fun onUpdateTime(start: Int, end: Int) {
        if(startTime != start) {
            startTime = start
            player.seekTo(start)
        }
        if(endTime != end) {
            endTime = end
        }
        findViewById<TextView>(R.id.tv_time2).text = MediaQuery.formatDurationHms(this.endTime - this.startTime)
        // Reuses the length text just written to tv_time2.
        findViewById<TextView>(R.id.tv_crop).text = "已选：${findViewById<TextView>(R.id.tv_time2).text}"
        findViewById<TextView>(R.id.tv_play).text = "播放：${MediaQuery.formatDurationHms(this.startTime)}"
        findViewById<SeekBar>(R.id.sb_music).max = this.endTime - this.startTime
    }

    private fun startProgressTimer() {
        if(!timerRunning) {
            timerRunning = true
            // timerRunning is set first because stopProgressTimer returns early otherwise. With
            // isClear = false it shuts down any old executor and creates the fresh one the !!
            // below needs. It clears timerRunning, so it is set again for the timer now running.
            stopProgressTimer(isClear = false)
            timerRunning = true
            // Ticks run on the executor thread and only post message 0, so every view update
            // happens in progressHandler on the main thread. The first tick fires at once.
            scheduler!!.scheduleAtFixedRate({
                progressHandler.sendEmptyMessage(0)
            }, 0, 50, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Returns at once unless timerRunning is set. Otherwise ticks already posted are dropped, and
     * with isClear false a new two-thread executor is set in finally even if shutdown throws; with
     * true, scheduler stays null.
     */
    private fun stopProgressTimer(isClear: Boolean) {
        if(!timerRunning) return
        timerRunning = false
        progressHandler.removeMessages(0)
        try {
            if (scheduler != null) {
                scheduler!!.shutdown()
                scheduler = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if(!isClear) scheduler = ScheduledThreadPoolExecutor(2)
        }
    }

}
