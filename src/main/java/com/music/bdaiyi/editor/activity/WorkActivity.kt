/*
 * Shows the saved audio works as a list and lets each entry be renamed, deleted or shared.
 * initView sets up the top bar and builds the WorkAdapter once. It then either loads files from
 * the app's music directory or shows the iv_empty placeholder. Loaded files reach the adapter
 * through MediaUtils.loadMedia. Each row's rename, delete and share buttons feed a single
 * child-click listener, which opens a QMUIDialog or calls FileUtils. After a load or a delete,
 * updateEmptyView shows iv_empty only while the list has no rows.
 */
package com.music.bdaiyi.editor.activity

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.music.bdaiyi.editor.App
import com.music.bdaiyi.editor.util.FileUtils
import com.music.bdaiyi.editor.util.MediaUtils
import com.music.bdaiyi.editor.ad.AdActivity
import com.music.bdaiyi.editor.adapter.WorkAdapter
import com.music.bdaiyi.editor.entity.MediaModel
import com.ngaijg.qnjleh.niiis.R
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import d.c.a.k
import kotlinx.android.synthetic.main.activity_work.*

class WorkActivity : AdActivity() {

    // Null until setupRecycler runs; initView relies on that to build the adapter only once, and
    // the click callbacks read this same instance.
    private var adapter: WorkAdapter? = null

    override fun getLayoutId(): Int = R.layout.activity_work

    override fun initView() {
        topbar.setTitle("我的作品")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        if (adapter == null) {
            setupRecycler()
        }
        // The result of k.d for the MANAGE_EXTERNAL_STORAGE permission name picks the branch: true
        // loads the files, while false hides emptyView and shows the iv_empty placeholder without
        // loading anything.
        if (k.d(mContext, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            loadMedia()
        } else {
            emptyView.hide()
            iv_empty.visibility = View.VISIBLE
        }
    }

    private fun setupRecycler() {
        adapter = WorkAdapter()
        adapter?.apply {
            // Only clicks on these three child views of a row reach the listener below, and the
            // when branches on which of these ids was hit.
            addChildClickViewIds(R.id.rename, R.id.delete, R.id.share)
            setOnItemChildClickListener(object : OnItemChildClickListener {
                override fun onItemChildClick(baseAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    // The item is looked up by its adapter position at click time, and each branch
                    // does nothing when it is null.
                    val media = adapter!!.getItem(position)
                    when (view.id) {
                        R.id.rename -> {
                            if (media != null) {
                                val builder = QMUIDialog.EditTextDialogBuilder(this@WorkActivity.mContext)
                                // The edit box starts with the name up to its first dot, so
                                // "song.live.mp3" is offered as "song".
                                builder.setDefaultText(media.name.substring(0, media.name.indexOf(".")))
                                builder.addAction("取消", CancelListener)
                                builder.addAction("确定", object : QMUIDialogAction.ActionListener {
                                    override fun onClick(dialog: QMUIDialog, which: Int) {
                                        val name = builder.editText.text.toString()
                                        // An empty name only shows a toast and the dialog is not
                                        // dismissed, so the user can type again.
                                        if (name.isEmpty()) {
                                            val toast = Toast.makeText(this@WorkActivity, "请输入名称", Toast.LENGTH_SHORT)
                                            toast.show()
                                        } else {
                                            dialog.dismiss()
                                            // Everything from the first dot is appended, so
                                            // renaming "song.live.mp3" to "demo" yields
                                            // "demo.live.mp3".
                                            // the original extension is kept on the new name
                                            val renamed = FileUtils.renameFile(
                                                media.path, App.getInstance().getMusicDirectory()
                                                        + "/" + name + media.name.substring(media.name.indexOf(
                                                    "."
                                                ))
                                            )
                                            // The model takes the name and absolute path of the
                                            // File returned by renameFile, so later share and
                                            // delete actions use the new path.
                                            media.name = renamed.name
                                            media.path = renamed.absolutePath
                                            // setData replaces the item at the same position, so
                                            // only that row is rebound.
                                            adapter?.setData(position, media)
                                        }
                                    }
                                })
                                builder.show()
                            }
                        }
                        R.id.delete -> {
                            if (media != null) {
                                val builder = QMUIDialog.MessageDialogBuilder(this@WorkActivity.mContext)
                                builder.setMessage("确定删除此文件？")
                                builder.addAction("取消", DeleteCancelListener)
                                builder.addAction("确定", object : QMUIDialogAction.ActionListener {
                                    override fun onClick(dialog: QMUIDialog, which: Int) {
                                        dialog.dismiss()
                                        // The item is fetched again by the position captured at
                                        // click time, then its file is deleted and its row is
                                        // removed.
                                        val item = adapter!!.getItem(position)
                                        FileUtils.deleteFile(item.path)
                                        adapter!!.remove(item)
                                        // Checked again after the removal so the placeholder
                                        // appears once the last row is deleted.
                                        updateEmptyView()
                                    }
                                })
                                builder.show()
                            }
                        }
                        R.id.share -> {
                            if (media != null) {
                                // Sharing opens no dialog and passes the stored path straight to
                                // FileUtils.shareFile.
                                FileUtils.shareFile(mActivity, media.path)
                            }
                        }
                    }
                }

            })
        }
        // Change animations are switched off on the next line, so rows rebound by setData after a
        // rename are not cross-faded.
        recycler_work.layoutManager = LinearLayoutManager(mContext)
        (recycler_work.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_work.adapter = adapter
    }

    // Shows iv_empty when there is no adapter or it holds zero items, and hides it otherwise.
    private fun updateEmptyView() {
        if (adapter == null) {
            iv_empty.visibility = View.VISIBLE
            return
        }
        iv_empty.visibility = if (adapter!!.itemCount > 0) View.GONE else View.VISIBLE
    }

    // Reads the music directory through MediaUtils; the listener replaces the whole list with the
    // result, hides emptyView, then sets the placeholder from the new item count.
    private fun loadMedia() {
        MediaUtils.loadMedia(mActivity, App.getInstance().getMusicDirectory(),
            object : MediaUtils.OnLoadListener {
                override fun onLoaded(data: ArrayList<MediaModel>) {
                    adapter?.setList(data)
                    emptyView.hide()
                    updateEmptyView()
                }
            })
    }

}
