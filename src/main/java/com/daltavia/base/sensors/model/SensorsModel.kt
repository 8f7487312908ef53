/*
 * Gathers the properties of one analytics event in a mutable object that callers fill by chaining,
 * starting from build(). Each property is a public var paired with a function of the same name.
 * That function assigns its argument and returns this same instance through apply, so a whole
 * event can be set in one expression. Nullable properties start at null; the non-null Int
 * properties start at 0 or -1 and the one non-null Boolean at false, values the object cannot tell
 * apart from ones a caller set. Nothing validates, converts, copies or links values, and separate
 * instances share no state.
 */
package com.daltavia.base.sensors.model

/**
 * 神策埋点属性：每个属性一个同名的链式设置方法，未设置的属性不上报
 */
class SensorsModel {

    /**
     * Pattern shared by each pair in this class: Kotlin generates ordinary get and set accessors
     * for the var, and the same-named function is a second way to write it that returns the model,
     * so Java callers may use either form; the set accessor returns nothing and cannot be chained.
     */
    var active_track_scene: String? = null
    /**
     * apply runs the assignment on this instance and hands it back, so
     * build().active_track_scene("a").app_type("b") produces one object holding both values;
     * calling the same function twice keeps only the last argument, and passing null returns the
     * property to its unset state.
     */
    fun active_track_scene(active_track_scene: String?) = apply { this.active_track_scene = active_track_scene }

    var active_track_type: String? = null
    fun active_track_type(active_track_type: String?) = apply { this.active_track_type = active_track_type }

    /**
     * Boolean? rather than Boolean, so there are three states: true, false, and null for a value
     * nobody supplied; default_price further down is the one Boolean that lacks the null state.
     */
    var activityExist: Boolean? = null
    fun activityExist(activityExist: Boolean?) = apply { this.activityExist = activityExist }

    var appExiting: Boolean? = null
    fun appExiting(appExiting: Boolean?) = apply { this.appExiting = appExiting }

    var appVisible: Boolean? = null
    fun appVisible(appVisible: Boolean?) = apply { this.appVisible = appVisible }

    /**
     * Kept exactly as passed: nothing checks that it is a well-formed URL or non-empty, so an
     * empty string is stored as an empty string and differs from null.
     */
    var app_page_url: String? = null
    fun app_page_url(app_page_url: String?) = apply { this.app_page_url = app_page_url }

    var app_type: String? = null
    fun app_type(app_type: String?) = apply { this.app_type = app_type }

    var apply_stage_room_id: String? = null
    fun apply_stage_room_id(apply_stage_room_id: String?) = apply { this.apply_stage_room_id = apply_stage_room_id }

    var apply_stage_room_type: String? = null
    fun apply_stage_room_type(apply_stage_room_type: String?) = apply { this.apply_stage_room_type = apply_stage_room_type }

    /**
     * A String, not a number, so a caller holding an Int has to convert it first, and "01" and "1"
     * are stored as two different values.
     */
    var banner_number: String? = null
    fun banner_number(banner_number: String?) = apply { this.banner_number = banner_number }

    var banner_operation_type: String? = null
    fun banner_operation_type(banner_operation_type: String?) = apply { this.banner_operation_type = banner_operation_type }

    var banner_skip: String? = null
    fun banner_skip(banner_skip: String?) = apply { this.banner_skip = banner_skip }

    var banner_topic: String? = null
    fun banner_topic(banner_topic: String?) = apply { this.banner_topic = banner_topic }

    /**
     * Non-null Int starting at 0, so a model nobody touched and one set to 0 hold the same value
     * here; any Int, including a negative one, is stored without bounds or unit conversion.
     */
    var be_frozen_duration: Int = 0
    fun be_frozen_duration(be_frozen_duration: Int) = apply { this.be_frozen_duration = be_frozen_duration }

    /**
     * Nullable, unlike be_frozen_duration just above, so an unset grade stays null instead of
     * reading as 0.
     */
    var beloved_grade: Int? = null
    fun beloved_grade(beloved_grade: Int?) = apply { this.beloved_grade = beloved_grade }

    /**
     * bind_phone and bind_wechat are separate nullable flags; setting one to true says nothing
     * about the other, which stays null until its own function runs.
     */
    var bind_phone: Boolean? = null
    fun bind_phone(bind_phone: Boolean?) = apply { this.bind_phone = bind_phone }

