/*
 * Describes an IM message as returned by an API, as nested mutable beans that all extend
 * JsonSerializable. The outer message carries the sender, ids, type, send time and an ext string.
 * Its body carries the payload: text fields, a target account, a chat room member, a special
 * effect block and a chakra block. Unset numbers read as 0 and unset booleans as false, so a
 * missing value looks the same as an explicit zero or false.
 */
package com.daltavia.core.im.bean

import app.serial.JsonSerializable

/**
 *
 * API 接口获取的 IM 消息
 *
 */
open class ImApiChatMsg : JsonSerializable() {

    var fromclienttype: Int = 0
    var msgid: String? = null
    var msgidclient: String? = null

     var body: BodyBean? = null
    var type: Int = 0
    var sendtime: Long = 0
    var from: String? = null
    var ext: String? = null

    /**
     * Nested objects stay null unless filled in, so readers must null-check member, special_effect
     * and chakra before use.
     */
    class BodyBean : JsonSerializable() {
        var special_effect: SpecialEffect? = null

        var extension: String? = null
        var msg: String? = null
        var content: String? = null
        var toAccount: String? = null
        var member: NimChatRoomMember? = null
        var url: String? = null
        var msgType: String? = null
        var count: Int = 0
        var chakra:ChakraBean?=null
        var ts: Long = 0

        class SpecialEffect : JsonSerializable() {

            var member: MemberBean? = null

            var special_effect: SpecialEffectBean? = null

            var isIs_noble_stealth: Boolean = false

            var isGuardian_angel: Boolean = false

            /**
             * Holds a subset of NimChatRoomMember's fields, without noble stealth, location,
             * brand, activity or noble.
             */
            class MemberBean : JsonSerializable() {

                var id: String? = null
                var age: Int = 0
                var member_id: Int = 0
                var sex: Int = 0
                var height: Int = 0
                var isIs_trump: Boolean = false
                var avatar_url: String? = null
                var nickname: String? = null

            }

            class SpecialEffectBean : JsonSerializable() {

                var show_time: Int = 0
                var svga_name: String? = null
                var background: String? = null
                var decorate: String? = null
                var decorate2: String? = null
                var animation: String? = null

            }
        }


        class NimChatRoomMember : JsonSerializable() {

            var id: String? = null
            var age: Int = 0
            var member_id: Int = 0
            var sex: Int = 0
            var height: Int = 0
            var isIs_noble_stealth: Boolean = false
            var isIs_trump: Boolean = false
            var avatar_url: String? = null
            var nickname: String? = null
            var current_location: CurrentLocationBean? = null
            var brand: BrandBean? = null
            var activity: ActivityBean? = null
            /**
             * Typed as Any?, so the value has no compile-time shape and callers must check its
             * type before use.
             */
            var noble: Any? = null


            class CurrentLocationBean : JsonSerializable() {

                var province: String? = null
                var city: String? = null
                var district: String? = null

            }

            class BrandBean : JsonSerializable() {

                var decorate: String? = null
            }

            class ActivityBean : JsonSerializable() {

                var ksong: KsongBean? = null

                class KsongBean : JsonSerializable() {

                    var rank: Int = 0

                }
            }

        }

        /**
         * Six Int values, each defaulting to 0, so an absent chakra entry and a zeroed one differ
         * only in whether chakra itself is null.
         */
        class ChakraBean :JsonSerializable(){
            var award:Int=0
            var chakra_cur:Int=0
            var chakra_total:Int=0
            var red_countdown:Int=0
            var round:Int=0
            var small_team_id:Int=0
        }
    }
}
