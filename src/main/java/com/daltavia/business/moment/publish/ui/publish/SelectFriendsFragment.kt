/*
 * Shows a bottom sheet that lists the user's friends page by page and lets the user pick some of
 * them before submitting. UiKitRecyclerViewPage drives loading: it asks getDataObservable for each
 * page and getItemType for each row, and its page listener toggles the loading view and the empty
 * placeholder and advances the page counter mPage. Row clicks arrive through mItemListener, which
 * keeps the picked members in mSelectedMapMembers keyed by id. The submit button hands that map to
 * the callback given in setData and closes the sheet. Ids passed to setData affect only rows bound
 * after the call.
 */
package com.daltavia.business.moment.publish.ui.publish

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.callback.ApiErrorHandler
import com.daltavia.business.moment.publish.R
import com.daltavia.business.moment.publish.bean.RequestMemberList
import com.daltavia.business.moment.publish.ui.publish.adapter.MomentPublishFriendsItemType
import com.daltavia.business.moment.publish.ui.publish.base.BaseFullBottomSheetFragment
import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.core.uikit.view.UiKitLoadingView
import com.daltavia.feature.moment.common.view.MomentPlaceholderView
import com.daltavia.core.uikit.view.UiKitRefreshLayout
import com.daltavia.core.uikit.view.recycleview.UiKitPreLoadRecyclerView
import com.daltavia.core.uikit.view.recycleview.UiKitRecyclerViewPage
import feed.provider.FeedProvider
import moment3.getMomentLogger
import moment.api.MomentApi
import io.reactivex.Observable
import network.ApiClientManager
import app.util5.ThreadUtils
import ui.callback.ViewCallback
import uikit.recycler.UiKitRecyclerItemType
import com.daltavia.common.utils.ActivityUtils
import java.lang.ref.WeakReference

class SelectFriendsFragment : BaseFullBottomSheetFragment(), FeedProvider {
   private val TAG: String = "SelectorFriendsFragment"
   /**
    * Receives the selection map on submit; if it is null, submit only dismisses the sheet.
    */
   private var mListener: ViewCallback<HashMap<String, BaseMemberBean>>? = null
   private var mPage = 1
   /**
    * Ids to show as already picked; getItemType consumes each one the first time its row is bound.
    */
   private var mSelectedSetIds: HashSet<String>? = null
   private var mUiPage: UiKitRecyclerViewPage? = null
   /**
    * Current selection keyed by member id. getDataObservable clears it on every refresh, so a
    * pull-to-refresh drops earlier picks.
    */
   private val mSelectedMapMembers = HashMap<String, BaseMemberBean>()
   private val mItemListener: ViewCallback<BaseMemberBean?> = object : ViewCallback<BaseMemberBean?> {
      public override fun onBind(view: View, memberGift: BaseMemberBean?) {
         getMomentLogger().i(
            this@SelectFriendsFragment.TAG,
            "mItemListener :: OnClickViewListener -> onClick :: member_rank = ${memberGift?.member_rank}"
         )
         // member_rank is read as the row's picked state. Nonzero and not yet in the map adds the
         // member; zero and present removes it. Any other combination, for example nonzero and
         // already stored, changes nothing. Both add and remove make the submit button clickable
         // again.
         if (memberGift != null) {
            if (memberGift.member_rank != 0 && !this@SelectFriendsFragment.mSelectedMapMembers
                  .containsKey(memberGift.id)
            ) {
               this@SelectFriendsFragment.mSelectedMapMembers.put(memberGift.id!!, memberGift);
               this@SelectFriendsFragment.setSubmitButtonClickable(true);
            } else if (memberGift.member_rank == 0 && this@SelectFriendsFragment.mSelectedMapMembers
                  .containsKey(memberGift.id)
            ) {
               this@SelectFriendsFragment.mSelectedMapMembers.remove(memberGift.id);
               this@SelectFriendsFragment.setSubmitButtonClickable(true);
            }

            getMomentLogger().i(
               this@SelectFriendsFragment.TAG,
               "mItemListener :: OnClickViewListener -> onClick :: selected size = ${this@SelectFriendsFragment.mSelectedMapMembers.size}"
            )
         }
      }
   }