    var bind_wechat: Boolean? = null
    fun bind_wechat(bind_wechat: Boolean?) = apply { this.bind_wechat = bind_wechat }

    var button_content: String? = null
    fun button_content(button_content: String?) = apply { this.button_content = button_content }

    var commodity_ID: String? = null
    fun commodity_ID(commodity_ID: String?) = apply { this.commodity_ID = commodity_ID }

    /**
     * A price held as text: the model does no arithmetic or formatting, so "6.00" and "6" remain
     * distinct and the caller decides how the number is written.
     */
    var commodity_price: String? = null
    fun commodity_price(commodity_price: String?) = apply { this.commodity_price = commodity_price }

    /**
     * Four common_popup_ properties follow, each independent of the plain popup_ properties
     * further down; filling one group does not fill the other.
     */
    var common_popup_button_content: String? = null
    fun common_popup_button_content(common_popup_button_content: String?) = apply { this.common_popup_button_content = common_popup_button_content }

    var common_popup_expose_refer_event: String? = null
    fun common_popup_expose_refer_event(common_popup_expose_refer_event: String?) = apply { this.common_popup_expose_refer_event = common_popup_expose_refer_event }

    var common_popup_position: String? = null
    fun common_popup_position(common_popup_position: String?) = apply { this.common_popup_position = common_popup_position }

    var common_popup_type: String? = null
    fun common_popup_type(common_popup_type: String?) = apply { this.common_popup_type = common_popup_type }

    /**
     * Independent of refer_event further down: each function writes only its own property, so a
     * caller needing both must call both.
     */
    var common_refer_event: String? = null
    fun common_refer_event(common_refer_event: String?) = apply { this.common_refer_event = common_refer_event }

    var connect_mic_user_role: String? = null
    fun connect_mic_user_role(connect_mic_user_role: String?) = apply { this.connect_mic_user_role = connect_mic_user_role }

    var connect_type: String? = null
    fun connect_type(connect_type: String?) = apply { this.connect_type = connect_type }

    var current_room_type: String? = null
    fun current_room_type(current_room_type: String?) = apply { this.current_room_type = current_room_type }

    /**
     * The only Long property: a value above 2,147,483,647, such as an epoch time counted in
     * milliseconds, fits here without the narrowing an Int property would need.
     */
    var current_time: Long? = null
    fun current_time(current_time: Long?) = apply { this.current_time = current_time }

    /**
     * The only non-null Boolean: it starts at false and cannot be cleared to null, so false from
     * construction and false passed by a caller are indistinguishable.
     */
    var default_price: Boolean = false
    fun default_price(default_price: Boolean) = apply { this.default_price = default_price }

    var desc: String? = null
    fun desc(desc: String?) = apply { this.desc = desc }

    var element_content: String? = null
    fun element_content(element_content: String?) = apply { this.element_content = element_content }

    var element_show_refer_event: String? = null
    fun element_show_refer_event(element_show_refer_event: String?) = apply { this.element_show_refer_event = element_show_refer_event }

    var element_show_refer_page: String? = null
    fun element_show_refer_page(element_show_refer_page: String?) = apply { this.element_show_refer_page = element_show_refer_page }

    var enter_live_room_refer_event: String? = null
    fun enter_live_room_refer_event(enter_live_room_refer_event: String?) = apply { this.enter_live_room_refer_event = enter_live_room_refer_event }

    var enter_type: String? = null
    fun enter_type(enter_type: String?) = apply { this.enter_type = enter_type }

    var entrance_type: String? = null
    fun entrance_type(entrance_type: String?) = apply { this.entrance_type = entrance_type }

    /**
     * Stored apart from popup_click_exp_id and popup_expose_exp_id; setting one of these leaves
     * the others as they were.
     */
    var exp_id: String? = null
    fun exp_id(exp_id: String?) = apply { this.exp_id = exp_id }

    /**
     * Independent of send_messgae_fail_reason further down; writing either one leaves the other
     * unchanged.
     */
    var fail_reason: String? = null
    fun fail_reason(fail_reason: String?) = apply { this.fail_reason = fail_reason }

    var female_ID: String? = null
    fun female_ID(female_ID: String?) = apply { this.female_ID = female_ID }

    var female_mic: String? = null
    fun female_mic(female_mic: String?) = apply { this.female_mic = female_mic }

    /**
     * Same 0 start as be_frozen_duration, so an unset duration and a measured 0 coincide; values
     * are kept as given, including negatives.
     */
    var first_frame_duration: Int = 0
    fun first_frame_duration(first_frame_duration: Int) = apply { this.first_frame_duration = first_frame_duration }

