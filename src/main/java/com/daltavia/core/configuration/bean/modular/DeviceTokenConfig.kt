package com.daltavia.core.configuration.bean.modular

import com.google.gson.annotations.SerializedName

import app.serial.JsonSerializable

/**
 * Gson-mapped settings for device token refresh. refreshApis lists endpoint paths for member
 * creation, login, auth and captcha calls; entries written with \\. become \. in the string, which
 * a regex reads as a literal dot. Numeric limits follow: refresh interval 60000, init interval
 * 10000, maximum token length 2048, maximum init count 1, and refresh timeout and manual upload
 * delay of 3000 each.
 */
data class DeviceTokenConfig(
    @SerializedName("refresh_apis")
    var refreshApis: List<String> = listOf(
        "/v2/members/create\\.json",
        "/v3/members_new/create",
        "/v2/login.json",
        "/v3/login",
        "/v1/members/login\\.json",
        "/v2/auths/jiguang_auth",
        "/v3/auths/jiguang_auth",
        "/v2/auths/wx_auth\\.json",
        "/v3/auths/wx_auth",
        "/v2/auths/send_captcha\\.json",
        "/v3/auths/send_captcha",
        "/v2/auths/phone_auth\\.json",
        "/v3/auths/phone_auth"
    ),
    @SerializedName("refresh_interval")
    var refreshInterval: Long = 60000,
    @SerializedName("init_interval")
    var initInterval: Long = 10000,
    @SerializedName("max_token_len")
    var maxTokenLen: Int = 2048,
    @SerializedName("max_init_count")
    var maxInitCount: Int = 1,
    @SerializedName("refresh_timeout")
    var refreshTimeout: Long = 3000,
    @SerializedName("manual_upload_delay")
    var manualUploadDelay: Long = 3000
) : JsonSerializable()
