/*
 * Plays one audio file inside a crop range and turns its speech into text. Once ready, it looks up
 * a stored ToTextRecordModel by file path to restore text or a pending task, or else starts
 * recognition: small files go through startRecognition with the JSON result read in h, larger ones
 * are uploaded and sent to Tencent Cloud ASR as a signed CreateRecTask, later polled with
 * DescribeTaskStatus. Record status is 0 or 1 while processing, 2 with text, 3 on failure, saved
 * after each outcome. signRequest must precede each cloud request. A 50 ms timer drives a
 * main-thread handler that keeps playback within startTime and endTime.
 */
package com.music.bdaiyi.editor.activity

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import com.music.bdaiyi.editor.App
import com.music.bdaiyi.editor.R.id
import com.music.bdaiyi.editor.util.PrefsHelper
import com.music.bdaiyi.editor.util.DataProvider
import com.music.bdaiyi.editor.util.MediaQuery
import com.music.bdaiyi.editor.util.HttpInitializer
import com.music.bdaiyi.editor.cloud.OssUploader
import com.music.bdaiyi.editor.cloud.UploadCallback
import com.music.bdaiyi.editor.ad.AdActivity
import com.music.bdaiyi.editor.entity.MediaModel
import com.music.bdaiyi.editor.entity.ToTextModel
import com.music.bdaiyi.editor.entity.ToTextQueryBackModel
import com.music.bdaiyi.editor.entity.ToTextRecordModel
import com.music.bdaiyi.editor.entity.ToTextRequestBackModel
import com.music.bdaiyi.editor.view.CropView1 as CropView
import com.music.bdaiyi.editor.view.PickerMediaContract
import com.ngaijg.qnjleh.niiis.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.rxjava.rxlife.h_2

import d.d.b.a.d.d_2
import d.d.b.a.d.e_2

import io.reactivex.observers.DisposableObserver

import i.f.i.s

import io.microshow.rxffmpeg.RxFFmpegSubscriber

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

import org.jetbrains.anko.internals.AnkoInternals
import org.litepal.LitePal

@SuppressLint("SetTextI18n")
class TextActivity : AdActivity(), CropView.Listener, e_2 {

    /**
     * Playback position in milliseconds taken in onPause and sought back to in onResume; it is
     * still 0 on the first resume.
     */
    private var savedPosition: Int = 0
    /**
     * Lets the prepared listener fill labels and the crop range once per file; the picker result
     * clears it before a new file is loaded.
     */
    private var isPrepared: Boolean = false
    /**
     * True while the 50 ms tick is scheduled; startProgressTimer and stopProgressTimer both test
     * it first.
     */
    private var timerRunning: Boolean = false
    private var timerExecutor: ScheduledThreadPoolExecutor? = null
    /**
     * Set while the user drags the seek bar, so the handler's ticks do not move the thumb under
     * the finger.
     */
    private var isSeeking: Boolean = false
    /**
     * Crop range bounds in player milliseconds, set by onUpdateTime; endTime starts at the full
     * duration once prepared, and seek bar values are offsets from startTime.
     */
    private var startTime: Int = 0
    private var endTime: Int = 0
    private lateinit var mediaModel: MediaModel
    private lateinit var recordModel: ToTextRecordModel
    private var recognizeDisposable: RxFFmpegSubscriber? = null
    private val appId = "YOUR_APP_ID"
    private val secretId = "YOUR_SECRET_ID"
    private val secretKey = "YOUR_SECRET_KEY"

    companion object {
        /**
         * A null context does nothing. The model is passed under the key "Model", which initView
         * reads back.
         */
        fun start(context: Context?, model: MediaModel) {
            context?.let {
                AnkoInternals.internalStartActivity(context, TextActivity::class.java, arrayOf("Model" to model))
            }
        }
    }