    /**
     * The floating_window_ properties and the room_entrance_float_window_ ones are stored
     * separately; nothing maps one set onto the other.
     */
    var floating_window_operation_type: String? = null
    fun floating_window_operation_type(floating_window_operation_type: String?) = apply { this.floating_window_operation_type = floating_window_operation_type }

    var floating_window_topic: String? = null
    fun floating_window_topic(floating_window_topic: String?) = apply { this.floating_window_topic = floating_window_topic }

    var floating_window_type: String? = null
    fun floating_window_type(floating_window_type: String?) = apply { this.floating_window_type = floating_window_type }

    var gift_ID: String? = null
    fun gift_ID(gift_ID: String?) = apply { this.gift_ID = gift_ID }

    /**
     * Starts at 0 while gift_price starts at -1: build().gift_ID("g1").gift_amount(3) leaves
     * gift_ID "g1", gift_amount 3 and gift_price still -1 until gift_price is called.
     */
    var gift_amount: Int = 0
    fun gift_amount(gift_amount: Int) = apply { this.gift_amount = gift_amount }

    var gift_name: String? = null
    fun gift_name(gift_name: String?) = apply { this.gift_name = gift_name }

    /**
     * The -1 start means a price of 0 set by a caller differs from the untouched value;
     * rose_consume_amount and theme_type share this -1 start, and no bound stops other negatives.
     */
    var gift_price: Int = -1
    fun gift_price(gift_price: Int) = apply { this.gift_price = gift_price }

    var gift_sent_is_onface: Boolean? = null
    fun gift_sent_is_onface(gift_sent_is_onface: Boolean?) = apply { this.gift_sent_is_onface = gift_sent_is_onface }

    var gift_sent_is_private: Boolean? = null
    fun gift_sent_is_private(gift_sent_is_private: Boolean?) = apply { this.gift_sent_is_private = gift_sent_is_private }

    var gift_sent_success_refer_event: String? = null
    fun gift_sent_success_refer_event(gift_sent_success_refer_event: String?) = apply { this.gift_sent_success_refer_event = gift_sent_success_refer_event }

    var gift_sent_type: String? = null
    fun gift_sent_type(gift_sent_type: String?) = apply { this.gift_sent_type = gift_sent_type }

    var gift_type: String? = null
    fun gift_type(gift_type: String?) = apply { this.gift_type = gift_type }

    /**
     * Non-null Int from 0 like the other durations here, so an unset duration and 0 read alike.
     */
    var group_chat_duration: Int = 0
    fun group_chat_duration(group_chat_duration: Int) = apply { this.group_chat_duration = group_chat_duration }

    var group_sub_type: String? = null
    fun group_sub_type(group_sub_type: String?) = apply { this.group_sub_type = group_sub_type }

    var groupchat_user_role_in_room: String? = null
    fun groupchat_user_role_in_room(groupchat_user_role_in_room: String?) = apply { this.groupchat_user_role_in_room = groupchat_user_role_in_room }

    /**
     * guest_ID, heterosexual_guest_id and same_gender_guest_id are three separate properties;
     * setting one does not fill the others.
     */
    var guest_ID: String? = null
    fun guest_ID(guest_ID: String?) = apply { this.guest_ID = guest_ID }

    /**
     * Stores the list reference it is given, not a copy, so later changes to a mutable list passed
     * in show through this property; null leaves it unset.
     */
    var guest_list: List<String>? = null
    fun guest_list(guest_list: List<String>?) = apply { this.guest_list = guest_list }

    var h5_element_content: String? = null
    fun h5_element_content(h5_element_content: String?) = apply { this.h5_element_content = h5_element_content }

    var h5_page_title: String? = null
    fun h5_page_title(h5_page_title: String?) = apply { this.h5_page_title = h5_page_title }

    var heterosexual_guest_id: String? = null
    fun heterosexual_guest_id(heterosexual_guest_id: String?) = apply { this.heterosexual_guest_id = heterosexual_guest_id }

    var hongniang_ID: String? = null
    fun hongniang_ID(hongniang_ID: String?) = apply { this.hongniang_ID = hongniang_ID }

    /**
     * Nullable Int: null marks it unset, and any Int, 0 and negatives included, is stored
     * unchanged.
     */
    var if_mutipul: Int? = null
    fun if_mutipul(if_mutipul: Int?) = apply { this.if_mutipul = if_mutipul }

