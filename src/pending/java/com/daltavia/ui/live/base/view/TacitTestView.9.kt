package com.daltavia.ui.live.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util5.ImageLoader
import utils.logVerbose
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.video.bean.TacitResultItem.TacitHistoryItem
import me.daltavia.R.id

class TacitTestView
@JvmOverloads
constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
  companion object {
    private const val TAG = "TacitTestView"
    private const val ITEM_TYPE_DEFAULT = 1
    private const val ITEM_TYPE_PARTNERS = 2
  }

  private var bgColor = 0
  private var topLeftRadius = 0
  private var bottomLeftRadius = 0
  private var mContext: Context? = null
  private var view: View? = null
  private var btnClose: TextView? = null
  private var btnJoinGame: TextView? = null
  private var recyclerView: RecyclerView? = null


  interface TacitClickListener {
    fun onOptionSelected(option: Int)

    fun onTargetRemoved(otherMemberID: String?)

    fun onAddFriend(otherMemberID: String?)

    fun onJoinGame()

    fun onCloseClick()

    fun onClose()
  }

  // Adapter over a nullable history list; a null or empty list shows no rows. presenterId is
  // handed only to matching-answer rows, which use it to decide which avatar slot each player
  // takes.
  class TacitHistoryAdapter(var context: Context, var historyItems: List<TacitHistoryItem>?, var presenterId: String?) : RecyclerView.Adapter<TacitHistoryAdapter.TacitHistoryViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TacitHistoryViewHolder {
      return if (viewType == ITEM_TYPE_PARTNERS) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_tacit_history_item2, parent, false)
        // Only this holder gets presenterId, and it is set once at creation, so a later change to
        // the adapter's presenterId reaches only holders created afterwards.
        TacitHistoryViewHolder2(view).apply {
          this.presenterId = this@TacitHistoryAdapter.presenterId
        }
      } else {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_tacit_history_item, parent, false)
        TacitHistoryViewHolder1(view)
      }
    }

    override fun onBindViewHolder(holder: TacitHistoryViewHolder, position: Int) {
      // Guards against a stale position after the list shrinks, so get() cannot throw; that row is
      // then left as it was last bound.
      if (historyItems.isNullOrEmpty() || position >= historyItems?.size ?: 0) {
        return
      }
      // index is written onto the shared item so the row title can number it; binding position 0
      // makes the title "1. subject".
      historyItems?.get(position)?.apply {
        index = position
      }?.let {
        holder.bindItem(it)
      }
    }

    override fun getItemCount(): Int {
      return if (historyItems.isNullOrEmpty()) 0 else historyItems?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
      // Out-of-range positions fall back to the base view type, which is neither ITEM_TYPE_DEFAULT
      // nor ITEM_TYPE_PARTNERS and so inflates the default layout.
      return if (historyItems.isNullOrEmpty() || position >= historyItems?.size ?: 0) {
        super.getItemViewType(position)
      } else {
        val tacitHistoryItem = historyItems?.get(position)
        // both sides picked the same option
        if (tacitHistoryItem?.option_no1 != null && tacitHistoryItem.option_no2 != null && tacitHistoryItem.option_no2 == tacitHistoryItem.option_no1) ITEM_TYPE_PARTNERS else ITEM_TYPE_DEFAULT
      }
    }

    abstract class TacitHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
      abstract fun bindItem(tacitHistoryItem: TacitHistoryItem)

      /**
       * sex 0 picks avatar2 and any other value picks avatar1; callers pass 0 for a null sex.
       */
      fun getAvatarRes(sex: Int): Int {
        return if (sex == 0) R.drawable.ic_template_remarks_avatar2 else R.drawable.ic_template_remarks_avatar1
      }
    }

    class TacitHistoryViewHolder1(itemView: View) : TacitHistoryViewHolder(itemView) {
      override fun bindItem(tacitHistoryItem: TacitHistoryItem) {
        val tvTitle = itemView.findViewById<TextView>(id.tv_test_title1)
        if (tvTitle != null) {
          // A null index falls back to 0, so the title still starts at "1.".
          tvTitle.text = (tacitHistoryItem.index ?: 0).plus(1).toString() + ". " + tacitHistoryItem.subject
        }
        // The answer with the lower option number always takes the first slot, with its avatar
        // beside it. Null option numbers count as 0, so options 3 and 1 swap: option2 and
        // avatar_url2 fill slot 1.
        if ((tacitHistoryItem.option_no1 ?: 0) < (tacitHistoryItem.option_no2 ?: 0)) {
          itemView.findViewById<TextView>(id.tv_guest_answer1)?.text = tacitHistoryItem.option1
          itemView.findViewById<TextView>(id.tv_guest_answer2)?.text = tacitHistoryItem.option2
          ImageLoader.getInstance().loadCircleNoContext(
              itemView.findViewById(id.iv_head1),
              tacitHistoryItem.avatar_url1, getAvatarRes(tacitHistoryItem.sex1 ?: 0))
          ImageLoader.getInstance().loadCircleNoContext(
              itemView.findViewById(id.iv_head2),
              tacitHistoryItem.avatar_url2, getAvatarRes(tacitHistoryItem.sex2 ?: 0))
        } else {
          itemView.findViewById<TextView>(id.tv_guest_answer1)?.text = tacitHistoryItem.option2
          itemView.findViewById<TextView>(id.tv_guest_answer2)?.text = tacitHistoryItem.option1
          ImageLoader.getInstance().loadCircleNoContext(
              itemView.findViewById(id.iv_head2),
              tacitHistoryItem.avatar_url1, getAvatarRes(tacitHistoryItem.sex1 ?: 0))
          ImageLoader.getInstance().loadCircleNoContext(
              itemView.findViewById(id.iv_head1),
              tacitHistoryItem.avatar_url2, getAvatarRes(tacitHistoryItem.sex2 ?: 0))
        }
      }

    }

    class TacitHistoryViewHolder2(itemView: View) : TacitHistoryViewHolder(itemView) {
      var presenterId: String? = null
      override fun bindItem(tacitHistoryItem: TacitHistoryItem) {
        val tvTitle = itemView.findViewById<TextView>(id.tv_test_title2)
        if (tvTitle != null) {
          tvTitle.text = (tacitHistoryItem.index ?: 0).plus(1).toString() + ". " + tacitHistoryItem.subject
        }
        val tvAnswer = itemView.findViewById<TextView>(id.tv_guest_answer)
        if (tvAnswer != null) {
          // Both answers are the same here, so option1 alone is shown.
          tvAnswer.text = tacitHistoryItem.option1
        }
        logVerbose(TAG, "TacitHistoryViewHolder2 :: setView :: presenterId = $presenterId")
        // An empty presenterId never matches, even when id1 is also empty. When it equals id1,
        // player 1 goes in iv_head3; when it equals id2, player 2 goes there instead.
        if (!StringUtils.isEmptyString(presenterId) && presenterId == tacitHistoryItem.id1) {
          ImageLoader.getInstance().loadCircleNoContext(
              itemView.findViewById(id.iv_head3),
              tacitHistoryItem.avatar_url1, getAvatarRes(tacitHistoryItem.sex1 ?: 0))
          ImageLoader.getInstance().loadCircleNoContext(
              itemView.findViewById(id.iv_head4),
              tacitHistoryItem.avatar_url2, getAvatarRes(tacitHistoryItem.sex2 ?: 0))
        } else if (!StringUtils.isEmptyString(presenterId) && presenterId == tacitHistoryItem.id2) {
          ImageLoader.getInstance().loadCircleNoContext(
              itemView.findViewById(id.iv_head4),
              tacitHistoryItem.avatar_url1, getAvatarRes(tacitHistoryItem.sex1 ?: 0))
          ImageLoader.getInstance().loadCircleNoContext(
              itemView.findViewById(id.iv_head3),
              tacitHistoryItem.avatar_url2, getAvatarRes(tacitHistoryItem.sex2 ?: 0))
        } else {
          // With no presenter match, a player 1 whose sex is missing or not 0 goes in iv_head4,
          // and only sex1 == 0 puts player 1 in iv_head3.
          if (tacitHistoryItem.sex1 == null || tacitHistoryItem.sex1 != 0) {
            ImageLoader.getInstance().loadCircleNoContext(
                itemView.findViewById(id.iv_head4),
                tacitHistoryItem.avatar_url1, getAvatarRes(tacitHistoryItem.sex1 ?: 0))
            ImageLoader.getInstance().loadCircleNoContext(
                itemView.findViewById(id.iv_head3),
                tacitHistoryItem.avatar_url2, getAvatarRes(tacitHistoryItem.sex2 ?: 0))
          } else {
            ImageLoader.getInstance().loadCircleNoContext(
                itemView.findViewById(id.iv_head3),
                tacitHistoryItem.avatar_url1, getAvatarRes(tacitHistoryItem.sex1 ?: 0))
            ImageLoader.getInstance().loadCircleNoContext(
                itemView.findViewById(id.iv_head4),
                tacitHistoryItem.avatar_url2, getAvatarRes(tacitHistoryItem.sex2 ?: 0))
          }
        }
      }
    }
  }
}
