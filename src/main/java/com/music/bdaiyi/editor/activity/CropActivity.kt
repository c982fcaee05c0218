/*
 * Loads one media file into a MediaPlayer, lets the user mark a range on the crop view, previews
 * that range and exports it with ffmpeg. The crop view reports the range through onUpdateTime into
 * startTime and endTime in ms, and the play button, seek bar and 50 ms ticker all work within it.
 * Saving checks for at least one second and asks for storage permission, then goes through showAd
 * to onReady and save. Subclasses change only the title, layout, picker type and ffmpeg options.
 */
package com.music.bdaiyi.editor.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.music.bdaiyi.editor.App
import com.music.bdaiyi.editor.ad.AdActivity
import com.music.bdaiyi.editor.adapter.AdjustAdapter
import com.music.bdaiyi.editor.entity.MediaModel
import com.music.bdaiyi.editor.entity.PickerMediaParameter
import com.music.bdaiyi.editor.entity.PickerMediaResult
import com.music.bdaiyi.editor.util.FileUtils
import com.music.bdaiyi.editor.util.MediaQuery
import com.music.bdaiyi.editor.util.PermissionHelper
import com.music.bdaiyi.editor.view.CropView1 as CropView
import com.music.bdaiyi.editor.view.PickerMediaContract
import com.ngaijg.qnjleh.niiis.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout

import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber

import org.jetbrains.anko.startActivity

import java.util.Locale

/**
 * Plays the file and saves the range chosen on the crop view as a new MP3 in the music directory.
 * Adjust, Audio and Speed are this screen with their own title, picker or ffmpeg options.
 */
@SuppressLint("SetTextI18n")
open class CropActivity : AdActivity(), CropView.Listener {
    companion object {

        /**
         * A null context is ignored. The model travels under the "Model" key that initView reads
         * back.
         */
        fun start(context: Context?, model: MediaModel) {
            if (context == null) return
            context.startActivity<CropActivity>("Model" to model)
        }
    }

    /**
     * One player for the screen's whole life; preparePlayer resets and reloads it for each new
     * file, and onDestroy releases it.
     */
    private val player = MediaPlayer()
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var mediaModel: MediaModel
    /**
     * True while the user drags the seek bar, so the ticker stops overwriting the bar and the play
     * time under the finger.
     */
    private var seeking = false
    /**
     * Chosen range in ms of the source, as the crop view last reported it; endTime also ends
     * playback in the ticker.
     */
    private var startTime = 0
    private var endTime = 0
    private var subscriber: RxFFmpegSubscriber? = null

    /**
     * Every 50 ms while playing; reaching endTime rewinds to startTime.
     */
    private val ticker: Runnable = object : Runnable {
        override fun run() {
            val position = player.currentPosition
            // Stops both on a pause made elsewhere and at the range end, rewinding to startTime;
            // with a range of 5000 to 9000 it stops once the position reaches 9000.
            if (!player.isPlaying || position >= endTime) {
                stopPlaying()
                return
            }
            if (!seeking) {
                findViewById<TextView>(R.id.tv_play).text = "播放：${MediaQuery.formatDurationHms(position)}"
                // The bar counts from the range start: at position 7000 with startTime 5000 it
                // shows 2000.
                findViewById<SeekBar>(R.id.sb_music).progress = position - startTime
            }
            // Reposts itself; removeCallbacks in the play toggle, onPause, preparePlayer and
            // onDestroy breaks the loop.
            handler.postDelayed(this, 50)
        }
    }

    protected open val screenTitle = "音频裁剪"

    /**
     * Output options placed between the input and the output path.
     */
    protected open fun outputOptions(): List<String> = emptyList()

    protected open fun pickerParameter(): PickerMediaParameter = PickerMediaParameter().audio()

    override fun getLayoutId(): Int = R.layout.activity_crop

    /**
     * The single-choice list of Adjust and Speed, filled with the labels.
     */
    protected fun choiceList(labels: List<String>): AdjustAdapter {
        val adapter = AdjustAdapter(labels)
        // A tap only moves the check; outputOptions reads the checked row later, at save.
        adapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            adapter.setCheckedPosition(position)
        }
        val list = findViewById<RecyclerView>(R.id.recycler_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        return adapter
    }