    var is_back: Boolean? = null
    fun is_back(is_back: Boolean?) = apply { this.is_back = is_back }

    var is_dirictly: Boolean? = null
    fun is_dirictly(is_dirictly: Boolean?) = apply { this.is_dirictly = is_dirictly }

    var is_female_online: Boolean? = null
    fun is_female_online(is_female_online: Boolean?) = apply { this.is_female_online = is_female_online }

    var is_finished: Boolean? = null
    fun is_finished(is_finished: Boolean?) = apply { this.is_finished = is_finished }

    var is_friend: Boolean? = null
    fun is_friend(is_friend: Boolean?) = apply { this.is_friend = is_friend }

    var is_male_online: Boolean? = null
    fun is_male_online(is_male_online: Boolean?) = apply { this.is_male_online = is_male_online }

    var is_member: Boolean? = null
    fun is_member(is_member: Boolean?) = apply { this.is_member = is_member }

    var is_new: Boolean? = null
    fun is_new(is_new: Boolean?) = apply { this.is_new = is_new }

    var is_paid: Boolean? = null
    fun is_paid(is_paid: Boolean?) = apply { this.is_paid = is_paid }

    var is_register: Boolean? = null
    fun is_register(is_register: Boolean?) = apply { this.is_register = is_register }

    /**
     * A general success flag kept apart from mutual_click_is_success, pay_succeed and
     * send_message_success; each is written only by its own function.
     */
    var is_success: Boolean? = null
    fun is_success(is_success: Boolean?) = apply { this.is_success = is_success }

    var is_turn_on_the_front_camera: Boolean? = null
    fun is_turn_on_the_front_camera(is_turn_on_the_front_camera: Boolean?) = apply { this.is_turn_on_the_front_camera = is_turn_on_the_front_camera }

    var is_with_introduction_ecpectaion: Boolean? = null
    fun is_with_introduction_ecpectaion(is_with_introduction_ecpectaion: Boolean?) = apply { this.is_with_introduction_ecpectaion = is_with_introduction_ecpectaion }

    var is_with_lable: Boolean? = null
    fun is_with_lable(is_with_lable: Boolean?) = apply { this.is_with_lable = is_with_lable }

    var jump_to_the_page: String? = null
    fun jump_to_the_page(jump_to_the_page: String?) = apply { this.jump_to_the_page = jump_to_the_page }

    var lable_type: String? = null
    fun lable_type(lable_type: String?) = apply { this.lable_type = lable_type }

    var login_type: String? = null
    fun login_type(login_type: String?) = apply { this.login_type = login_type }

    var male_ID: String? = null
    fun male_ID(male_ID: String?) = apply { this.male_ID = male_ID }

    var male_mic: String? = null
    fun male_mic(male_mic: String?) = apply { this.male_mic = male_mic }

    var material_ID: String? = null
    fun material_ID(material_ID: String?) = apply { this.material_ID = material_ID }

    var material_source: String? = null
    fun material_source(material_source: String?) = apply { this.material_source = material_source }

    var material_type: String? = null
    fun material_type(material_type: String?) = apply { this.material_type = material_type }

    var member_attachment_id: String? = null
    fun member_attachment_id(member_attachment_id: String?) = apply { this.member_attachment_id = member_attachment_id }

    var message_content_type: String? = null
    fun message_content_type(message_content_type: String?) = apply { this.message_content_type = message_content_type }

    /**
     * Non-null Int from 0, so leaving it unset and setting 0 give the same value.
     */
    var message_session_ruby_source: Int = 0
    fun message_session_ruby_source(message_session_ruby_source: Int) = apply { this.message_session_ruby_source = message_session_ruby_source }

    /**
     * Separate from push_moment_id further down; neither function touches the other property.
     */
    var moment_id: String? = null
    fun moment_id(moment_id: String?) = apply { this.moment_id = moment_id }

    var moment_location: String? = null
    fun moment_location(moment_location: String?) = apply { this.moment_location = moment_location }

    var moment_refer_page: String? = null
    fun moment_refer_page(moment_refer_page: String?) = apply { this.moment_refer_page = moment_refer_page }

    var mutual_click_is_success: Boolean? = null
    fun mutual_click_is_success(mutual_click_is_success: Boolean?) = apply { this.mutual_click_is_success = mutual_click_is_success }

