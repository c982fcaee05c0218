/*
 * Runs the audio crop screen: the user picks an audio file, plays it within a selected range, and
 * saves that range as a new MP3 through FFmpeg. A picked file goes to setupPlayer, which prepares
 * the shared MediaPlayer and sets the default range to the whole file; the CropView then reports
 * range changes through onUpdateTime. While playing, a background executor posts a message every
 * 50 ms to the main-thread handler, which moves the seek bar and rewinds at the range end. The
 * toolbar buttons only record a mode and call showAd; initData later runs the action that matches
 * that mode, and cropping turns the millisecond range into FFmpeg -ss and -t arguments.
 */
package com.music.bdaiyi.editor.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import com.music.bdaiyi.editor.App
import com.music.bdaiyi.editor.R
import com.music.bdaiyi.editor.activity.MoreToolActivity
import com.music.bdaiyi.editor.activity.WorkActivity
import com.music.bdaiyi.editor.ad.AdFragment
import com.music.bdaiyi.editor.entity.MediaModel
import com.music.bdaiyi.editor.entity.PickerMediaParameter
import com.music.bdaiyi.editor.entity.PickerMediaResult
import com.music.bdaiyi.editor.util.FileUtils
import com.music.bdaiyi.editor.util.MediaQuery
import com.music.bdaiyi.editor.util.PermissionHelper
import com.music.bdaiyi.editor.view.CropView1 as CropView
import com.music.bdaiyi.editor.view.PickerMediaContract
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber
import org.jetbrains.anko.support.v4.startActivity
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * All times here are milliseconds from MediaPlayer, and the CropView listener interface is how the
 * crop handles feed startTime and endTime.
 */
@SuppressLint("SetTextI18n")
class CropFragment : AdFragment(),CropView.Listener{

