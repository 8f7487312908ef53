/*
 * A bottom dialog that edits a room's announcement text and shows its length as it changes. It
 * submits the text through PkAnnouncementApi and closes when the call's callback runs while the
 * dialog is still added.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.pklive.repository.PkAnnouncementApi
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import me.daltavia.databinding.PkLiveSetAnnouncementItemBinding

/**
 * 房主、管理员编辑房间公告
 */
class PkLIveSetAnnouncementDialog(
    private val videoRoom: PkLiveRoom?,
    private val title: String?,
    private val content: String?
) : BaseBottomDialogFragment() {

    private var binding: PkLiveSetAnnouncementItemBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PkLiveSetAnnouncementItemBinding.inflate(inflater, container, false)
        initView()
        return binding?.root
    }

    private fun initView() {
        binding?.titleText?.text = if (StringUtils.isEmptyString(title)) "房间公告" else title
        // Added before the setText below, so the counter already shows the preloaded content's
        // length, for example 12 for a 12-character text.
        binding?.contentEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding?.numberText?.text = (s?.length ?: 0).toString()
            }
        })
        // A null content opens an empty editor with the counter at 0.
        binding?.contentEdit?.setText(content ?: "")
        binding?.topView?.setOnClickListener { dismissAllowingStateLoss() }
        binding?.clearText?.setOnClickListener { binding?.contentEdit?.setText("") }
        binding?.submitText?.setOnClickListener { submit() }
    }

    private fun submit() {
        val room = videoRoom ?: return
        val text = binding?.contentEdit?.text?.toString() ?: ""
        // Missing live or room ids are sent as empty strings, and an empty text is sent as it is.
        PkAnnouncementApi().updateAnnouncement(room.live_id ?: "", room.room_id ?: "", text) {
            // isAdded skips dismissing once the dialog is already gone. dismissAllowingStateLoss
            // avoids the error a plain dismiss throws after state is saved.
            if (isAdded) dismissAllowingStateLoss()
        }
    }
}