    override fun initView() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle(screenTitle)
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        val cropView = findViewById<CropView>(R.id.crop_view)
        cropView.setCropMusicResource(R.mipmap.ic_crop_music2)
        cropView.setCropLeftResource(R.mipmap.ic_crop_slider_left2)
        cropView.setCropRightResource(R.mipmap.ic_crop_slider_right2)
        // Posted so refreshView runs after the crop view has been laid out.
        cropView.post { cropView.refreshView() }
        // Without a model the screen closes before the player or any listener is set up.
        val model = intent.getParcelableExtra<MediaModel>("Model")
        if (model == null) {
            finish()
            return
        }
        mediaModel = model
        preparePlayer()
        // Registered here, during setup, because an activity result launcher has to be registered
        // before the activity is started.
        val launcher = registerForActivityResult(PickerMediaContract()) { result: PickerMediaResult ->
            // Only the first picked item is used; the same file again changes nothing.
            if (result.isPicker && result.resultData[0].path != mediaModel.path) {
                mediaModel = result.resultData[0]
                preparePlayer()
            }
        }
        findViewById<View>(R.id.ll_picker).setOnClickListener { launcher.launch(pickerParameter()) }
        findViewById<QMUIAlphaImageButton>(R.id.qib_play).setOnClickListener {
            // The ticker runs only while playing; start does not seek, so playback resumes from
            // wherever the player stands.
            if (player.isPlaying) {
                player.pause()
                handler.removeCallbacks(ticker)
                findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_play)
            } else {
                player.start()
                findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_pause)
                handler.post(ticker)
            }
        }
        findViewById<SeekBar>(R.id.sb_music).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Shows the offset into the range, both for user drags and for ticker updates.
                findViewById<TextView>(R.id.tv_time1).text = MediaQuery.formatDurationHms(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                seeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                seeking = false
                // Progress is an offset into the chosen range.
                player.seekTo(startTime + seekBar.progress)
            }
        })
        findViewById<View>(R.id.tv_save).setOnClickListener {
            // Rejects ranges under 1000 ms; for example 3000 to 3800 gives 800 and only a warning.
            if (endTime - startTime < 1000) {
                showWarningTip(topBar, "裁剪时长最短1秒钟")
            } else {
                // save is reached only through onGranted, then showAd and onReady.
                PermissionHelper.requestPermissions(this, object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        showAd()
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            }
        }
        // Two banner containers; showBanner leaves them untouched when ads are off.
        showBanner(findViewById<FrameLayout>(R.id.bannerView), findViewById<ViewGroup>(R.id.bannerView2))
    }

    override fun onReady() {
        super.onReady()
        // Posted to the top bar's queue, so save runs on the main thread after the current
        // callback has returned rather than inside it.
        findViewById<QMUITopBarLayout>(R.id.topBar).post { save() }
    }

    override fun onPause() {
        // Pauses without rewinding, so coming back keeps the position; only the icon is reset to
        // play.
        if (player.isPlaying) {
            player.pause()
            handler.removeCallbacks(ticker)
            findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_play)
        }
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ticker, drops a running export's callbacks, then releases the player, which
        // cannot be used after release.
        handler.removeCallbacks(ticker)
        subscriber?.dispose()
        player.release()
    }

    /**
     * Loads the file; the range starts as the whole of it.
     */
    private fun preparePlayer() {
        handler.removeCallbacks(ticker)
        // reset returns the player to idle, the only state that accepts a new data source; prepare
        // blocks until the file is ready and may throw.
        player.reset()
        player.setDataSource(mediaModel.path)
        player.prepare()
        val duration = player.duration
        findViewById<TextView>(R.id.tv_title).text = mediaModel.name
        findViewById<TextView>(R.id.tv_all).text = "全部：${MediaQuery.formatDurationHms(duration)}"
        // The crop view gets the new duration and this screen as its listener, and onUpdateTime
        // receives the range it reports.
        findViewById<CropView>(R.id.crop_view).setListener(duration, this)
        startTime = 0
        onUpdateTime(0, duration)
        stopPlaying()
    }

    private fun stopPlaying() {
        if (player.isPlaying) player.pause()
        player.seekTo(startTime)
        findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_play)
        findViewById<TextView>(R.id.tv_play).text = "播放：${MediaQuery.formatDurationHms(startTime)}"
        findViewById<SeekBar>(R.id.sb_music).progress = 0
    }

    /**
     * CropView callback in ms. The SeekBar spans the chosen range.
     */
    override fun onUpdateTime(start: Int, end: Int) {
        // Seeks only when the start has moved, so dragging only the end handle does not disturb
        // playback.
        if (startTime != start) {
            startTime = start
            player.seekTo(start)
        }
        endTime = end
        findViewById<TextView>(R.id.tv_time2).text = MediaQuery.formatDurationHms(end - start)
        findViewById<TextView>(R.id.tv_crop).text = "已选：${MediaQuery.formatDurationHms(end - start)}"
        findViewById<TextView>(R.id.tv_play).text = "播放：${MediaQuery.formatDurationHms(start)}"
        // The bar spans the range length; for example 5000 to 65000 gives a max of 60000.
        findViewById<SeekBar>(R.id.sb_music).max = end - start
    }

    /**
     * Seeks and limits on the input, so the range is taken from the source whatever the options
     * do to its length.
     */
    private fun save() {
        showLoading("处理中")
        // A fresh name in the app's music directory; the .mp3 extension sets the output format.
        val output = "${App.getInstance().musicDirectory}/${FileUtils.defaultFileName()}.mp3"
        val commands = RxFFmpegCommandList()
        // Seconds with three decimals, and Locale.US keeps a dot as the decimal mark: startTime
        // 12345 gives -ss 12.345, and endTime 72345 then gives -t 60.000.
        commands.append("-ss").append(String.format(Locale.US, "%.3f", startTime / 1000.0))
        commands.append("-t").append(String.format(Locale.US, "%.3f", (endTime - startTime) / 1000.0))
        // -vn drops any picture stream, so a video source yields audio only.
        commands.append("-i").append(mediaModel.path).append("-vn")
        // Placed after -i and before the output path, so ffmpeg applies them to the output.
        outputOptions().forEach { commands.append(it) }
        commands.append(output)
        val ffmpegSubscriber = object : RxFFmpegSubscriber() {
            override fun onFinish() {
                hideLoading()
                MediaQuery.scanMediaFile(mContext, output)
                Toast.makeText(this@CropActivity, "已保存", Toast.LENGTH_SHORT).show()
                finish()
            }

            override fun onProgress(progress: Int, progressTime: Long) {
            }

            override fun onCancel() {
            }

            // Every failure shows the same fixed tip, and the screen stays open for another try.
            override fun onError(message: String?) {
                hideLoading()
                showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "音频有误或已被处理过！")
            }
        }
        subscriber = ffmpegSubscriber
        RxFFmpegInvoke.getInstance().runCommandRxJava(commands.build()).subscribe(ffmpegSubscriber)
    }
}
