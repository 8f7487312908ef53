package com.daltavia.bean

import app.serial.JsonSerializable

//H5打招呼
class H5SayHelloBean : JsonSerializable() {

     // h5传入的打招呼id
     var funcStr: String? = null

     // mic 麦位id
     var targetDom: String? = null

     // 设置打招呼时候是否需要 带一张暖场的白色头像
     var avatarUrl: String? = null
     /**
      * This stays null until set; no field here gets a default value.
      */
     var sex: String? = null

     // 需要打招呼会话的 动态Id
     var momentId: String? = null

     // 需要打招呼的会话Id
     var conversationId: String? = null

     // 需要打招呼的用户的Id
     var memberId: String? = null

}