    /**
     * Picks the recognition path from size and duration: under 100 MiB (104857600) and under 2
     * hours goes to startRecognition, up to 512 MiB and up to 5 hours is uploaded first, anything
     * else gets a limit dialog.
     */
    private fun validateAndStart() {
        showLoading("")
        // Hours come from dividing the duration by 1000, 60 and 60, so 10,800,000 gives 3.0: a 50
        // MiB file of that length fails this test and passes the next, which leads to uploadMedia.
        if (mediaModel.sizeV < 104857600 && (mediaModel.durationV / 1000 / 60 / 60f) < 2) {
            startRecognition()
        } else if (mediaModel.sizeV <= 536870912 && (mediaModel.durationV / 1000 / 60 / 60f) <= 5) {
            uploadMedia()
        } else {
            hideLoading()
            val builder = QMUIDialog.MessageDialogBuilder(mActivity)
            builder.setMessage("请选择时长不能长于5小时且文件大小不超过512MB的音频文件")
            // 确定
            builder.addAction("确定", TimeLimitDismissListener)
            builder.show()
        }
    }

    object TimeLimitDismissListener : QMUIDialogAction.ActionListener {
        override fun onClick(dlg: QMUIDialog, index: Int) {
            dlg.dismiss()
        }
    }

    private fun uploadMedia() {
        // 上传音频文件
        val ossUploader = OssUploader.getInstance()
        ossUploader.uploadFile(mediaModel.path, object : UploadCallback {
            override fun onSuccess(uploadUrl: String) {
                // The URL is stored before signRequest, whose Distinguish payload embeds
                // recordModel.url and must match the Url field createRecognitionTask sends.
                recordModel.url = uploadUrl
                recordModel.saveOrUpdate("id=?", recordModel.id.toString())

                // signRequest runs first because it sets the timestamp and authorization that
                // createRecognitionTask reads.
                signRequest("Distinguish")
                createRecognitionTask()
            }

            override fun onFailure() {
                hideLoading()

                val builder = QMUIDialog.MessageDialogBuilder(mActivity)
                builder.setMessage("文件上传失败了！")
                // 确定
                builder.addAction("确定", UploadFailDismissListener)
                builder.show()
            }
        })
    }

    object UploadFailDismissListener : QMUIDialogAction.ActionListener {
        override fun onClick(dlg: QMUIDialog, index: Int) {
            dlg.dismiss()
        }
    }

    /**
     * Written by signRequest and read by createRecognitionTask and queryRecognitionTask; each
     * request needs a fresh call so the signature covers its own payload and time.
     */
    private var timestamp = ""
    private var authorization = ""

