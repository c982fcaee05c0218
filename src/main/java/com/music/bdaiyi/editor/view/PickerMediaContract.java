package com.music.bdaiyi.editor.view;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.music.bdaiyi.editor.activity.PickerMediaActivity;
import com.music.bdaiyi.editor.entity.MediaModel;
import com.music.bdaiyi.editor.entity.PickerMediaParameter;
import com.music.bdaiyi.editor.entity.PickerMediaResult;

import java.util.ArrayList;

/**
 * Opens PickerMediaActivity. The parameter's parcel leaves out the request code and the
 * preselected items, so the intent carries them beside it. A cancelled pick gives a result that is
 * not picked, with the request code of the launch.
 */
public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResult> {
    public static final String EXTRA_REQUEST_CODE = "PickerRequestCode";
    private int requestCode = PickerMediaParameter.DEFAULT_REQUEST_CODE;

    @Override
    public Intent createIntent(Context context, PickerMediaParameter input) {
        requestCode = input.getRequestCode();
        return new Intent(context, PickerMediaActivity.class)
                .putExtra(PickerMediaParameter.PICKER_MEDIA, input)
                .putExtra(EXTRA_REQUEST_CODE, requestCode)
                .putParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA_DATA, input.getPickerData());
    }

    @Override
    public PickerMediaResult parseResult(int resultCode, Intent intent) {
        if (resultCode != PickerMediaParameter.RESULT_OK || intent == null) {
            return new PickerMediaResult(requestCode);
        }
        PickerMediaResult result = new PickerMediaResult(intent.getIntExtra(EXTRA_REQUEST_CODE, requestCode));
        ArrayList<MediaModel> data = intent.getParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA_DATA);
        result.addData(data != null ? data : new ArrayList<>());
        return result;
    }
}
