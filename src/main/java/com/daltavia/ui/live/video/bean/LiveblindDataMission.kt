package com.daltavia.ui.live.video.bean

import base.BaseBean

class LiveblindDataMission: BaseBean() {

    var will_expire: Int? = null

    /**
     * 个人设置 是否走新版新手任务 1：新  0：老(默认1)
     */
    var new_schema: Boolean? = null

    /**
     * 图片，livehome点击时显示
     */
   var image_url: String? = null

    /**
     * 进行中的，有此对象时，个人中心任务和左下按钮需要显示
     */
    var processing: Task? = null

    /**
     *  完成的第一条信息（可能为空）用于判断是否弹出倒计时
     */
    var finish: Schedule? = null


    /**
     * A mission in progress: its name, reward, and what each part needs and pays.
     */
    class Task : BaseBean() {
        var mission_num: String? = null
        var reward: String? = null
        var video_duration: String? = null
        var pay_connect: String? = null
        var income: String? = null
        var video_duration_need: Float? = null
        var guest_need: Float? = null
        var guest_reward: Float? = null
        var pay_connect_need: Float? = null
        var pay_connect_reward: Float? = null
        var income_need: Float? = null
        var income_reward: Float? = null
    }
}