    /**
     * Builds a TC3-HMAC-SHA256 signature for one Tencent Cloud ASR call and leaves it in timestamp
     * and authorization. The type Distinguish signs a CreateRecTask body; any other value signs a
     * body holding only TaskId, as queryRecognitionTask sends.
     */
    private fun signRequest(type: String) {
        // 1. 拼接规范请求串
        val stringBuilder = StringBuilder()
        stringBuilder.append("{")
        // The signature covers a hash of this exact string, so the fields and values here must
        // stay the same as those the matching request method adds.
        when(type){
            "Distinguish"->{
                stringBuilder.append("\"EngineModelType\":\"16k_zh\",")
                stringBuilder.append("\"ChannelNum\":1,")
                stringBuilder.append("\"ResTextFormat\":0,")
                stringBuilder.append("\"SourceType\":0,")
                stringBuilder.append("\"Url\":\"")
                stringBuilder.append(recordModel.url)
                stringBuilder.append("\"")
            }
            else->{
                stringBuilder.append("\"TaskId\":")
                stringBuilder.append(recordModel.taskId)
            }
        }
        stringBuilder.append("}")

        val payload = stringBuilder.toString()

        // Canonical request: method POST, path /, an empty query string, the two headers, the list
        // of signed header names, then the SHA-256 of the payload.
        val canonicalRequest = "POST\n" +
                "/\n" +
                "\n" +
                "content-type:application/json; charset=utf-8\n" +
                "host:asr.tencentcloudapi.com\n" +
                "\n" +
                "content-type;host\n" +
                DataProvider.sha256(payload)

        Log.d("111111", "1. 拼接规范请求串\n$canonicalRequest")

        // 2. 拼接待签名字符串
        val currentTime = System.currentTimeMillis()
        // Seconds since the epoch; the same value goes out as X-TC-Timestamp, so the signed time
        // and the sent time agree.
        timestamp = (currentTime / 1000).toString()

        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")

        val date = dateFormat.format(Date())
        val service = "asr"

        val credentialScope = "$date/$service/tc3_request"
        val hashedCanonicalRequest = DataProvider.sha256(canonicalRequest)

        val stringToSign = "TC3-HMAC-SHA256\n" +
                "$timestamp\n" +
                "$credentialScope\n" +
                hashedCanonicalRequest

        Log.d("111111", "2. 拼接规范请求串\n$stringToSign")

        // 3. 计算签名
        val secretBytes = ("TC3$secretKey").toByteArray(charset = Charsets.UTF_8)
        val keyDate = DataProvider.hmacSha256(secretBytes, date)
        val keyService = DataProvider.hmacSha256(keyDate, service)
        val keySigning = DataProvider.hmacSha256(keyService, "tc3_request")

        val signature = DataProvider.toHex(DataProvider.hmacSha256(keySigning, stringToSign))
        Log.d("111111", "3. 计算签名")

        // 4. 拼接 Authorization
        authorization =
            "TC3-HMAC-SHA256 Credential=$secretId/$credentialScope, SignedHeaders=content-type;host, Signature=$signature"
        Log.d("111111", "4. 拼接 Authorization")
    }