    var mutual_click_refer_page: String? = null
    fun mutual_click_refer_page(mutual_click_refer_page: String?) = apply { this.mutual_click_refer_page = mutual_click_refer_page }

    var mutual_click_type: String? = null
    fun mutual_click_type(mutual_click_type: String?) = apply { this.mutual_click_type = mutual_click_type }

    var mutual_object_ID: String? = null
    fun mutual_object_ID(mutual_object_ID: String?) = apply { this.mutual_object_ID = mutual_object_ID }

    var mutual_object_mic_status: String? = null
    fun mutual_object_mic_status(mutual_object_mic_status: String?) = apply { this.mutual_object_mic_status = mutual_object_mic_status }

    var mutual_object_status: String? = null
    fun mutual_object_status(mutual_object_status: String?) = apply { this.mutual_object_status = mutual_object_status }

    var mutual_object_type: String? = null
    fun mutual_object_type(mutual_object_type: String?) = apply { this.mutual_object_type = mutual_object_type }

    var mutual_page_view_target_id: String? = null
    fun mutual_page_view_target_id(mutual_page_view_target_id: String?) = apply { this.mutual_page_view_target_id = mutual_page_view_target_id }

    var mutual_page_view_title: String? = null
    fun mutual_page_view_title(mutual_page_view_title: String?) = apply { this.mutual_page_view_title = mutual_page_view_title }

    /**
     * Starts at 0 and cannot be null, while number_sounds just below is nullable; an unset count
     * therefore reads 0 here but null there.
     */
    var number_online: Int = 0
    fun number_online(number_online: Int) = apply { this.number_online = number_online }

    var number_sounds: Int? = null
    fun number_sounds(number_sounds: Int?) = apply { this.number_sounds = number_sounds }

    var object_type: String? = null
    fun object_type(object_type: String?) = apply { this.object_type = object_type }

    var pay_object_type: String? = null
    fun pay_object_type(pay_object_type: String?) = apply { this.pay_object_type = pay_object_type }

    var pay_specific_commodity: String? = null
    fun pay_specific_commodity(pay_specific_commodity: String?) = apply { this.pay_specific_commodity = pay_specific_commodity }

    /**
     * Nullable flag; pay_succeed_scene and pay_succeed_refer_scene are independent Strings that
     * stay null whatever this flag is set to.
     */
    var pay_succeed: Boolean? = null
    fun pay_succeed(pay_succeed: Boolean?) = apply { this.pay_succeed = pay_succeed }

    var pay_succeed_refer_scene: String? = null
    fun pay_succeed_refer_scene(pay_succeed_refer_scene: String?) = apply { this.pay_succeed_refer_scene = pay_succeed_refer_scene }

    var pay_succeed_scene: String? = null
    fun pay_succeed_scene(pay_succeed_scene: String?) = apply { this.pay_succeed_scene = pay_succeed_scene }

    /**
     * An amount held as text, like commodity_price: nothing parses it, so a caller must format the
     * number before passing it.
     */
    var payment_amount: String? = null
    fun payment_amount(payment_amount: String?) = apply { this.payment_amount = payment_amount }

    var payment_way: String? = null
    fun payment_way(payment_way: String?) = apply { this.payment_way = payment_way }

    var personal_msg_expose_refer_event: String? = null
    fun personal_msg_expose_refer_event(personal_msg_expose_refer_event: String?) = apply { this.personal_msg_expose_refer_event = personal_msg_expose_refer_event }

    var personal_msg_expose_refer_page: String? = null
    fun personal_msg_expose_refer_page(personal_msg_expose_refer_page: String?) = apply { this.personal_msg_expose_refer_page = personal_msg_expose_refer_page }

    /**
     * Independent of send_message_seesion_id further down; each holds only what its own function
     * was given.
     */
    var personal_msg_expose_session_ID: String? = null
    fun personal_msg_expose_session_ID(personal_msg_expose_session_ID: String?) = apply { this.personal_msg_expose_session_ID = personal_msg_expose_session_ID }

    var personal_msg_expose_target_user_ID: String? = null
    fun personal_msg_expose_target_user_ID(personal_msg_expose_target_user_ID: String?) = apply { this.personal_msg_expose_target_user_ID = personal_msg_expose_target_user_ID }

    var popup_click_exp_id: String? = null
    fun popup_click_exp_id(popup_click_exp_id: String?) = apply { this.popup_click_exp_id = popup_click_exp_id }

