/*
 * Runs a form screen that creates a LogModel entry from a title, optional content and an audio
 * path, then saves it. initData wires the top bar, reads the "type" and "path" extras, registers
 * the media picker and shows a banner. Tapping the music row asks for a storage permission and
 * then launches the audio picker, whose result replaces mediaPath. saveLog checks the inputs,
 * builds and saves the entry, posts UpdateDataEvent and closes the screen.
 */
package com.music.bdaiyi.editor.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;

import com.music.bdaiyi.editor.ad.AdActivity;
import com.music.bdaiyi.editor.entity.LogModel;
import com.music.bdaiyi.editor.entity.MediaModel;
import com.music.bdaiyi.editor.entity.PickerMediaParameter;
import com.music.bdaiyi.editor.entity.PickerMediaResult;
import com.music.bdaiyi.editor.entity.UpdateDataEvent;
import com.music.bdaiyi.editor.util.PermissionHelper;
import com.music.bdaiyi.editor.view.PickerMediaContract;
import com.ngaijg.qnjleh.niiis.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;

public class LogActivity extends AdActivity {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.title)
    EditText et_title;
    @BindView(R.id.content)
    EditText et_content;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_music)
    LinearLayout llMusic;

    /**
     * Hold the values last read by saveLog from the two text fields.
     */
    private String title, content;

    /**
     * Audio path for the entry. It can arrive preset through the "path" extra or be replaced by
     * the picker, and saving requires it to be non-empty.
     */
    private String mediaPath;
    /**
     * Type 0 shows the audio picker row and saves type 0. Type 1 hides the row. Any other value
     * keeps the layout's visibility and saves type 1.
     */
    private int type;
    private ActivityResultLauncher<PickerMediaParameter> pickerLauncher;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_log;
    }

    @Override
    protected void initData() {
        topBar.setTitle("创建备忘录");
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClicked);
        topBar.addRightTextButton("保存", R.id.top_bar_right_image).setOnClickListener(this::onSaveClicked);
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            llMusic.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            llMusic.setVisibility(View.GONE);
        }
        mediaPath = getIntent().getStringExtra("path");
        // registerForActivityResult has to be called before the activity is started, so it is done
        // here during setup rather than on click.
        pickerLauncher = registerForActivityResult(new PickerMediaContract(), this::onMediaPicked);
        llMusic.setOnClickListener(this::onPickAudioClicked);
        // The time shown is taken when the screen opens. saveLog formats the time again at save,
        // so the two can differ.
        String date = new SimpleDateFormat("yyyy.MM.dd - HH:mm:ss").format(System.currentTimeMillis());
        time.setText(date);
        showBanner(bannerView, findViewById(R.id.bannerView2));
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onSaveClicked(View v) {
        saveLog();
    }

    private void onMediaPicked(PickerMediaResult result) {
        // Only the first picked item is used. Its name is shown and its path replaces any earlier
        // mediaPath, including one from the intent.
        if (result.isPicker()) {
            MediaModel first = result.getResultData().get(0);
            tvTitle.setText(first.getName());
            mediaPath = first.getPath();
        }
    }

    private void onPickAudioClicked(View v) {
        // The picker opens only once the permission callback reports the permission as granted; no
        // other outcome is handled here.
        PermissionHelper.requestPermissions(mActivity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                pickerLauncher.launch(new PickerMediaParameter().audio());
            }
        }, "android.permission.MANAGE_EXTERNAL_STORAGE");
    }

    private void saveLog() {
        title = et_title.getText().toString();
        content = et_content.getText().toString();
        // The title must be non-blank after trimming and a media path must be set; content may be
        // empty. Otherwise a tip is shown and nothing is saved.
        if (!title.trim().isEmpty() && !TextUtils.isEmpty(mediaPath)) {
            String date = new SimpleDateFormat("yyyy/MM/dd —— HH:mm:ss").format(System.currentTimeMillis());
            SimpleDateFormat monthFormat = new SimpleDateFormat("MM月");
            SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
            String month = monthFormat.format(System.currentTimeMillis());
            String day = dayFormat.format(System.currentTimeMillis());
            // The two branches differ only in the stored type: 0 for type 0, and 1 for every other
            // type.
            if (type == 0) {
                LogModel logModel = new LogModel();
                logModel.setPath(mediaPath);
                logModel.setMonth(month);
                logModel.setDate(date);
                logModel.setDay(day);
                logModel.setTitle(title);
                logModel.setContent(content);
                logModel.setType(0);
                logModel.save();
            } else {
                LogModel log = new LogModel();
                log.setPath(mediaPath);
                log.setMonth(month);
                log.setDate(date);
                log.setDay(day);
                log.setTitle(title);
                log.setContent(content);
                log.setType(1);
                log.save();
            }
            // The event is posted before finish so subscribers can reload with the new entry.
            EventBus.getDefault().post(new UpdateDataEvent());
            finish();
        } else {
            showNormalTip(topBar, "请添加标题和音频");
        }
    }
}