    /**
     * Submits the uploaded file's URL as a CreateRecTask with the timestamp and Authorization from
     * signRequest, parses the reply into ToTextRequestBackModel and updates the record from it.
     */
    private fun createRecognitionTask() {
        s.p(HttpInitializer.getAsrUrl())
            .f("X-TC-Action", "CreateRecTask")
            .f("X-TC-Version", "2019-06-14")
            .f("X-TC-Timestamp", timestamp)
            .f("Authorization", authorization)
            .s("EngineModelType", "16k_zh")
            .s("ChannelNum", 1)
            .s("ResTextFormat", 0)
            .s("SourceType", 0)
            .s("Url", recordModel.url)
            .b(ToTextRequestBackModel::class.java)
            .`as`(h_2.c(this))
            .a(object :DisposableObserver<ToTextRequestBackModel>(){
                override fun onComplete() {
                    hideLoading()
                }

                // An error in the response body marks the record failed with status 3 and shows
                // its code and message; otherwise status 1 and the returned taskId are kept for
                // later polling.
                override fun onNext(toTextRequestBackModel: ToTextRequestBackModel) {
                    val response = toTextRequestBackModel.response
                    if (response.error != null  ){
                        recordModel.status = 3
                        val builder = QMUIDialog.MessageDialogBuilder(mActivity)
                        builder.setMessage(response.error.code + "：\n" + response.error.message)
                        // 确定
                        builder.addAction("确定", QueryErrorDismissListener)
                        builder.show()
                    }else{
                        val builder = QMUIDialog.MessageDialogBuilder(mActivity)
                        builder.setMessage("文件过大或时长过长，将在3小时内完成识别，请稍后查询！")
                        // 确定
                        builder.addAction("确定", SubmitSuccessDismissListener)
                        builder.show()

                        recordModel.status = 1
                        recordModel.taskId = response.data.taskId
                    }
                    // Saved on both branches, so a later restoreRecord for the same path sees
                    // status 1 with its taskId and polls instead of submitting again.
                    recordModel.saveOrUpdate("id=?", recordModel.id.toString())
                }

                // A transport or parse failure marks the record status 3; restoreRecord does not
                // resume status 3, so the file is not queried again from there.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    showErrorTip(findViewById<QMUITopBarLayout>(id.top_bar), "识别失败")
                    recordModel.status = 3
                    recordModel.saveOrUpdate("id=?", recordModel.id.toString())
                }
            })
    }

    object QueryErrorDismissListener : QMUIDialogAction.ActionListener {
        override fun onClick(dlg: QMUIDialog, index: Int) {
            dlg.dismiss()
        }
    }

    object SubmitSuccessDismissListener : QMUIDialogAction.ActionListener {
        override fun onClick(dlg: QMUIDialog, index: Int) {
            dlg.dismiss()
        }
    }

    /**
     * Polls the task saved in recordModel.taskId with DescribeTaskStatus, signed by the preceding
     * signRequest call, and copies the returned status and text into the record.
     */
    private fun queryRecognitionTask() {
        s.p(HttpInitializer.getAsrUrl())
            .f("X-TC-Action", "DescribeTaskStatus")
            .f("X-TC-Version", "2019-06-14")
            .f("X-TC-Timestamp", timestamp)
            .f("Authorization", authorization)
            .s("TaskId", recordModel.taskId)
            .b(ToTextQueryBackModel::class.java)
            .`as`(h_2.c(this))
            .a(object : DisposableObserver<ToTextQueryBackModel>(){
                override fun onComplete() {
                    hideLoading()
                }

                override fun onNext(toTextQueryBackModel: ToTextQueryBackModel) {
                    val response = toTextQueryBackModel.response
                    if (response.error != null  ){
                        recordModel.status = 3
                        val builder = QMUIDialog.MessageDialogBuilder(mActivity)
                        builder.setMessage(response.error.code + "：\n" + response.error.message)
                        // 确定
                        builder.addAction("确定", QueryStatusErrorDismissListener)
                        builder.show()
                    }else{
                        // The server status replaces the record's: 0 or 1 shows a still-processing
                        // dialog, 2 puts the result into et_content, 3 shows the server's
                        // errorMsg, and any other value is only saved.
                        recordModel.status = response.data.status
                        // 处理中
                        if (recordModel.status == 0 || recordModel.status == 1) {
                            val builder = QMUIDialog.MessageDialogBuilder(mActivity)
                            builder.setMessage("文件过大或时长过长，正在后台识别，将在3小时内完成识别，请稍后查询！")
                            // 确定
                            builder.addAction("确定", ProcessingDismissListener)
                            builder.show()
                        }else if (recordModel.status == 2){
                            // 识别成功
                            recordModel.text = response.data.result
                            findViewById<EditText>(id.et_content).setText(recordModel.text)
                        } else if (recordModel.status == 3) {
                            val builder = QMUIDialog.MessageDialogBuilder(mActivity)
                            builder.setMessage(response.data.errorMsg)
                            // 确定
                            builder.addAction("确定", RecognizeFailDismissListener)
                            builder.show()
                        }
                    }
                    recordModel.saveOrUpdate("id=?", recordModel.id.toString())
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    showErrorTip(findViewById<QMUITopBarLayout>(id.top_bar), "查询识别失败")
                    recordModel.status = 3
                    recordModel.saveOrUpdate("id=?", recordModel.id.toString())
                }
            })
    }

    object ProcessingDismissListener : QMUIDialogAction.ActionListener {
        override fun onClick(dlg: QMUIDialog, index: Int) {
            dlg.dismiss()
        }
    }

    object QueryStatusErrorDismissListener : QMUIDialogAction.ActionListener {
        override fun onClick(dlg: QMUIDialog, index: Int) {
            dlg.dismiss()
        }
    }

    object RecognizeFailDismissListener : QMUIDialogAction.ActionListener {
        override fun onClick(dlg: QMUIDialog, index: Int) {
            dlg.dismiss()
        }
    }

    private val mediaPlayer: MediaPlayer = MediaPlayer()//多媒体类
    /**
     * Runs on the main looper and receives ticks from the timer thread, since views can only be
     * changed there. Example: with startTime 10,000 and a playing position of 12,500, the seek bar
     * shows 2,500.
     */
    private val progressHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (isSeeking) {
                return
            }
            val currentPosition = mediaPlayer.currentPosition
            if (mediaPlayer.isPlaying && currentPosition < endTime) {
                findViewById<TextView>(id.tv_play).text =
                    "播放：${MediaQuery.formatDurationHms(currentPosition.toLong())}"
                findViewById<SeekBar>(id.sb_music).progress =
                    currentPosition - startTime
            } else if (currentPosition >= endTime) {
                // Past the range's end, playing or completed; a pause before it keeps its position.
                if (mediaPlayer.isPlaying) {
                    mediaPlayer.pause()
                }
                // Seeking back to startTime makes the next play begin at the start of the range.
                mediaPlayer.seekTo(startTime)
                findViewById<QMUIAlphaImageButton>(id.qib_chose_process).setImageResource(R.mipmap.ic_play)
                findViewById<TextView>(id.tv_play).text =
                    "播放：${MediaQuery.formatDurationHms(startTime.toLong())}"
                findViewById<SeekBar>(id.sb_music).progress = 0
            }
        }
    }

    /**
     * Starts the 50 ms tick once; after that it keeps running, paused or not, until onDestroy, and
     * later calls return at the guard.
     */
    private fun startProgressTimer() {
        if (timerRunning) {
            return
        }
        timerRunning = true
        // timerRunning must be true here, or stopProgressTimer would return at once and
        // timerExecutor would stay null for the !! below.
        stopProgressTimer(false)
        // The call clears timerRunning, so it is set again for onDestroy's stop.
        timerRunning = true
        // Fixed-rate ticks with no initial delay; each only posts a message, so the handler does
        // the view work on the main thread.
        timerExecutor!!.scheduleAtFixedRate({ progressHandler.sendEmptyMessage(0) }, 0, 50, TimeUnit.MILLISECONDS)
    }

    /**
     * With complete true the executor is shut down and left null for good; with false it is
     * replaced by a fresh two-thread executor, which is how startProgressTimer gets one.
     */
    private fun stopProgressTimer(complete: Boolean) {
        if (!timerRunning) {
            return
        }
        timerRunning = false
        try {
            if (timerExecutor != null) {
                timerExecutor!!.shutdown()
                timerExecutor = null
            }
            if (complete) {
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (!complete) {
                timerExecutor = ScheduledThreadPoolExecutor(2)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_text
    }

    /**
     * Sets up the top bar, reads the MediaModel passed by start, loads the player and wires the
     * picker, crop view and banner.
     */
    override fun initView() {
        findViewById<QMUITopBarLayout>(id.top_bar).setTitle("文字提取")
        findViewById<QMUITopBarLayout>(id.top_bar).addLeftBackImageButton().setOnClickListener { finish() }
        // Without the Model extra the activity finishes and returns before the lateinit mediaModel
        // is read.
        intent.getParcelableExtra<MediaModel>("Model")?.let {
            mediaModel = it
        } ?: kotlin.run {
            finish()
            return
        }
        // preparePlayer sets the play button's click listener, so it must come before
        // performClick, which then starts playback and the timer at once.
        preparePlayer()
        findViewById<QMUIAlphaImageButton>(id.qib_chose_process).performClick()

        val container = findViewById<View>(android.R.id.content) as? ViewGroup
        val rootChild = container?.getChildAt(0)
        if (rootChild is SwipeBackLayout) {
            rootChild.setEnableSwipeBack(false)
        }

        // 刷新裁剪View
        findViewById<CropView>(id.cv_chose_crop).post(object : Runnable {
            override fun run() {
                findViewById<CropView>(id.cv_chose_crop).refreshView()
            }
        })

        // 选择音频文件
        val pickerLauncher = registerForActivityResult(
            PickerMediaContract()
        ) { result ->
            if (result.isPicker) {
                // Only the first picked item is used; picking the same path again leaves the
                // player and its crop range as they are.
                val newMedia = result.resultData[0]
                val oldPath: String = mediaModel.path
                if (oldPath != newMedia.path) {
                    mediaModel = newMedia
                    // Cleared so the prepared listener refills labels, seek bar and crop view for
                    // the new file.
                    isPrepared = false
                    preparePlayer()
                }
            }
        }
        findViewById<LinearLayout>(id.ll_select_audio).setOnClickListener(AudioPickClickListener(pickerLauncher))

        showBanner(findViewById<FrameLayout>(id.ad_ly), findViewById(R.id.bannerView2))
    }

    override fun onReady() {
        super.onReady()
        findViewById<QMUITopBarLayout>(id.top_bar).post {
            restoreRecord(mediaModel.path)
        }
    }

    /**
     * Limits how many times restoreRecord proceeds, then restores or creates the ToTextRecordModel
     * for recordPath and decides whether to recognize, show saved text or poll a task.
     */
    private fun restoreRecord(recordPath: String) {
        val sp = PrefsHelper(mActivity, "sp")
        // The times counter starts at 1 and only grows here: reads of 1 to 4 go ahead and store 2
        // to 5, and the fifth call reads 5 and shows the busy toast instead.
        val convertTimes = sp.getInt2("times", 1)
        if (convertTimes >= 5) {
            sp.showBusyToast()
            return
        }
        sp.putInt2("times", sp.getInt2("times", 1) + 1)

        val record = LitePal.where("path=?", recordPath).findFirst(ToTextRecordModel::class.java)
        if (record == null) {
            // 插入新的记录
            recordModel = ToTextRecordModel()
            recordModel.path = mediaModel.path
            validateAndStart()
        } else {
            recordModel = record
            // 需要明确恢复的状态：转文字成功、识别中
            when (recordModel.status) {
                2 -> {
                    findViewById<EditText>(id.et_content).setText(recordModel.text)
                }
                0,1 -> {
                    // A taskId of 0 is skipped, and signRequest runs first to sign the Query
                    // payload with that taskId.
                    if (recordModel.taskId != 0L) {
                        signRequest("Query")
                        queryRecognitionTask()
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * Reloads the player with mediaModel.path and rebinds all playback controls; called from
     * initView and again when a different file is picked.
     */
    private fun preparePlayer() {
        // reset returns the reused MediaPlayer to its idle state, the only state in which
        // setDataSource is allowed.
        mediaPlayer.reset()
        // A file the player cannot open is told and leaves the screen open.
        try {
            mediaPlayer.setDataSource(mediaModel.path)
            mediaPlayer.isLooping = false
            mediaPlayer.prepare()
        } catch (e: Exception) {
            showErrorTip(findViewById<QMUITopBarLayout>(id.top_bar), "音频有误或已被处理过！")
        }
        // Fills the labels, seek bar and crop view with the full duration only while isPrepared is
        // false, so a repeated callback for the same file keeps the user's crop range.
        mediaPlayer.setOnPreparedListener {
            if (!isPrepared) {
                val durationText = MediaQuery.formatDurationHms(mediaPlayer.duration.toLong())
                findViewById<TextView>(id.tv_crop).text = "已选：$durationText"
                findViewById<TextView>(id.tv_play).text = "播放：00:00:00"
                findViewById<TextView>(id.tv_all).text = "全部：$durationText"
                findViewById<TextView>(id.tv_time1).text = "00:00:00"
                findViewById<TextView>(id.tv_time2).text = durationText
                findViewById<SeekBar>(id.sb_music).max = mediaPlayer.duration
                findViewById<SeekBar>(id.sb_music).progress = 0
                findViewById<CropView>(id.cv_chose_crop).setListener(mediaPlayer.duration, this)
                endTime = mediaPlayer.duration
                isPrepared = true
            }
        }
        mediaPlayer.setOnCompletionListener {
            findViewById<QMUIAlphaImageButton>(id.qib_chose_process).setImageResource(R.mipmap.ic_play)
        }
        // 显示音频名称
        findViewById<TextView>(id.tv_title).text = mediaModel.name

        // 播放&暂停
        findViewById<QMUIAlphaImageButton>(id.qib_chose_process).setOnClickListener(View.OnClickListener {
            if (mediaPlayer.isPlaying) {
                findViewById<QMUIAlphaImageButton>(id.qib_chose_process).setImageResource(R.mipmap.ic_play)
                mediaPlayer.pause()
            } else {
                findViewById<QMUIAlphaImageButton>(id.qib_chose_process).setImageResource(R.mipmap.ic_pause)
                mediaPlayer.start()
                startProgressTimer()
            }
        })

        // 拖动进度条
        findViewById<SeekBar>(id.sb_music).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // progress is an offset from startTime, so tv_time1 shows time within the crop range
            // rather than in the file.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                findViewById<TextView>(id.tv_time1).text = MediaQuery.formatDurationHms(progress.toLong())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isSeeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                isSeeking = false
                // Example: with startTime 30,000 and the thumb released at 5,000, playback seeks
                // to 35,000.
                mediaPlayer.seekTo(findViewById<SeekBar>(id.sb_music).progress + startTime)
            }
        })

        // 裁剪
        findViewById<QMUIAlphaImageButton>(id.qib_chose_cut).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Cutting needs a range of at least 1000 ms; for 1000 or more showAd is called.
                if (endTime - startTime < 1000) {
                    showNormalTip(findViewById<QMUITopBarLayout>(id.top_bar), "裁剪时长最短1秒钟")
                } else {
                    showAd()
                }
            }
        })

        // 复制文字
        findViewById<QMUIAlphaImageButton>(id.qib_copy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val text: String = findViewById<EditText>(id.et_content).text.toString()
                if (text.isEmpty()) {
                    showNormalTip(findViewById<QMUITopBarLayout>(id.top_bar), "无可复制内容")
                } else {
                    App.getInstance().copyToClipboard(text)
                    showSuccessTip(findViewById<QMUITopBarLayout>(id.top_bar), "复制成功")
                }
            }
        })

        // While the text can scroll, the parent is told not to intercept touches until ACTION_UP,
        // so drags scroll the field instead of the outer layout; returning false lets the EditText
        // still handle the event.
        findViewById<EditText>(id.et_content).setOnTouchListener{ _, event ->
            if (canTextScroll()){
                findViewById<EditText>(id.et_content).parent.requestDisallowInterceptTouchEvent(true)
                if (event.action == MotionEvent.ACTION_UP){
                    findViewById<EditText>(id.et_content).parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            false
        }
    }

    /**
     * Compares the laid-out text height with the visible height inside the compound padding.
     * Example: text 1200 px tall in an 880 px view with 40 px padding top and bottom gives range
     * 400, so offset 0 returns true.
     */
    private fun canTextScroll():Boolean{
        val offset = findViewById<EditText>(id.et_content).scrollY
        val rangeTotal = findViewById<EditText>(id.et_content).layout.height
        val rangeCompute = findViewById<EditText>(id.et_content).height-
                findViewById<EditText>(id.et_content).compoundPaddingTop-
                findViewById<EditText>(id.et_content).compoundPaddingBottom
        val range = rangeTotal - rangeCompute
        // Returns false when range is 0, or when the text is shorter than the box (negative range)
        // with offset 0.
        return !(range == 0 || (offset <= 0 && offset >= (range - 1)))
    }

    /**
     * The format is the name after the last dot. "song.mp3" gives "mp3" and "a.b.mp3" gives
     * "mp3". A name with no dot gives the whole name, because lastIndexOf returns -1.
     */
    private fun startRecognition() {
        // Builds the recognizer with the three fields above and calls m with params holding the
        // file path and the name's extension.
        val recognizer = d_2(appId, secretId, secretKey)
        recognizer.n(this)
        val params = d.d.b.a.b.f_2.x() as d.d.b.a.b.f_2
        params.P(mediaModel.path)
        params.R(
            mediaModel.name.substring(
                mediaModel.name.lastIndexOf(".") + 1
            )
        )
        recognizer.m(params)
    }

    /**
     * Receives the recognition result as JSON text, hides the loading and settles the record's
     * status as 2 or 3 before saving it.
     */
    override fun h(recognizer: d_2?, result: String?, e: Exception?) {
        hideLoading()
        if (result.isNullOrEmpty()) {
            showErrorTip(findViewById<QMUITopBarLayout>(id.top_bar), "转文字失败")
            recordModel.status = 3
        } else {
            // Gson parses through ToTextModelTypeToken; malformed JSON throws here, before the
            // record is saved.
            val model: ToTextModel = com.google.gson.Gson().fromJson(result, ToTextModelTypeToken().type)
            // Success needs code 0 and a non-empty flash_result; only the first entry's text is
            // kept.
            if (model.code == 0 && model.flash_result != null && model.flash_result.isNotEmpty()) {
                recordModel.text = model.flash_result[0].text
                recordModel.status = 2
                findViewById<EditText>(id.et_content).setText(recordModel.text)
            } else {
                recordModel.status = 3
                val builder = QMUIDialog.MessageDialogBuilder(mActivity)
                builder.setMessage(model.message)
                // 确定按钮
                builder.addAction("确定", ConvertFailDismissListener)
                builder.show()
            }
        }
        recordModel.saveOrUpdate("id=?", recordModel.id.toString())
    }

    private object ConvertFailDismissListener : QMUIDialogAction.ActionListener {
        override fun onClick(dlg: QMUIDialog?, index: Int) {
            dlg?.dismiss()
        }
    }

    /**
     * The timer is stopped for good and queued ticks are removed before release, because a later
     * tick reads currentPosition, which a released MediaPlayer does not allow.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopProgressTimer(true)
        progressHandler.removeCallbacksAndMessages(null)
        mediaPlayer.release()
        if (recognizeDisposable != null) {
            recognizeDisposable?.dispose()
        }
    }

    override fun onPause() {
        // The position is kept whether or not audio was playing, and onResume seeks back to it.
        savedPosition = mediaPlayer.currentPosition
        if (mediaPlayer.isPlaying) {
            findViewById<QMUIAlphaImageButton>(id.qib_chose_process).setImageResource(R.mipmap.ic_play)
            mediaPlayer.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mediaPlayer.seekTo(savedPosition)
    }

    /**
     * Called with the crop range chosen in the crop view. Example: start 10,000 and end 70,000
     * seek to 10,000 and set the seek bar max to 60,000, the length shown in tv_time2 and tv_crop.
     */
    override fun onUpdateTime(start: Int, end: Int) {
        if (startTime != start) {
            startTime = start
            mediaPlayer.seekTo(startTime)
        }
        if (endTime != end) {
            endTime = end
        }
        findViewById<TextView>(id.tv_time2).text = MediaQuery.formatDurationHms((endTime - startTime).toLong())
        findViewById<TextView>(id.tv_crop).text = ("已选：" + findViewById<TextView>(id.tv_time2).text).toString()
        findViewById<TextView>(id.tv_play).text = "播放：${MediaQuery.formatDurationHms(startTime.toLong())}"
        findViewById<SeekBar>(id.sb_music).max = endTime - startTime
    }
}
