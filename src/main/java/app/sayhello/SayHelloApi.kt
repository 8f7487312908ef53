package app.sayhello

interface SayHelloApi {

    /**
     * Experiment name defaults to "square_sayhello"; only group must be given.
     */
    fun checkABGroup(
        experiment: String = "square_sayhello",
        group: String
    ): Boolean

    /**
     * 打招呼
     *
     * @param userId 对方用户id
     * @param source 场景来源
     * @param content 消息内容
     */
    fun postSayHello(
        userId: String,
        source: String = "49",
        content: String? = null,
        type: Int = 1,
        force: Boolean = false
    )
}