    var popup_click_recomid: String? = null
    fun popup_click_recomid(popup_click_recomid: String?) = apply { this.popup_click_recomid = popup_click_recomid }

    var popup_expose_exp_id: String? = null
    fun popup_expose_exp_id(popup_expose_exp_id: String?) = apply { this.popup_expose_exp_id = popup_expose_exp_id }

    var popup_expose_recomid: String? = null
    fun popup_expose_recomid(popup_expose_recomid: String?) = apply { this.popup_expose_recomid = popup_expose_recomid }

    /**
     * Non-null Int from 0: an order of 0 set on purpose and no order at all look the same, and any
     * Int is accepted.
     */
    var popup_order: Int = 0
    fun popup_order(popup_order: Int) = apply { this.popup_order = popup_order }

    var popup_position: String? = null
    fun popup_position(popup_position: String?) = apply { this.popup_position = popup_position }

    var popup_recommend_type: String? = null
    fun popup_recommend_type(popup_recommend_type: String?) = apply { this.popup_recommend_type = popup_recommend_type }

    var popup_status: String? = null
    fun popup_status(popup_status: String?) = apply { this.popup_status = popup_status }

    var popup_title: String? = null
    fun popup_title(popup_title: String?) = apply { this.popup_title = popup_title }

    var popup_type: String? = null
    fun popup_type(popup_type: String?) = apply { this.popup_type = popup_type }

    /**
     * presenter_mic, female_mic and male_mic are separate Strings, so a caller setting all three
     * calls three functions.
     */
    var presenter_mic: String? = null
    fun presenter_mic(presenter_mic: String?) = apply { this.presenter_mic = presenter_mic }

    var public_type: String? = null
    fun public_type(public_type: String?) = apply { this.public_type = public_type }

    /**
     * The push_ properties are independent of one another: setting push_id, for example, does not
     * fill push_request_id or push_name.
     */
    var push_action_type: String? = null
    fun push_action_type(push_action_type: String?) = apply { this.push_action_type = push_action_type }

    var push_action_url: String? = null
    fun push_action_url(push_action_url: String?) = apply { this.push_action_url = push_action_url }

    var push_channel_type: String? = null
    fun push_channel_type(push_channel_type: String?) = apply { this.push_channel_type = push_channel_type }

    var push_content: String? = null
    fun push_content(push_content: String?) = apply { this.push_content = push_content }

    var push_content_parameter: String? = null
    fun push_content_parameter(push_content_parameter: String?) = apply { this.push_content_parameter = push_content_parameter }

    var push_content_text: String? = null
    fun push_content_text(push_content_text: String?) = apply { this.push_content_text = push_content_text }

    var push_content_type: String? = null
    fun push_content_type(push_content_type: String?) = apply { this.push_content_type = push_content_type }

    var push_id: String? = null
    fun push_id(push_id: String?) = apply { this.push_id = push_id }

    var push_is_enter_app: Boolean? = null
    fun push_is_enter_app(push_is_enter_app: Boolean?) = apply { this.push_is_enter_app = push_is_enter_app }

    var push_is_first_time: Boolean? = null
    fun push_is_first_time(push_is_first_time: Boolean?) = apply { this.push_is_first_time = push_is_first_time }

    var push_market_type: String? = null
    fun push_market_type(push_market_type: String?) = apply { this.push_market_type = push_market_type }

    var push_moment_id: String? = null
    fun push_moment_id(push_moment_id: String?) = apply { this.push_moment_id = push_moment_id }

    var push_name: String? = null
    fun push_name(push_name: String?) = apply { this.push_name = push_name }

    var push_request_id: String? = null
    fun push_request_id(push_request_id: String?) = apply { this.push_request_id = push_request_id }

    /**
     * A String, unlike the Long current_time: a numeric timestamp must be turned into text by the
     * caller, and nothing here parses or checks it.
     */
    var push_timestamp: String? = null
    fun push_timestamp(push_timestamp: String?) = apply { this.push_timestamp = push_timestamp }

    var push_trigger_type: String? = null
    fun push_trigger_type(push_trigger_type: String?) = apply { this.push_trigger_type = push_trigger_type }

    var quick_buy_room_ID: String? = null
    fun quick_buy_room_ID(quick_buy_room_ID: String?) = apply { this.quick_buy_room_ID = quick_buy_room_ID }

    var quick_buy_room_type: String? = null
    fun quick_buy_room_type(quick_buy_room_type: String?) = apply { this.quick_buy_room_type = quick_buy_room_type }