   private fun initListener() {
      val closeButton: TextView? =
         this.requireView().findViewById<TextView>(R.id.tv_friends_dialog_close)
      if (closeButton != null) {
         closeButton.setOnClickListener {
            dismiss()
         }
      }

      val submitButton: TextView? =
         this.requireView().findViewById<TextView>(R.id.tv_friends_dialog_submit)
      if (submitButton != null) {
         submitButton.setOnClickListener {
            mListener?.onBind(
               requireView().findViewById<TextView>(R.id.tv_friends_dialog_submit),
               mSelectedMapMembers
            )
            dismiss()
         }
      }
   }

   private fun initRecyclerView() {
      val context: Context? = this.getContext()
      if (context != null) {
         val recyclerView: UiKitPreLoadRecyclerView =
            this.requireView().findViewById<UiKitPreLoadRecyclerView>(R.id.rv_friends_dialog_list) as UiKitPreLoadRecyclerView
         val layoutManager: LinearLayoutManager = LinearLayoutManager(context)
         val uiPage: UiKitRecyclerViewPage? = UiKitRecyclerViewPage(recyclerView, layoutManager, this)
            .setRefreshLayout(
               this.requireView().findViewById<UiKitRefreshLayout>(R.id.vp_friends_dialog_refresh) as UiKitRefreshLayout
            )
            .setLogEnabled(false)
            .setPageListener(
               object : UiKitRecyclerViewPage.PageListener {
                  public override fun onLoadStart() {
                      // Only the first page shows the full loading view; later pages load without
                      // it.
                      if (this@SelectFriendsFragment.mPage == 1) {
                          val loadingView =
                              requireView().findViewById<UiKitLoadingView>(R.id.rl_friends_dialog_loading)
                      if (loadingView != null) {
                          loadingView.show()
                      }
                    }
                  }
                  override fun onError(throwable: Throwable?) {
                        // A response may arrive after the fragment's view is gone, so the handler
                        // stops before requireView would throw.
                        if (view == null) return
                        val rl_friends_dialog_loading: UiKitLoadingView? = requireView().findViewById<View>(R.id.rl_friends_dialog_loading) as UiKitLoadingView?
                        if (rl_friends_dialog_loading != null) {
                            rl_friends_dialog_loading.hide()
                        }
                        // The context captured in initRecyclerView is checked before a message is
                        // built from it; an invalid host skips the placeholder.
                        if (!ActivityUtils.isValid(context)) {
                            return
                        }
                        // The placeholder is offered only when no rows are loaded yet; when
                        // earlier pages exist, the error leaves the list as it is.
                        showEmptyDataView(mUiPage?.dataList.isNullOrEmpty(), ApiErrorHandler.buildErrorMessage(context, throwable!!, "请求失败"))

                  }

                  public override fun onSuccess(list: List<Any>?) {
                     if (view == null) return
                     val loadingView =
                         this@SelectFriendsFragment.requireView()
                         .findViewById<UiKitLoadingView>(R.id.rl_friends_dialog_loading)
                     if (loadingView != null) {
                         loadingView.hide()
                     }
                     // The placeholder is requested only when both the adapter and the new page
                     // are empty, so an empty later page keeps the existing rows visible.
                     val it =
                         this@SelectFriendsFragment.mUiPage?.adapter?.getDataList()
                         .isNullOrEmpty() && list.isNullOrEmpty()
                     this@SelectFriendsFragment.showEmptyDataView(it,null);
                    // Advancing the counter after each success makes the next getDataObservable
                    // call request the following page: the first load uses 1, then 2.
                    this@SelectFriendsFragment.mPage += 1
                  }
               }
            );
         this.mUiPage = uiPage;
         if (uiPage != null) {
            // refresh starts the first load at once, before initListener runs in initView.
            uiPage.refresh()
         }
      }

   }

   private fun initView() {
      this.initRecyclerView()
      this.initListener()
      // This call must follow initListener. Android's setOnClickListener makes a view clickable,
      // so disabling the button first would be undone when the listener is attached.
      this.setSubmitButtonClickable(false)
   }

   private fun setSubmitButtonClickable(submitButtonClickable: Boolean) {
      val view: TextView? = this.requireView().findViewById<TextView>(R.id.tv_friends_dialog_submit)
      if (view != null) {
         // A disabled button is dimmed to half opacity and also made unclickable below; an enabled
         // one returns to full opacity.
         val alpha: Float = if (submitButtonClickable) 1.0F else 0.5F

         view.alpha = alpha
      }

      val submitButton: TextView? = this.requireView().findViewById<TextView>(R.id.tv_friends_dialog_submit);
      if (submitButton != null) {
         submitButton.isClickable = submitButtonClickable;
      }

   }

