/*
 * Maps numeric SDK error codes to Chinese-language descriptions held in a SparseArray built once
 * when the class initializes, with the lambda forwarding to fillMessages. getMessage reads that
 * array and returns an empty string for any code that was never filled in, such as 8, 16 or 100.
 */
package app.error2;

import android.util.SparseArray;

import com.daltavia.common.utils.CollectionUtilsKt;

public class ErrorCodeMessages {

    public static final SparseArray<String> MESSAGES = CollectionUtilsKt.newSparseArray(
            array -> fillMessages(array)
    );

    public static String getMessage(int code) {
        // SparseArray.get with a default value, so unknown or negative codes give an empty string
        // rather than null.
        return MESSAGES.get(code, "");
    }

    /**
     * Public, so a caller can fill another SparseArray with the same table; the parameter is a raw
     * type, so the compiler does not check that values are Strings.
     */
    public static void fillMessages(SparseArray array) {
        array.put(0, "没有错误");
        array.put(1, "一般性的错误(没有明确归类的错误原因)");
        array.put(2, "API调用了无效的参数");
        array.put(3, "SDK的模块没有准备好");
        array.put(4, "SDK不支持该功能");
        array.put(5, "调用被拒绝");
        array.put(6, "传入的缓冲区大小不足以存放返回的数据");
        array.put(7, "SDK尚未初始化，就调用其API");
        array.put(9, "没有操作权限");
        array.put(10, "API调用超时");
        array.put(11, "请求被取消");
        array.put(12, "调用频率太高");
        array.put(13, "SDK内部绑定到网络socket失败");
        array.put(14, "网络不可用");
        array.put(15, "没有网络缓冲区可用");
        array.put(17, "加入频道被拒绝");
        array.put(18, "离开频道失败");
        array.put(19, "资源已被占用");
        array.put(20, "SDK放弃请求，可能由于请求次数太多");
        array.put(21, "Windows下特定的防火墙设置导致SDK初始化失败然后崩溃");
        array.put(101, "指定的App ID无效");
        array.put(102, "指定的频道名无效");
        array.put(109, "当前使用的 Channel Key过期，不再有效。");
        array.put(110, "指定的 Channel Key无效");
        array.put(111, "网络连接中断");
        array.put(112, "网络连接丢失");
        array.put(113, "用户不在频道内");
        array.put(114, "数据太大");
        array.put(115, "码率受限");
        array.put(116, "数据流/通道过多");
        array.put(117, "数据流发送超时");
        array.put(1001, "加载媒体引擎失败");
        array.put(1002, "启动媒体引擎开始通话失败");
        array.put(1003, "启动摄像头失败");
        array.put(1004, "启动视频渲染模块失败");
        array.put(1005, "音频设备模块出现一般性错误");
        array.put(1006, "使用java资源出现错误");
        array.put(1007, "设置的采样频率出现错误");
        array.put(1008, "初始化播放设备出现错误");
        array.put(1009, "启动播放设备出现错误");
        array.put(1010, "停止播放设备出现错误");
        array.put(1011, "初始化录音设备时出现错误");
        array.put(1012, "启动录音设备出现错误");
        array.put(1013, "停止录音设备出现错误");
        array.put(1015, "运行时播放出现错误。");
        array.put(1017, "运行时录音错误");
        array.put(1018, "录音失败");
        array.put(1022, "初始化loopback设备错误");
        array.put(1023, "启动loopback设备错误");
        // Keys need not be put in order because SparseArray keeps its keys sorted, so putting 1501
        // before 1027 does not change lookups.
        array.put(1501, "摄像头没有使用权限");
        array.put(1027, "没有录音权限");
    }

}
