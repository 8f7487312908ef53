package com.daltavia.core.configuration.bean.modular

import com.google.gson.annotations.SerializedName

import app.serial.JsonSerializable

/**
 * Configuration bean with an enable flag, true by default, and two string lists read from the JSON
 * keys support_apis and support_fields. The first lists API paths such as the captcha, login and
 * auth endpoints, and the second lists the field names phone, real_name and id_card_no. When a key
 * is present, the parsed list replaces that default as a whole.
 */
data class ApiEncryptionConfig(
        var enable: Boolean = true,
        @SerializedName("support_apis") var supportApis: List<String> = listOf(
                "/v2/auths/webank_auth",
                "/v2/auths/aliauth",
                "/v2/zhima_certifications",
                "/v1/members/login.json",
                "/v2/members/send_captcha.json",
                "/v3/members_new/send_captcha",
                "/v3/auths/send_captcha",
                "/v3/auths/phone_auth",
                "v2/auths/phone_auth.json",
        ),
        @SerializedName("support_fields") var supportFields: List<String> = listOf(
                "phone",
                "real_name",
                "id_card_no"
        )
) : JsonSerializable()
