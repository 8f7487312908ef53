/*
 * Shows a room's guest audience in a dialog. It pages through chat-room members by enter time and
 * resolves each page into full member profiles. setList seeds the first page from members the
 * caller already has: it stores the last member's enter time, builds the adapter over the shared
 * members list and loads their profiles. Each load-more posts onlineMembersRunnable, which fetches
 * up to 10 guests from enterTime, moves enterTime forward and passes their ids to apiGetMembers,
 * which appends the results. setList needs the binding from onCreate, so it must come after
 * show().
 */
package com.daltavia.ui.live.audio.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.core.im.bean.ImChatRoomMember;
import com.daltavia.ui.live.audio.seven.bean.Room;
import com.daltavia.ui.me.bean.Member;
import com.daltavia.view.common.RefreshLayout;

import java.util.List;

import api.ApiManager;

import app.callback.Callback;

import app.im.chatroom.ChatRoomRequests;

import im.member.MemberQueryType;

import me.daltavia.databinding.DaltaviaLiveDialogListViewBinding;

import retrofit2.Response;

public class LiveAudienceListDialog extends AlertDialog implements View.OnClickListener, RefreshLayout.OnRefreshListener {
    private AudienceListType type;
    private Room room;
    /**
     * The adapter is given this same list; apiGetMembers only appends to it, so pages build up and
     * no row is ever removed.
     */
    private List<Member> members = new java.util.ArrayList<>();
    private DialogRecyclerAdapter adapter;
    private DaltaviaLiveDialogListViewBinding listBinding;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Paging cursor: the enter time of the last member seen, first from setList and then from each
     * fetched page; a negative value is reset to 0 before a query.
     */
    private long enterTime = 0;
    private Runnable onlineMembersRunnable = new Runnable() {
        @Override
        public void run() {
            if (enterTime < 0) {
                enterTime = 0;
            }
            // Asks for up to 10 guest members from enterTime onward; an empty page only stops the
            // indicators, which ends paging without changing the list.
            ChatRoomRequests.getMembersByPage(room.chat_room_id, MemberQueryType.GUEST.getValue(), enterTime, 10, new Callback<List<ImChatRoomMember>>() {
                @Override
                public void onSuccess(List<ImChatRoomMember> users) {
                    if (users == null || users.size() == 0) {
                        listBinding.refreshLayout.stopRefreshAndLoadMore();
                        return;
                    }
                    // The cursor moves to the last user of this page so the next load-more
                    // continues after it.
                    enterTime = users.get(users.size() - 1).getEnterTime();
                    List<String> ids = new java.util.ArrayList<>();
                    for (ImChatRoomMember contact : users) {
                        ids.add(contact.getAccount());
                    }
                    apiGetMembers(ids);
                }

                @Override
                public void onFailed(int code) {
                    listBinding.refreshLayout.stopRefreshAndLoadMore();
                }

                @Override
                public void onError() {
                    listBinding.refreshLayout.stopRefreshAndLoadMore();
                }

                @Override
                public void onException(Throwable exception) {
                    listBinding.refreshLayout.stopRefreshAndLoadMore();
                }
            });
        }
    };

    public LiveAudienceListDialog(Context context, AudienceListType type, Room room) {
        super(context);
        this.type = type;
        this.room = room;
    }

    public enum AudienceListType {
        LIST_MORE
    }

    /**
     * Only LIST_MORE wires the close button and the refresh listener; the apply button area is
     * hidden because this list has no action.
     */
    private void init() {
        if (type == null) {
            return;
        }
        if (type == LiveAudienceListDialog.AudienceListType.LIST_MORE) {
            listBinding.buttonLayout.setVisibility(View.GONE);
            listBinding.listButton.setVisibility(View.GONE);
            listBinding.closeButton.setOnClickListener(this);
            listBinding.loadingView.hide();
            listBinding.refreshLayout.setOnRefreshListener(this);
        }
    }

    private void loadMore() {

        // Removing any pending run first keeps at most one queued query when load-more fires
        // repeatedly; with zero delay it still runs on the main looper after the current event.
        handler.removeCallbacks(onlineMembersRunnable);
        handler.postDelayed(onlineMembersRunnable, 0);
    }

    /**
     * 根据 id 获取成员信息
     */
    private void apiGetMembers(final List<String> ids) {
        ApiManager.getInstance().getMembersByIds(ids)
                .enqueue(new retrofit2.Callback<List<Member>>() {
                    @Override
                    public void onResponse(retrofit2.Call<List<Member>> call, Response<List<Member>> response) {
                        listBinding.refreshLayout.stopRefreshAndLoadMore();
                        // This branch is also taken when a call fails but earlier pages exist, so
                        // the visible list stays; only when no rows are shown yet does a failure
                        // switch to the empty text.
                        if (response.isSuccessful() || (members != null && members.size() > 0)) {
                            List<Member> list = response.body();
                            if ((list != null && list.size() > 0) || (members != null && members.size() > 0)) {
                                listBinding.emptyText.setVisibility(View.GONE);
                                listBinding.refreshLayout.setVisibility(View.VISIBLE);
                            }
                            // Only non-empty bodies are appended; a null body from a non-2xx
                            // response adds nothing.
                            if (members != null && list != null && list.size() > 0) {
                                members.addAll(list);
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            listBinding.refreshLayout.setVisibility(View.GONE);
                            listBinding.emptyText.setVisibility(View.VISIBLE);
                            // The empty text becomes a retry button for the same ids.
                            refresh(ids);
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<List<Member>> call, Throwable t) {
                        listBinding.refreshLayout.stopRefreshAndLoadMore();
                        // A network failure while rows are already shown leaves the list as it is
                        // and offers no retry.
                        if (members == null || members.size() == 0) {
                            listBinding.refreshLayout.setVisibility(View.GONE);
                            listBinding.emptyText.setVisibility(View.VISIBLE);
                            refresh(ids);
                        }
                    }
                });
    }

    private void refresh(final List<String> ids) {
        listBinding.emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                apiGetMembers(ids);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.daltavia_dialog_list_close) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only stops its indicator; new rows come only from load-more.
        listBinding.refreshLayout.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // Without a room there is no chat room id to page through, so the indicator stops at once.
        if (room != null) {
            loadMore();
        } else {
            listBinding.refreshLayout.stopLoadMore();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.daltavia_live_dialog_list_view, null, false);
        setContentView(listBinding.getRoot());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        init();
    }

    public void setList(String title, List<ImChatRoomMember> lists, DialogRecyclerAdapter.ListMode mode) {
        listBinding.titleText.setText(title);
        // With no initial members, only the title is set and the adapter stays null; later loads
        // append to members without refreshing any view.
        if (lists == null || lists.size() == 0) {
            return;
        }
        enterTime = lists.get(lists.size() - 1).getEnterTime();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        listBinding.recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same members list that apiGetMembers appends to, plus the room.
        adapter = new DialogRecyclerAdapter(getContext(), mode, members, null);
        adapter.setRoom(room);
        listBinding.recyclerView.setAdapter(adapter);
        listBinding.refreshLayout.setOnRefreshListener(this);
        List<String> ids = new java.util.ArrayList<>();
        for (ImChatRoomMember contact : lists) {
            ids.add(contact.getAccount());
        }
        apiGetMembers(ids);
    }
}
