/*
 * Drives a music player screen built on the shared MusicUtils instance, with play controls, a seek
 * bar, a sleep-timer panel and a playlist panel. initView wires the listeners, then initMusic
 * registers this activity as the MusicUtils listener. Once storage permission is present, it loads
 * audio on a background thread and sets up the panels on the UI thread. While a track plays, a
 * scheduled executor posts to progressHandler every 50 ms, which copies the player position into
 * the time label and seek bar. MusicUtils calls back through onPrepared, onTrackChanged and
 * onSleepTimerFinished, and onDestroy stops the timer and playback and detaches the listener.
 */
package com.music.bdaiyi.editor.activity

import android.Manifest
import android.graphics.Color
import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import com.music.bdaiyi.editor.R
import com.music.bdaiyi.editor.ad.AdActivity
import com.music.bdaiyi.editor.adapter.PlayMusicAdapter
import com.music.bdaiyi.editor.entity.MediaModel
import com.music.bdaiyi.editor.util.MediaQuery
import com.music.bdaiyi.editor.util.MusicUtils
import com.music.bdaiyi.editor.util.PermissionHelper
import com.music.bdaiyi.editor.util.ShareUtils
import com.permission.core.PermissionChecker
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.layout.QMUIConstraintLayout
import com.qmuiteam.qmui.layout.QMUILinearLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

import java.util.ArrayList
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.concurrent.thread

