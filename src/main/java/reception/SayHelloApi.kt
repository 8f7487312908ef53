package reception

/**
 * 打招呼 API 接口
 */
interface SayHelloApi {

    /**
     * 向指定成员打招呼
     *
     * @param memberIds  待打招呼的对象成员 ID 列表
     * @param content    打招呼的内容，默认为空字符串
     */
    fun sayHello(memberIds: ArrayList<String>, content: String = "")
}