    /**
     * recom_id, recomid_id and watch_live_recomid_id are three separate properties with close
     * names; setting recom_id leaves the other two null unless their own functions are called.
     */
    var recom_id: String? = null
    fun recom_id(recom_id: String?) = apply { this.recom_id = recom_id }

    var recomid_id: String? = null
    fun recomid_id(recomid_id: String?) = apply { this.recomid_id = recomid_id }

    /**
     * Written only by refer_event(); it shares nothing with common_refer_event or any of the
     * longer _refer_event and _refer_page properties.
     */
    var refer_event: String? = null
    fun refer_event(refer_event: String?) = apply { this.refer_event = refer_event }

    var refer_page: String? = null
    fun refer_page(refer_page: String?) = apply { this.refer_page = refer_page }

    var register_type: String? = null
    fun register_type(register_type: String?) = apply { this.register_type = register_type }

    var room_ID: String? = null
    fun room_ID(room_ID: String?) = apply { this.room_ID = room_ID }

    var room_entrance_float_window_operation: String? = null
    fun room_entrance_float_window_operation(room_entrance_float_window_operation: String?) = apply { this.room_entrance_float_window_operation = room_entrance_float_window_operation }

    var room_entrance_float_window_room_type: String? = null
    fun room_entrance_float_window_room_type(room_entrance_float_window_room_type: String?) = apply { this.room_entrance_float_window_room_type = room_entrance_float_window_room_type }

    /**
     * Independent of current_room_type and apply_stage_room_type; each room type property holds
     * only the value passed to its own function.
     */
    var room_type: String? = null
    fun room_type(room_type: String?) = apply { this.room_type = room_type }

    /**
     * The -1 start, as with gift_price, keeps a consumption of 0 set by a caller distinguishable
     * from never set.
     */
    var rose_consume_amount: Int = -1
    fun rose_consume_amount(rose_consume_amount: Int) = apply { this.rose_consume_amount = rose_consume_amount }

    var same_gender_guest_id: String? = null
    fun same_gender_guest_id(same_gender_guest_id: String?) = apply { this.same_gender_guest_id = same_gender_guest_id }

    var scene: String? = null
    fun scene(scene: String?) = apply { this.scene = scene }

    /**
     * Message text stored as given, with no length limit or trimming applied here.
     */
    var send_message_content: String? = null
    fun send_message_content(send_message_content: String?) = apply { this.send_message_content = send_message_content }

    var send_message_seesion_id: String? = null
    fun send_message_seesion_id(send_message_seesion_id: String?) = apply { this.send_message_seesion_id = send_message_seesion_id }

    var send_message_success: Boolean? = null
    fun send_message_success(send_message_success: Boolean?) = apply { this.send_message_success = send_message_success }

    var send_messgae_fail_reason: String? = null
    fun send_messgae_fail_reason(send_messgae_fail_reason: String?) = apply { this.send_messgae_fail_reason = send_messgae_fail_reason }

    var situation_type: String? = null
    fun situation_type(situation_type: String?) = apply { this.situation_type = situation_type }

    /**
     * The three slide_in_live_room_ properties are set one by one; an ID without an operation or
     * type leaves those two null.
     */
    var slide_in_live_room_ID: String? = null
    fun slide_in_live_room_ID(slide_in_live_room_ID: String?) = apply { this.slide_in_live_room_ID = slide_in_live_room_ID }

    var slide_in_live_room_operation: String? = null
    fun slide_in_live_room_operation(slide_in_live_room_operation: String?) = apply { this.slide_in_live_room_operation = slide_in_live_room_operation }

    var slide_in_live_room_type: String? = null
    fun slide_in_live_room_type(slide_in_live_room_type: String?) = apply { this.slide_in_live_room_type = slide_in_live_room_type }

    /**
     * A String like the other _ID properties apart from topic_ID; nothing ties it to
     * small_team_seat_status just below, which stays null unless set.
     */
    var small_team_ID: String? = null
    fun small_team_ID(small_team_ID: String?) = apply { this.small_team_ID = small_team_ID }

    var small_team_seat_status: String? = null
    fun small_team_seat_status(small_team_seat_status: String?) = apply { this.small_team_seat_status = small_team_seat_status }

    /**
     * Like guest_list, stores the caller's list reference rather than a copy, so later changes to
     * that list appear here.
     */
    var sounds_mic_id_list: List<String>? = null
    fun sounds_mic_id_list(sounds_mic_id_list: List<String>?) = apply { this.sounds_mic_id_list = sounds_mic_id_list }

