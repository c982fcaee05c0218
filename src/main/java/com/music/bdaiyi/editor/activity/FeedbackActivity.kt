package com.music.bdaiyi.editor.activity

import android.view.View
import android.widget.EditText
import android.widget.Toast

import com.music.bdaiyi.editor.base.BaseActivity
import com.ngaijg.qnjleh.niiis.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * A text field and a submit button: empty text is refused with a tip, anything else is thanked
 * for and the screen closes.
 */
class FeedbackActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_feedback

    override fun initView() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("意见反馈")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<View>(R.id.tv_submit).setOnClickListener {
            if (findViewById<EditText>(R.id.et_content).text.toString().trim().isEmpty()) {
                showWarningTip(topBar, "请输入反馈内容")
            } else {
                Toast.makeText(this, "感谢您的反馈", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }
}