    /**
     * One player serves every picked file: setupPlayer resets it before each new source, and
     * onDestroy releases it.
     */
    private val player= MediaPlayer()
    /**
     * True only while progress ticks are scheduled; stopProgressTimer does nothing when it is
     * false.
     */
    private var timerRunning = false
    /**
     * Stays null until the first stopProgressTimer(false) call creates it, which is why
     * startProgressTimer always calls that method first.
     */
    private var executor: ScheduledThreadPoolExecutor? = null
    //是否正在调整进度
    private var isSeeking: Boolean = false
    /**
     * Makes the prepared listener set up the labels and range once per picked file; the picker
     * callback clears it before each setupPlayer call.
     */
    private var isPrepared: Boolean = false
    private var pausePosition: Int = 0
    private lateinit var pickerAudio: ActivityResultLauncher<PickerMediaParameter>
    private var media: MediaModel? = null
    /**
     * -1 means no pending action, 0 import, 1 save, 2 works list, 3 more tools, as dispatched in
     * initData.
     */
    private var mode: Int=-1
    /**
     * Playback gain chosen by setVolumeFromProgress and applied to both channels.
     */
    private var volume=1.0f
    private var startTime=0//默认开始时间为0
    private var endTime=0//默认结束时间为全部时间
    /**
     * Kept so onDestroy can dispose of a crop that is still running.
     */
    private var cropSubscriber: RxFFmpegSubscriber? = null
    /**
     * Runs on the main looper so it can touch views, while the ticks it receives are sent from
     * executor threads.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // 不是自由进度条，进度条就会跟随播放进度
            if (isSeeking)
                return
            // 进度设置、更新
            val currentPosition = player.getCurrentPosition()
            // The seek bar shows the offset inside the range, e.g. startTime 10000 and position
            // 12500 give progress 2500.
            if(player.isPlaying&&currentPosition<endTime){
                requireView().findViewById<TextView>(R.id.tv_play).text="播放："+MediaQuery.formatDurationHms(currentPosition)
                requireView().findViewById<SeekBar>(R.id.sb_music).progress=currentPosition-startTime
            }else{
                // Reached at the range end or once playback has stopped; it rewinds to startTime
                // and resets the bar, so the next play starts at the range start.
                if (player.isPlaying) player.pause()
                stopProgressTimer(false)
                player.seekTo(startTime)
                requireView().findViewById<QMUIAlphaImageButton>(R.id.play).setImageResource(R.mipmap.icon_play_b)
                requireView().findViewById<TextView>(R.id.tv_play).text="播放："+MediaQuery.formatDurationHms(startTime)
                requireView().findViewById<SeekBar>(R.id.sb_music).progress=0
            }
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_crop
    }
    private fun setupPlayer(){
        player.reset()
        player.setDataSource(media?.path)
        player.isLooping = false
        // prepare() is synchronous, so the duration is known once it returns.
        player.prepare()
        player.setOnPreparedListener { // onPrepared
            if(!isPrepared){
                val durationText = MediaQuery.formatDurationHms(player.duration)
                requireView().findViewById<TextView>(R.id.tv_crop).text="已选："+durationText
                requireView().findViewById<TextView>(R.id.tv_play).text="播放：00:00:00"
                requireView().findViewById<TextView>(R.id.tv_all).text="全部："+durationText
                requireView().findViewById<TextView>(R.id.tv_time1).text="00:00:00"
                requireView().findViewById<TextView>(R.id.upDateTime).text="00:00:00"
                requireView().findViewById<TextView>(R.id.tv_time2).text=durationText
                requireView().findViewById<SeekBar>(R.id.sb_music).max=player.duration
                requireView().findViewById<SeekBar>(R.id.sb_music).progress=0
                // The crop view gets the full duration as the span its handles can cover.
                requireView().findViewById<CropView>(R.id.crop_view).setListener(player.duration,this@CropFragment)
                startTime=0
                // By default the range is the whole file.
                endTime=player.duration
                isPrepared=true
            }
        }
        player.setOnCompletionListener {
            requireView().findViewById<QMUIAlphaImageButton>(R.id.play).setImageResource(R.mipmap.icon_play_b)
        }
        requireView().findViewById<TextView>(R.id.tv_title).text= media?.name
        requireView().findViewById<SeekBar>(R.id.sb_music).setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener{
            override fun onStartTrackingTouch(bar: SeekBar) {
                isSeeking=true
            }
            override fun onStopTrackingTouch(bar: SeekBar) {
                isSeeking=false
                // Progress is relative to the range, so startTime is added back, e.g. progress
                // 3000 with startTime 8000 seeks to 11000.
                player.seekTo(requireView().findViewById<SeekBar>(R.id.sb_music).progress+startTime)
            }
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                // tv_time1 shows the offset inside the range, not the absolute position.
                requireView().findViewById<TextView>(R.id.tv_time1).text = MediaQuery.formatDurationHms(progress)
            }
        })
        requireView().findViewById<QMUIAlphaImageButton>(R.id.backward).setOnClickListener {
            if(startTime>0){
                // Clamped at zero, e.g. a start of 3000 moves to 0 rather than -2000.
                startTime=maxOf(0,startTime-5000)
                player.seekTo(startTime)
                requireView().findViewById<TextView>(R.id.upDateTime).text = MediaQuery.formatDurationHms(startTime)
            }else{
                Toast.makeText(requireActivity(),"已到开始时间",Toast.LENGTH_SHORT).show()
            }
        }
        Log.d("89757", "initMusic: "+player.duration.toLong())
        requireView().findViewById<QMUIAlphaImageButton>(R.id.forward).setOnClickListener{
            // Moves the start 5 s later only while more than 5 s remain before the end handle.
            if(startTime<endTime-5000){
                startTime+=5000
                player.seekTo(startTime)
                requireView().findViewById<TextView>(R.id.upDateTime).text = MediaQuery.formatDurationHms(startTime)
            }else{
                Toast.makeText(requireActivity(),"已到结束时间",Toast.LENGTH_SHORT).show()
            }
        }
        requireView().findViewById<SeekBar>(R.id.sb_volume).setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                setVolumeFromProgress(progress)
                player.setVolume(volume, volume)
                // Shows the multiplier, e.g. progress 5 gives "1.5x".
                requireView().findViewById<TextView>(R.id.num).text = volume.toString() + "x"
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) { }
            override fun onStopTrackingTouch(seekBar: SeekBar?) { }
        })
    }
    private fun cropAudio(){
        showLoading("裁剪中")
        // The output file goes in the app's music directory under a generated name with an .mp3
        // extension.
        val outPath = App.getInstance().musicDirectory + "/" + FileUtils.defaultFileName() + ".mp3"
        val commandList = RxFFmpegCommandList()//裁剪
        commandList.append("-i").append(media?.path)
        // Integer division drops the milliseconds, e.g. startTime 12750 gives -ss 12, and a length
        // of 17650 gives -t 17.
        commandList.append("-ss").append((startTime / 1000).toString())
        commandList.append("-t").append(((endTime - startTime) / 1000).toString())
        commandList.append(outPath)
        cropSubscriber = object : RxFFmpegSubscriber() {
            override fun onFinish() {
                hideLoading()
                // The new file is scanned so media queries can find it.
                MediaQuery.scanMediaFile(context, outPath)
                Toast.makeText(requireActivity(),"已保存",Toast.LENGTH_SHORT).show()
            }
            override fun onCancel() {
                println("Crop-onCancel")
            }
            override fun onProgress(progress: Int, progressTime: Long) {
                println("Crop-progress: $progress")
            }
            override fun onError(message: String) {
                hideLoading()
                showNormalTip(requireView().findViewById(R.id.topBar), "音频有误或已被处理过！")
            }
        }
        RxFFmpegInvoke.getInstance().runCommandRxJava(commandList.build()).subscribe(cropSubscriber!!)
    }
    override fun initView(){
        // If the content root is a SwipeBackLayout, its swipe-back gesture is turned off for this
        // screen.
        val content=activity.findViewById<View>(android.R.id.content)
        if (content is ViewGroup && content.getChildAt(0) is SwipeBackLayout) {
            (content.getChildAt(0) as SwipeBackLayout).setEnableSwipeBack(false)
        }
        // Deferred with post so that refreshView runs after the crop view is attached and laid
        // out.
        requireView().findViewById<CropView>(R.id.crop_view).post(object : Runnable {
            override fun run() {
                requireView().findViewById<CropView>(R.id.crop_view).refreshView()
            }
        })
        pickerAudio=this@CropFragment.registerForActivityResult(PickerMediaContract(), object : ActivityResultCallback<PickerMediaResult> {
            override fun onActivityResult(result: PickerMediaResult) {
                if(result.isPicker){
                    // Only the first selected item is used; clearing isPrepared lets the prepared
                    // listener reset the range for the new file.
                    media= result.resultData.get(0)
                    isPrepared=false
                    setupPlayer()
                }
            }
        })
        requireView().findViewById<LinearLayout>(R.id.add_audio).setOnClickListener{
            pickerAudio.launch(PickerMediaParameter().audio())
        }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.import_audio).setOnClickListener{
            // Each toolbar button only stores its mode and shows the ad; the matching action runs
            // in initData.
            mode=0
            showAd()
        }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.save).setOnClickListener{
            mode=1
            showAd()
        }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.work).setOnClickListener{
            mode=2
            showAd()
        }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.more_tool).setOnClickListener{
            mode=3
            showAd()
        }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.play).setOnClickListener{
            if(media==null){
                Toast.makeText(requireActivity(),"还未添加音频",Toast.LENGTH_SHORT).show()
            }else{
                // The play icon, the player state and the progress timer are switched together so
                // the handler stays in step with playback.
                if (player.isPlaying) {
                    requireView().findViewById<QMUIAlphaImageButton>(R.id.play).setImageResource(R.mipmap.icon_play_b)
                    player.pause()
                    stopProgressTimer(false)
                } else {
                    requireView().findViewById<QMUIAlphaImageButton>(R.id.play).setImageResource(R.mipmap.icon_pause_b)
                    player.start()
                    startProgressTimer()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing true stops the timer without creating a replacement executor.
        stopProgressTimer(true)
        player.release()
        if (cropSubscriber != null) {
            cropSubscriber!!.dispose()
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onPause() {
        // Saved playing or paused, so onResume seeks back to where the user left off.
        pausePosition=player.currentPosition
        if (player.isPlaying) {
            requireView().findViewById<QMUIAlphaImageButton>(R.id.play).setImageResource(R.mipmap.icon_play_b)
            player.pause()
            stopProgressTimer(false)
        }
        super.onPause()
    }
    override fun onResume() {
        super.onResume()
        // Restores the position saved in onPause, whether or not playback was running then.
        player.seekTo(pausePosition)
    }

    override fun onUpdateTime(start: Int, end: Int) {
        // The player seeks only when the start handle moved, so dragging just the end handle
        // leaves the playback position alone.
        if(startTime!=start){
            startTime=start
            player.seekTo(start)
        }
        if(endTime!=end){
             endTime=end
        }
        // The label shows the range length, e.g. start 5000 and end 65000 format a span of 60000
        // ms.
        requireView().findViewById<TextView>(R.id.tv_time2).text=MediaQuery.formatDurationHms(endTime -startTime)
        requireView().findViewById<TextView>(R.id.tv_crop).text="已选："+requireView().findViewById<TextView>(R.id.tv_time2).text
        requireView().findViewById<TextView>(R.id.tv_play).text="播放："+MediaQuery.formatDurationHms(startTime)
        // The seek bar range becomes the range length, which matches the relative progress used by
        // the handler.
        requireView().findViewById<SeekBar>(R.id.sb_music).max= endTime -startTime
    }
    override fun initData() {
        super.initData()
        // Dispatches on the mode last set by a toolbar button; -1 does nothing.
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).post(Runnable {
            //延迟加载
            when (mode) {
                -1 -> {}
                0 -> pickerAudio.launch(PickerMediaParameter().audio())
                1 -> {
                    if(media==null){
                        showNormalTip(requireView().findViewById(R.id.topBar), "还未添加音频")
                    }else{
                        // The check uses milliseconds while FFmpeg receives whole seconds, so a
                        // 1999 ms range is passed as -t 1.
                        if(endTime-startTime<1000){
                            showWarningTip(requireView().findViewById(R.id.topBar), "裁剪时长最短1秒钟")
                        }else{
                            // The crop starts only from the permission helper's onGranted
                            // callback.
                            PermissionHelper.requestPermissions(this@CropFragment, object : PermissionHelper.PermissionCallback {
                                override fun onGranted() {
                                    cropAudio()
                                }
                            }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                        }
                    }
                }
                2 -> startActivity<WorkActivity>()
                3 -> startActivity<MoreToolActivity>()
            }
        })
    }
    private fun startProgressTimer() {
        // The flag is set before the stop call so stopProgressTimer runs its body and creates a
        // fresh executor.
        if (!timerRunning) {
            timerRunning = true
            stopProgressTimer(false)
            // stopProgressTimer cleared the flag while creating the new executor
            timerRunning = true
            // The first tick fires at once and then one every 50 ms; the task only posts a
            // message, so all view work stays on the main thread.
            executor!!.scheduleAtFixedRate({ handler.sendEmptyMessage(0) }, 0L, 50L, TimeUnit.MILLISECONDS)
        }
    }
    /**
     * With destroyed false, the old executor is shut down and a new one is prepared for the next
     * start; with true, no executor is left.
     */
    private fun stopProgressTimer(destroyed: Boolean) {
        if (timerRunning) {
            timerRunning = false
            // Ticks already queued would still seek back and touch the views.
            handler.removeMessages(0)
            try {
                executor?.shutdown()
                executor = null
                // The return inside try still runs the finally block, which skips creating an
                // executor in the destroyed case.
                if (destroyed) return
            } catch (e: Exception) {
                e.printStackTrace()
                if (destroyed) return
            } finally {
                if (!destroyed) {
                    // A shut-down executor cannot take new tasks, so a new two-thread pool is made
                    // ready for the next startProgressTimer call.
                    executor = ScheduledThreadPoolExecutor(2)
                }
            }
        }
    }

    /**
     * Maps the 0–10 volume slider to a gain from 0.1 to 4.0, with 4 giving 1.0; any other progress
     * value leaves volume unchanged.
     */
    fun setVolumeFromProgress(progress: Int) {
        when (progress) {
            0 -> volume = 0.1f
            1 -> volume = 0.2f
            2 -> volume = 0.5f
            3 -> volume = 0.75f
            4 -> volume = 1.0f
            5 -> volume = 1.5f
            6 -> volume = 2.0f
            7 -> volume = 2.5f
            8 -> volume = 3.0f
            9 -> volume = 3.5f
            10 -> volume = 4.0f
        }
    }
}
