/*
 * Encrypts configured fields in form bodies and query strings, but only for requests whose encoded
 * path is listed in supportApi. For each configured name it adds a companion field named name +
 * "_encrypted" that holds the IdUtils MEMBER encryption. enablePlainTextField decides whether the
 * plain value is kept or dropped. encryptRequest rebuilds the form body and the URL separately and
 * combines them into a new request, while intercept decides whether to call it and times the work.
 * Settings are read through NetworkMonitor on every access, so config changes reach later
 * requests.
 */
package interceptor

import android.os.SystemClock
import com.daltavia.base.common.utils.IdUtils
import config.FieldEncryption
import network.report.NetworkLogHolder
import network.report.NetworkMonitor
import java.io.IOException
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class FieldEncryptInterceptor : Interceptor {

    private val TAG = this::class.java.simpleName

    private val config: FieldEncryption
        get() = NetworkMonitor.config.featureConfig.fieldEncryption


    /**
     * 对字段值进行加密
     */
    private fun encrypt(plain: String?): String? {
        val enc = IdUtils.encrypt(plain, IdUtils.IdType.MEMBER)
        return enc
    }

    /**
     * 加密请求
     * @param request Request
     * @return Request
     */
    private fun encryptRequest(request: Request): Request {
        // For a null or non-form body, body stays the original object; only a FormBody is
        // replaced.
        var body = request.body()
        if (body is FormBody) {
            val newFormBody = FormBody.Builder()
            // Fields are copied in order, so the new body keeps their positions. An encrypted
            // entry takes the place of the plain one, followed by the plain one if it is kept.
            // Example with fields = [phone], body phone=123&a=1 and plain text disabled: the
            // result is phone_encrypted=<enc>&a=1.
            val fields = readFormFields(body)
            fields.forEach { field ->
                val name = field.first
                val value = field.second
                if (config.fields.contains(name)) {
                    // 默认加密字段，进行加密
                    val encryptedName = name + "_encrypted"
                    // The value is taken from this field, so with duplicate names every copy gets
                    // its own value encrypted.
                    val encryptedValue = encrypt(value)
                    addFormField(newFormBody, encryptedName, encryptedValue)
                    NetworkLogHolder.logger.verbose(TAG, "intercept :: body : add $encryptedName = $encryptedValue")
                    // 是否保留明文字段
                    if (config.enablePlainTextField) {
                        // 保留明文字段
                        NetworkLogHolder.logger.verbose(TAG, "intercept :: body : add(enc) $name = $value")
                        newFormBody.add(name, value)
                    } else {
                        // 已加密，不需要明文参数
                        NetworkLogHolder.logger.verbose(TAG, "intercept :: body : remove plain text field $encryptedName = $encryptedValue")
                    }

                } else {
                    NetworkLogHolder.logger.verbose(TAG, "intercept :: body : add $name = $value")
                    newFormBody.add(name, value)
                }
            }
            body = newFormBody.build()

        } else {

            NetworkLogHolder.logger.debug(TAG, "intercept :: skipped none form body")

        }

        // Query handling is separate from the body and runs for every request that reaches this
        // point. queryParameter returns only the first value, so ?phone=1&phone=2 yields a single
        // phone_encrypted for 1, appended at the end of the query. With plain text disabled, both
        // phone values are removed.
        val newUrl = request.url().newBuilder().let { builder ->

            val url = request.url()
            config.fields.forEach { field ->
                val plain = url.queryParameter(field)
                if (null != plain) {
                    // 默认加密字段，进行加密
                    val encName = field + "_encrypted"
                    val encValue = encrypt(plain)
                    NetworkLogHolder.logger.verbose(TAG, "intercept :: query : add $encName = $encValue")
                    builder.addQueryParameter(encName, encValue)

                    if (!config.enablePlainTextField) {
                        // 已加密，不需要明文参数
                        builder.removeAllQueryParameters(field)
                        NetworkLogHolder.logger.verbose(TAG, "intercept :: query : remove plain text field $encName = $encValue")
                    }

                }
            }
            builder.build()
        }

        return request.newBuilder().let { builder ->

            body?.let {
                builder.method(request.method(), it)
            }

            builder.url(newUrl)

            builder
        }.build()
    }

    private fun readFormFields(body: FormBody): List<Pair<String, String>> {
        val fields = mutableListOf<Pair<String, String>>()
        for (i in 0 until body.size()) {
            val name = body.name(i)
            // A missing value becomes the empty string, which is then encrypted or copied like any
            // other value.
            val value = body.value(i) ?: ""
            fields.add(name to value)
        }
        return fields
    }

    private fun addFormField(builder: FormBody.Builder, name: String, value: String?) {
        builder.add(name, value)
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val t0 = SystemClock.elapsedRealtime()

        val request = chain.request()

        // Matching is exact on the encoded path: /a/login is handled only if that exact string is
        // in supportApi. Other requests pass through unchanged and are not timed.
        return if (config.supportApi.contains(request.url().encodedPath())) {

            val newRequest = encryptRequest(request)

            val t1 = SystemClock.elapsedRealtime()
            if (NetworkMonitor.config.debuggable) {
                NetworkLogHolder.logger.verbose(
                    TAG, "intercept ::" +
                            " inspect : url = " + request.url().encodedPath() +
                            ", uid = " + request.headers("noncestr") +
                            ", cost = " + (t1 - t0)
                )
            }

            chain.proceed(newRequest)

        } else {
            chain.proceed(request)
        }

    }
}
