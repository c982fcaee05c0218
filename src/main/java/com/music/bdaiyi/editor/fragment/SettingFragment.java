/*
 * Settings screen. It shows a title, a user label with a random number, and a toggle for
 * personalised recommendations whose icon and visibility are set in initView. ButterKnife binds
 * the annotated fields and routes five clickable views to viewClick. viewClick opens the feedback,
 * privacy, policy or about page, or flips the AdManager2 personalised flag, updates the icon and
 * shows a toast.
 */
package com.music.bdaiyi.editor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.bdaiyi.editor.activity.AboutActivity;
import com.music.bdaiyi.editor.activity.FeedbackActivity;
import com.music.bdaiyi.editor.activity.PrivacyActivity;
import com.music.bdaiyi.editor.ad.AdManager2;
import com.music.bdaiyi.editor.base.BaseFragment;
import com.ngaijg.qnjleh.niiis.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.Random;

public class SettingFragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.tv_user)
    TextView tv_person;
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;


    /**
     * Returns a value in [min, max): nextInt(max - min) gives 0 to max-min-1, and then min is
     * added. For example, randomInt(0, 1000) gives 0 to 999. max must be greater than min, or
     * nextInt throws IllegalArgumentException.
     */
    public static int randomInt(int min, int max) {
        return new Random().nextInt(max - min) + min;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void initView() {
        topBar.setTitle("我的");
        // A new number is drawn on every initView, so the label can change each time the view is
        // built.
        tv_person.setText("用户" + randomInt(0, 1000));
        // The icon starts from the stored flag, so it matches the state the first tap will toggle
        // away from.
        qib_user_notice.setImageResource(AdManager2.isPersonalizedEnabled() ? R.mipmap.icon_set_notice_open : R.mipmap.icon_set_notice_close);
        // The toggle is shown only when the channel string resource equals one of three values.
        // Otherwise it is GONE and can't be tapped.
        if ("vivo".equals(getString(R.string.channel)) || "xiaomi".equals(getString(R.string.channel)) || "baidu".equals(getString(R.string.channel))) {
            qib_user_notice.setVisibility(View.VISIBLE);
        } else {
            qib_user_notice.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.qib_user_notice, R.id.feedback, R.id.policy, R.id.layoutPrivacy, R.id.about})
    public void viewClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.feedback:
                intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.layoutPrivacy:
                // The privacy row passes 0 and the policy row passes 1 to PrivacyActivity.start.
                PrivacyActivity.start(getContext(), 0);
                break;
            case R.id.policy:
                PrivacyActivity.start(getContext(), 1);
                break;
            case R.id.about:
                intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.qib_user_notice:
                // Reads the stored flag, writes its opposite, and sets the icon and toast to the
                // new state, so after a tap the icon always shows what was just stored.
                if (AdManager2.isPersonalizedEnabled()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    AdManager2.setPersonalizedEnabled(false);
                    Toast.makeText(getActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    AdManager2.setPersonalizedEnabled(true);
                    Toast.makeText(getActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
