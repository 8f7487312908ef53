/*
 * Presenter that sends greetings to a list of users and loads the members who can be greeted,
 * using the SayHelloApi service and reporting to mView. A greeting response decides whether the
 * view treats it as a single like or a like of all users.
 */
package app.login.presenter

import network.ApiClientManager

import api.callback.enqueueWithBaseResponse
import app.chat.api.SayHelloApi as SayHelloService
import api.ApiService
import reception.SayHelloApi
import reception.SayHelloCallback

class SayHelloPresenter(val mView: SayHelloCallback) : SayHelloApi {

    override fun sayHello(ids: ArrayList<String>, clickUserId: String) {
        ApiClientManager.getService(SayHelloService::class.java)
            .sayHello(targetId = clickUserId, list = ids)
            .enqueueWithBaseResponse {
                onResponse = { _, response ->
                    response?.also {
                        // Last entry matching the clicked user supplies the chat id
                        var chatId: String? = null
                        // For example, entries (a, c1), (b, c2) and (b, c3) with clickUserId b
                        // leave chatId as c3 and call likeOne("c3", "b"). With no entry for b,
                        // likeAll runs, and a null response calls neither.
                        it.forEach { hello -> if (hello.user_id_s == clickUserId) chatId = hello.chat_id }
                        when (chatId) {
                            null -> mView.likeAll()
                            else -> chatId?.also { id -> mView.likeOne(id, clickUserId) }
                        }
                    }
                }
            }
    }

    fun loadSayHelloMembers() {
        ApiClientManager.getService(SayHelloService::class.java)
            .getUserList()
            .enqueueWithBaseResponse {
                // The response is passed on unchanged, null included.
                onResponse = { _, response -> mView.loadSayHelloList(response) }
            }
    }

}