class MusicActivity : AdActivity(), MusicUtils.PlayerListener {
    private lateinit var musicUtils: MusicUtils
    /**
     * Guards startTimer and stopTimer, so a second start does not schedule a second repeating task
     * and a stop while idle does nothing.
     */
    private var timerRunning = false
    /**
     * Null until the first startTimer; stopTimer(false) replaces it with a fresh two-thread
     * executor, while stopTimer(true) leaves it null.
     */
    private var timerExecutor: ScheduledThreadPoolExecutor? = null
    /**
     * True from touching the seek bar until releasing it; progress ticks are skipped meanwhile so
     * the thumb stays where the finger put it.
     */
    private var seeking = false
    private lateinit var playListAdapter: PlayMusicAdapter
    // Updates the current time and the seek bar while playing
    private val progressHandler = object : Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so it may touch views even though the messages are sent from an
        // executor thread; while not playing each tick changes nothing.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (musicUtils.isPlaying && !seeking) {
                val progress = musicUtils.currentPosition
                val currentTime = findViewById<TextView>(R.id.tv_time_current)
                currentTime.text = MediaQuery.formatDuration(progress)
                val seekBar = findViewById<SeekBar>(R.id.seeb_bar_music)
                seekBar.progress = progress
            }
        }
    }

    /**
     * Maps play modes 1 to 4 to their icons, e.g. mode 3 shows ic_music_play_type3; any other
     * value leaves the current icon as it is.
     */
    private fun updatePlayTypeIcon() {
        val playType = musicUtils.playMode
        val playTypeButton = findViewById<QMUIAlphaImageButton>(R.id.btn_music_play_type)
        when (playType) {
            1 -> playTypeButton.setImageResource(R.mipmap.ic_music_play_type1)
            2 -> playTypeButton.setImageResource(R.mipmap.ic_music_play_type2)
            3 -> playTypeButton.setImageResource(R.mipmap.ic_music_play_type3)
            4 -> playTypeButton.setImageResource(R.mipmap.ic_music_play_type4)
        }
    }

    /**
     * 播放列表没有数据时的空View
     */
    private fun createEmptyView(): TextView{
        val emptyView = TextView(this)
        emptyView.width = ViewGroup.LayoutParams.MATCH_PARENT
        emptyView.height = ViewGroup.LayoutParams.MATCH_PARENT
        emptyView.gravity = Gravity.CENTER
        emptyView.text = "暂无音乐"
        emptyView.textSize = 20f
        emptyView.setTextColor(Color.GRAY)
        emptyView.typeface = Typeface.DEFAULT_BOLD
        return emptyView
    }

    private fun setupListeners() {
        // Each tap advances MusicUtils to its next mode first, so the icon is drawn from the new
        // value.
        findViewById<QMUIAlphaImageButton>(R.id.btn_music_play_type).setOnClickListener {
            musicUtils.nextPlayMode()
            updatePlayTypeIcon()
        }

        findViewById<QMUIAlphaImageButton>(R.id.btn_music_clock).setOnClickListener {
            findViewById<QMUIConstraintLayout>(R.id.qcl_music_clock).visibility = View.VISIBLE
        }

        // Play/Pause Button
        findViewById<QMUIAlphaImageButton>(R.id.btn_music_play).setOnClickListener { togglePlayPause() }

        // Share Button
        findViewById<QMUIAlphaImageButton>(R.id.btn_music_share).setOnClickListener {
            // shareCurrentMusic runs only from onGranted, so sharing waits for the permission
            // result.
            PermissionHelper.requestPermissions(this, object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    shareCurrentMusic()
                }
            }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        }

        findViewById<QMUIAlphaImageButton>(R.id.btn_music_list).setOnClickListener {
            findViewById<QMUILinearLayout>(R.id.qll_music_list).visibility = View.VISIBLE
        }

        // Seek Bar Interaction
        findViewById<SeekBar>(R.id.seeb_bar_music).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {

            // Only drags update the label here; changes made by progressHandler already set the
            // label themselves.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (seeking) {
                    val currentTime = findViewById<TextView>(R.id.tv_time_current)
                    currentTime.text = MediaQuery.formatDuration(seekBar.progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                seeking = true
            }

            // The flag is cleared before seeking so the next timer tick follows the player again
            // from the new position.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                seeking = false
                musicUtils.seekTo(seekBar.progress)
            }
        })

        // Tapping the background closes any open panel
        findViewById<ImageView>(R.id.iv_music_bg).setOnClickListener {
            // Each panel is checked on its own, so one tap closes both when both are open.
            if(findViewById<QMUILinearLayout>(R.id.qll_music_list).visibility == View.VISIBLE){
                findViewById<QMUILinearLayout>(R.id.qll_music_list).visibility = View.GONE
            }
            if(findViewById<QMUIConstraintLayout>(R.id.qcl_music_clock).visibility == View.VISIBLE) {
                findViewById<QMUIConstraintLayout>(R.id.qcl_music_clock).visibility = View.GONE
            }
        }
    }

    private fun setupClockSeekBar() {
        val rangeSeekBar = findViewById<RangeSeekBar>(R.id.range_seek_bar_clock)
        rangeSeekBar.setOnRangeChangedListener(object: OnRangeChangedListener{
            override fun onRangeChanged(view: RangeSeekBar, min: Float, max: Float, fromUser: Boolean) {
                // Values above 60 are split into hours and minutes, e.g. 90 gives 1 hour 30
                // minutes and 120 gives just 2 hours; exactly 60 takes the else branch and shows
                // 60 minutes.
                if (min > 60) {
                    val hours = min.toInt() / 60  // 计算小时
                    val remainingMinutes = min.toInt() % 60  // 计算剩余的分钟
                    if (remainingMinutes == 0) {
                        // 不显示剩余分钟
                        findViewById<RangeSeekBar>(R.id.range_seek_bar_clock).leftSeekBar.setIndicatorText("${hours}小时")
                    } else {
                        // 显示小时和剩余分钟
                        findViewById<RangeSeekBar>(R.id.range_seek_bar_clock).leftSeekBar.setIndicatorText("${hours}小时${remainingMinutes}分钟")
                    }
                } else {
                    // min 不超过 60 分钟时只显示分钟
                    findViewById<RangeSeekBar>(R.id.range_seek_bar_clock).leftSeekBar.setIndicatorText("${min.toInt()}分钟")
                }
            }

            override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {

            }

            // The sleep time is stored only when the drag ends, from the left thumb truncated to
            // an int, e.g. 45.7 becomes 45.
            override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {
                musicUtils.sleepMinutes = findViewById<RangeSeekBar>(R.id.range_seek_bar_clock).leftSeekBar.progress.toInt()
            }
        })
        // Restores the thumb to the minutes already held by MusicUtils, and the switch shows the
        // selected icon if its timer is already on.
        findViewById<RangeSeekBar>(R.id.range_seek_bar_clock).setProgress(musicUtils.sleepMinutes.toFloat())
        if(musicUtils.isTimerEnabled){
            findViewById<QMUIAlphaImageButton>(R.id.btn_music_clock_switch).setImageResource(R.mipmap.ic_music_clock_sel)
        }
        findViewById<QMUIAlphaImageButton>(R.id.btn_music_clock_switch).setOnClickListener {
            // The return value of toggleTimer is treated as the new enabled state: true shows the
            // selected icon, false the normal one.
            if(musicUtils.toggleTimer()){
                findViewById<QMUIAlphaImageButton>(R.id.btn_music_clock_switch).setImageResource(R.mipmap.ic_music_clock_sel)
            }else{
                findViewById<QMUIAlphaImageButton>(R.id.btn_music_clock_switch).setImageResource(R.mipmap.ic_music_clock_nor)
            }
        }
    }

    private fun setupMusicList() {
        findViewById<TextView>(R.id.tv_music_list_title).text = musicUtils.getPlaylistName()

        val playList = musicUtils.getPlaylist()

        // 创建适配器
        playListAdapter = PlayMusicAdapter(playList)

        // 设置项点击事件
        playListAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The index is set before prepareCurrent so the tapped row is what plays, and
                // updateMusicInfo reads currentModel afterwards so the title matches it.
                musicUtils.setCurrentIndex(position)
                musicUtils.prepareCurrent()
                startTimer()
                findViewById<QMUIAlphaImageButton>(R.id.btn_music_play).setImageResource(R.mipmap.ic_music_pause)
                updateMusicInfo(musicUtils.currentModel)
                findViewById<QMUILinearLayout>(R.id.qll_music_list).visibility = View.GONE
            }
        })
        playListAdapter.setEmptyView(createEmptyView())
        findViewById<RecyclerView>(R.id.recycler_music).layoutManager = LinearLayoutManager(this)

        (findViewById<RecyclerView>(R.id.recycler_music).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        findViewById<RecyclerView>(R.id.recycler_music).adapter = playListAdapter
    }

    private fun prepareMedia(mediaPath: String?) {
        // A null or empty path falls back to the placeholder total and a max of 100, the same
        // values updateMusicInfo uses when there is no track.
        if (mediaPath == null || mediaPath.isEmpty()){
            findViewById<TextView>(R.id.tv_time_count).setText(R.string._00_00)
            findViewById<SeekBar>(R.id.seeb_bar_music).max = 100
            return
        }
        // A separate player is used here only to read the duration, apart from the one MusicUtils
        // plays with.
        val mediaPlayer = android.media.MediaPlayer()
        mediaPlayer.setDataSource(mediaPath)
        mediaPlayer.setOnPreparedListener { mediaPlayer ->
            findViewById<TextView>(R.id.tv_time_count).text = MediaQuery.formatDuration(mediaPlayer.duration)
            findViewById<SeekBar>(R.id.seeb_bar_music).max = mediaPlayer.duration
            // This player only reads the duration, so it is released once that is shown.
            mediaPlayer.release()
        }
        // prepare() blocks the calling thread, which here is the UI thread because loadMusicData
        // calls prepareMedia inside runOnUiThread.
        mediaPlayer.prepare()
    }

    private fun loadMusicData() {
        // Hides the permission prompt, which matters when this runs again after the user grants
        // access.
        findViewById<QMUIEmptyView>(R.id.empty_view).hide()
        showLoading("数据加载中")
        thread {
            MediaQuery.loadAudios(mActivity, object : MediaQuery.MediaListCallback{
                override fun onLoaded(audios: ArrayList<MediaModel>) {
                    // Everything that touches views is posted back to the UI thread, since the
                    // callback may arrive on the background thread.
                    runOnUiThread(Runnable {
                        hideLoading()
                        musicUtils.setPlaylist(audios)
                        val current = musicUtils.currentModel
                        updateMusicInfo(current)
                        prepareMedia(current?.path)
                        // MusicUtils comes from getInstance, so a track may already be playing
                        // when the screen opens; the pause icon and progress timer are then
                        // restored.
                        if(musicUtils.isPlaying){
                            findViewById<QMUIAlphaImageButton>(R.id.btn_music_play).setImageResource(R.mipmap.ic_music_pause)
                            startTimer()
                        }
                        // 20 dp converted to pixels is applied to both panels.
                        val cornerRadius = QMUIDisplayHelper.dp2px(this@MusicActivity, 20)
                        findViewById<QMUIConstraintLayout>(R.id.qcl_music_clock).radius = cornerRadius
                        setupClockSeekBar()
                        findViewById<QMUILinearLayout>(R.id.qll_music_list).radius = cornerRadius
                        setupMusicList()
                    })
                }
            })
        }
    }

    private fun initMusic() {
        musicUtils = MusicUtils.getInstance()
        musicUtils.setListener(this)
        // Runs the listener set in setupListeners, so the playlist panel opens as soon as the
        // screen starts.
        findViewById<QMUIAlphaImageButton>(R.id.btn_music_list).performClick()
        // Loading goes ahead if either permission is granted; only when both are missing does it
        // show a prompt and return. The prompt's button requests MANAGE_EXTERNAL_STORAGE and loads
        // on grant.
        if(!PermissionChecker.isGranted(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)&&!PermissionChecker.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            findViewById<QMUIEmptyView>(R.id.empty_view).show(false, "未授予储存权限，无法获取本地音频", "","去授权", View.OnClickListener {
                PermissionHelper.requestPermissions(this, object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        loadMusicData()
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            })
            return
        }
        loadMusicData()
    }

    private fun togglePlayPause() {
        if (musicUtils.isPlaying) {
            findViewById<QMUIAlphaImageButton>(R.id.btn_music_play).setImageResource(R.mipmap.ic_music_play)
            musicUtils.stopPlayback()
        } else {
            // The pause icon is set only when prepareCurrent returns true, so a failed prepare
            // leaves the play icon showing.
            if (musicUtils.prepareCurrent()) {
                findViewById<QMUIAlphaImageButton>(R.id.btn_music_play).setImageResource(R.mipmap.ic_music_pause)
            }
        }
    }

    private fun shareCurrentMusic() {
        musicUtils.currentModel?.let { ShareUtils.shareAudio(this, it.path!!) }
    }

    private fun updateMusicInfo(model: MediaModel?) {
        // No current track: the title, times, seek bar and background go back to their defaults,
        // and seeking is disabled.
        if (model == null){
            findViewById<TextView>(R.id.tv_music_title).setText(R.string.app_name)
            findViewById<TextView>(R.id.tv_time_current).setText(R.string._00_00)
            findViewById<TextView>(R.id.tv_time_count).setText(R.string._00_00)
            findViewById<SeekBar>(R.id.seeb_bar_music).isEnabled = false
            findViewById<SeekBar>(R.id.seeb_bar_music).progress = 0
            findViewById<SeekBar>(R.id.seeb_bar_music).max = 100
            findViewById<ImageView>(R.id.iv_music_bg).setImageResource(R.mipmap.ic_tomato_clock_bg)
            return
        }
        // The seek bar max and total time are not set here; they come from onPrepared or
        // prepareMedia.
        findViewById<TextView>(R.id.tv_music_title).text = model.name
        findViewById<TextView>(R.id.tv_time_current).setText(R.string._00_00)
        findViewById<SeekBar>(R.id.seeb_bar_music).progress = 0
        updatePlayTypeIcon()
    }

    // Timer Management
    private fun startTimer() {
        // Trace from the stopped state: the flag becomes true, stopTimer(false) sees it, shuts
        // down any old executor, clears the flag and builds a new executor. The flag is set again
        // and the task is scheduled with no delay every 50 ms. A call while already running
        // returns at once.
        if (!timerRunning) {
            timerRunning = true
            stopTimer(false)
            // stopTimer clears the flag, so mark the timer as running again
            timerRunning = true
            timerExecutor!!.scheduleAtFixedRate({ progressHandler.sendEmptyMessage(0) },
                0,
                50, TimeUnit.MILLISECONDS
            )
        }
    }

    /**
     * A failed shutdown is only printed; the finally block still decides whether a fresh executor
     * is left for the next start.
     */
    private fun stopTimer(isClear: Boolean) {
        if (timerRunning) {
            timerRunning = false
            try {
                timerExecutor?.shutdown()
                timerExecutor = null
            } catch (e: Exception) {
                e.printStackTrace()
            }finally {
                if(!isClear){
                    // Only a stop that does not clear leaves a fresh executor behind for the next
                    // startTimer. onDestroy passes true so none is created.
                    timerExecutor = ScheduledThreadPoolExecutor( 2)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_music
    }

    override fun initView() {
        // The top bar's back button closes the screen directly, without the panel checks done in
        // doOnBackPressed.
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // The listeners come first, so initMusic's click on the list button opens the list.
        // initMusic assigns musicUtils, which the listeners read only once clicked.
        setupListeners()
        initMusic()
    }

    override fun isAdEnabled(): Boolean {
        return false
    }

    /**
     * Called when the sleep timer ends; it resets the play icon and the clock switch to their off
     * images.
     */
    override fun onSleepTimerFinished() {
        findViewById<QMUIAlphaImageButton>(R.id.btn_music_play).setImageResource(R.mipmap.ic_music_play)
        findViewById<QMUIAlphaImageButton>(R.id.btn_music_clock_switch).setImageResource(R.mipmap.ic_music_clock_nor)
    }

    /**
     * Resets the title and progress for the new track; its duration arrives later through
     * onPrepared.
     */
    override fun onTrackChanged(model: MediaModel) {
        updateMusicInfo(model)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing true leaves no executor behind, and clearListener stops the shared MusicUtils
        // from calling into this finished activity.
        stopTimer(true)
        musicUtils.stopPlayback()
        musicUtils.clearListener()
    }

    override fun onPrepared(mp: MediaPlayer) {
        // MediaPlayer reports the duration in milliseconds, which becomes the seek bar max.
        // Progress restarts at 0, and startTimer returns at once if the timer is already running.
        val duration = mp.duration
        findViewById<SeekBar>(R.id.seeb_bar_music).max = duration
        findViewById<TextView>(R.id.tv_time_count).text = MediaQuery.formatDuration(duration)
        findViewById<SeekBar>(R.id.seeb_bar_music).progress = 0
        startTimer()
    }

    override fun doOnBackPressed() {
        // Back closes the playlist first, then the clock panel, and falls through to the default
        // handling only when neither is open.
        if(findViewById<QMUILinearLayout>(R.id.qll_music_list).visibility == View.VISIBLE){
            findViewById<QMUILinearLayout>(R.id.qll_music_list).visibility = View.GONE
        }else if(findViewById<QMUIConstraintLayout>(R.id.qcl_music_clock).visibility == View.VISIBLE){
            findViewById<QMUIConstraintLayout>(R.id.qcl_music_clock).visibility = View.GONE
        }else{
            super.doOnBackPressed()
        }
    }
}