    var specific_commodity: String? = null
    fun specific_commodity(specific_commodity: String?) = apply { this.specific_commodity = specific_commodity }

    /**
     * Non-null Int from 0; each call replaces the value rather than adding to it, so
     * stay_duration(5) followed by stay_duration(3) leaves 3.
     */
    var stay_duration: Int = 0
    fun stay_duration(stay_duration: Int) = apply { this.stay_duration = stay_duration }

    var sub_active_track_type: String? = null
    fun sub_active_track_type(sub_active_track_type: String?) = apply { this.sub_active_track_type = sub_active_track_type }

    var submit_order_way: String? = null
    fun submit_order_way(submit_order_way: String?) = apply { this.submit_order_way = submit_order_way }

    /**
     * Status and type are separate Strings; the model does not require both, so one can be set
     * while the other stays null.
     */
    var system_authority_status: String? = null
    fun system_authority_status(system_authority_status: String?) = apply { this.system_authority_status = system_authority_status }

    var system_authority_type: String? = null
    fun system_authority_type(system_authority_type: String?) = apply { this.system_authority_type = system_authority_type }

    var target_ID: String? = null
    fun target_ID(target_ID: String?) = apply { this.target_ID = target_ID }

    var target_room_ID: String? = null
    fun target_room_ID(target_room_ID: String?) = apply { this.target_room_ID = target_room_ID }

    var target_user_role: String? = null
    /**
     * target_user_state and user_state are stored apart; each keeps only its own argument.
     */
    fun target_user_role(target_user_role: String?) = apply { this.target_user_role = target_user_role }

    var target_user_state: String? = null
    fun target_user_state(target_user_state: String?) = apply { this.target_user_state = target_user_state }

    var theme_name: String? = null
    fun theme_name(theme_name: String?) = apply { this.theme_name = theme_name }

    /**
     * The -1 start is the third such default after gift_price and rose_consume_amount, whereas
     * wake_type below starts at 0.
     */
    var theme_type: Int = -1
    fun theme_type(theme_type: Int) = apply { this.theme_type = theme_type }

    var title: String? = null
    fun title(title: String?) = apply { this.title = title }

    /**
     * An Int, while the other properties ending in _ID are Strings; it starts at 0, so an ID of 0
     * looks the same as no ID.
     */
    var topic_ID: Int = 0
    fun topic_ID(topic_ID: Int) = apply { this.topic_ID = topic_ID }

    var topic_name: String? = null
    fun topic_name(topic_name: String?) = apply { this.topic_name = topic_name }

    var user_ID_in_small_window: String? = null
    fun user_ID_in_small_window(user_ID_in_small_window: String?) = apply { this.user_ID_in_small_window = user_ID_in_small_window }

    /**
     * user_role, user_role_in_room, groupchat_user_role_in_room, connect_mic_user_role and
     * target_user_role are five separate properties; writing one leaves the rest unchanged.
     */
    var user_role: String? = null
    fun user_role(user_role: String?) = apply { this.user_role = user_role }

    var user_role_in_room: String? = null
    fun user_role_in_room(user_role_in_room: String?) = apply { this.user_role_in_room = user_role_in_room }

    var user_state: String? = null
    fun user_state(user_state: String?) = apply { this.user_state = user_state }

    /**
     * Two independent video properties; each is null until its own function is called, and passing
     * null afterwards clears it again.
     */
    var video_from_type: String? = null
    fun video_from_type(video_from_type: String?) = apply { this.video_from_type = video_from_type }

    var video_on_mic_type: String? = null
    fun video_on_mic_type(video_on_mic_type: String?) = apply { this.video_on_mic_type = video_on_mic_type }

    /**
     * Non-null Int from 0, so unlike theme_type an explicit 0 here cannot be told from the
     * default.
     */
    var wake_type: Int = 0
    fun wake_type(wake_type: Int) = apply { this.wake_type = wake_type }

    var watch_live_recomid_id: String? = null
    fun watch_live_recomid_id(watch_live_recomid_id: String?) = apply { this.watch_live_recomid_id = watch_live_recomid_id }

    /**
     * build() takes no arguments and returns a fresh instance each time, so separate events never
     * share property values through it.
     */
    companion object {
        @JvmStatic
        fun build() = SensorsModel()
    }
}
