package auth2

import android.content.Context
import app.types.AuthMode
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.account.appeal.bean.AppealResponse
import route.RouteExtra
import router.Router

/**
 * 实人认证安全启航员
 *
 */
object AuthLauncher {
    /**
     * 启动认证(最精简)
     *
     * @param context 上下文
     * @param scene   目标场景
     */
    @JvmStatic
    fun startAuth(context: Context?, scene: AuthMode) {
        // All remaining parameters take the defaults of startAuthFull.
        startAuthFull(context, scene)
    }

    /**
     * 启动认证(带活体开关)
     *
     * @param context 上下文
     * @param scene   目标场景
     * @param face    是否需要活体认证
     */
    @JvmStatic
    fun startAuthWithFace(context: Context?, scene: AuthMode, face: Boolean) {
        startAuthFull(context, scene, face)
    }

    /**
     * 启动认证(带活体开关和入口参数)
     *
     * @param context 上下文
     * @param scene   目标场景
     * @param face    是否需要活体认证
     * @param source  入口批次
     */
    @JvmStatic
    fun startAuthWithSource(context: Context?, scene: AuthMode, face: Boolean, source: Int) {
        // The source value is passed through as the route's source parameter.
        startAuthFull(context, scene, face, source)
    }

    /**
     * 启动认证(完整参数)
     *
     * @param context        上下文
     * @param scene          目标场景
     * @param face           是否需要活体认证
     * @param source         入口批次
     * @param forbidden      封禁信息
     * @param authTip        认证提示
     * @param activityResult 需要认证结果
     * @param extra          透传对象
     * @param response       申诉返回
     */
    @JvmStatic
    fun startAuthFull(
        context: Context?,
        scene: AuthMode = AuthMode.FV_BIO_ONLY,
        face: Boolean = false,
        source: Int = 1,
        forbidden: ApiResult? = null,
        authTip: String? = null,
        activityResult: Int = -1,
        extra: Any? = null,
        response: AppealResponse? = null
    ) {
        // Builds the route /auth/start with scene, source, face and auth_tip; activityResult and
        // extra travel in RouteExtra.
        Router.build2("/auth/start")
            .addParameter("scene", scene.value)
            .addParameter("source", source)
            .addParameter("face", face)
            .addParameter("auth_tip", authTip)
            .setExtra(RouteExtra(
                requestCode = activityResult,
                activity = extra
            ))
            .execute()
    }
}