   private fun showEmptyDataView(isShow: Boolean, tips: String?) {
      if (isShow) {
         // Any non-empty tip uses placeholder type 1, network errors included.
         val tipsTypes = if (!TextUtils.isEmpty(tips)) {
            tips == getContext()?.getString(R.string.moment_toast_network_timeout) || tips == getContext()?.getString(R.string.moment_toast_network_break)
            1
         } else {
            0
         }
         // The same empty-state id is looked up both as a MomentPlaceholderView and as a
         // FrameLayout, and tapping it calls refresh on the page loader.
         val placeholderView = this.requireView().findViewById<MomentPlaceholderView>(R.id.fl_friends_dialog_empty)
         placeholderView?.setPlaceholderType(tipsTypes)
         val frameLayout = requireView().findViewById<FrameLayout>(R.id.fl_friends_dialog_empty)
         frameLayout?.setOnClickListener {
            mUiPage?.refresh()
         }
      } else {
         val frameLayout = requireView().findViewById<FrameLayout>(R.id.fl_friends_dialog_empty)
         frameLayout?.visibility = View.GONE
      }
   }


   override fun getDataObservable(
      context: Context,
      isRefresh: Boolean,
      page: Int,
      params: Any?,
      callback: ((() -> Unit) -> Unit)?
   ): Observable<out MutableList<Any>> {
      // The context is held weakly so the error handler, which runs later, does not keep it alive.
      val contextWeakReference = WeakReference(context)
      // A refresh, or a request for page 0, resets the counter and drops every selection. Apart
      // from that the page argument is ignored, and mPage decides the page sent to getFriendPage.
      if (isRefresh || page == 0) {
         this@SelectFriendsFragment.mPage = 1
         mSelectedMapMembers.clear()
      }
      return ApiClientManager.getService(MomentApi::class.java)
              .getFriendPage(mPage)
              .map { response ->
                  val list: MutableList<Any> = ArrayList();
                          var errorMsg = "";
                          // A successful response contributes its member_list, or nothing if the
                          // body or the list is null, so an empty list is a valid result.
                          if (response.isSuccessful()) {
                              val data = response.body()
                              val memberList = data?.member_list
                              if (memberList != null) {
                                  list.addAll(memberList)
                              }
                          } else {
                              ApiErrorHandler.handleResponseError(
                                      contextWeakReference.get(),
                          response);
                              errorMsg = "请求失败"
                          }
                          // The empty-state check is handed to ThreadUtils.renderOnMain because it
                          // touches views. It is queued before the error is thrown, so the
                          // placeholder is updated on failure too.
                          ThreadUtils.renderOnMain {
                              if (view == null) return@renderOnMain
                              val valueAddToGets =
                                  mUiPage?.dataList.isNullOrEmpty()
                              this@SelectFriendsFragment.showEmptyDataView(valueAddToGets && list.isNullOrEmpty(), errorMsg)
                          }
                          // Throwing inside map makes the Observable emit an error instead of a
                          // list, so a failed response is never delivered as data.
                          if (errorMsg.isNotEmpty()) {
                              throw RuntimeException(errorMsg)
                          }
                          list
               }
   }


   public override fun getItemType(
      context: Context,
      bean: Any?,
      position: Int
   ): UiKitRecyclerItemType<*, out RecyclerView.ViewHolder>? {
      val data = bean as? RequestMemberList.MemberData
      val item = data?.member
      if (item?.id != null) {
         // A preselected id marks the member as picked and is removed from the set, so it applies
         // only once. With ids {a, b}, binding a sets its member_rank to 1 and leaves {b}; a later
         // rebind of a does not force it back to 1.
         val isContains = mSelectedSetIds?.contains(item.id!!)
         if (isContains == true) {
            item.member_rank = 1
            this.mSelectedSetIds?.remove(item.id!!)
         }
      }
      return MomentPublishFriendsItemType(
         item,
         mSelectedMapMembers,
         mItemListener
      )
   }

   override fun getLayoutId(): Int {
      return R.layout.moment_publish_dialog_friends
   }

   override fun initDataAndView() {
      this.initView()
   }

   /**
    * Stores the preselected ids and the submit callback. The set is kept as the caller's own
    * instance and is emptied as rows are bound.
    */
   public fun setData(
      mSelectedSetIds: HashSet<String>?,
      mListener: ViewCallback<HashMap<String, BaseMemberBean>>? = null
   ) {
      this.mListener = mListener
      this.mSelectedSetIds = mSelectedSetIds
   }
}
