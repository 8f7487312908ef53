/*
 * Runs both member requests on Retrofit's async queue and reports each outcome to MemberView
 * through one view method per case; on Android, Retrofit delivers these callbacks on the main
 * thread, so the view can update its widgets directly.
 */
package app.misc

import android.content.Context
import api.ApiManager
import com.daltavia.ui.home.bean.MemberHelloBean
import com.daltavia.ui.me.bean.MemberSmall
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 我的招呼：查询与保存
 */
class MemberPresenter(val context: Context?, private val view: MemberView) {

    /**
     * 有招呼时展示，招呼为空时用刚编辑的文字，两者都没有时显示编辑框
     */
    fun fetchMemberHello(text: String?) {
        ApiManager.getInstance().getMemberHello().enqueue(object : Callback<MemberHelloBean> {
            override fun onResponse(call: Call<MemberHelloBean>, response: Response<MemberHelloBean>) {
                val data = response.body()?.data
                // When the server's hello is null or empty, the caller's text is written into the
                // response data itself, so the object handed to the view carries it.
                if (data != null && data.hello.isNullOrEmpty()) {
                    data.hello = text
                }
                // Example: an empty server hello with text "hi" shows "hi"; an empty hello with no
                // text, or a response with no body, hides it.
                if (data != null && !data.hello.isNullOrEmpty()) {
                    view.showMemberHello(data)
                } else {
                    view.hideMemberHello()
                }
            }

            // A network failure hides the hello just as an empty one does.
            override fun onFailure(call: Call<MemberHelloBean>, t: Throwable) {
                view.hideMemberHello()
            }
        })
    }

    fun updateMember(id: String?, token: String?, params: Map<String, Int>, mediaOption: Map<String, String>) {
        ApiManager.getInstance().updateMemberWithToken(id, token, params, mediaOption).enqueue(object : Callback<MemberSmall> {
            override fun onResponse(call: Call<MemberSmall>, response: Response<MemberSmall>) {
                // Any 2xx status reports success without reading the body; other status codes
                // report failure, the same as a network error.
                if (response.isSuccessful) {
                    view.updateMemberResponse()
                } else {
                    view.updateMemberFailure()
                }
            }

            override fun onFailure(call: Call<MemberSmall>, t: Throwable) {
                view.updateMemberFailure()
            }
        })
    }
}
