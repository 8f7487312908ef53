/*
 * Plain public fields with no logic. location_id starts at 1, while the other ints default to 0
 * and the strings to null until set.
 */
package com.daltavia.ui.login.bean;

import base.BaseBean;

/**
 * 登录发送用户创建数据bean类
 */

public class MemberCreate extends BaseBean {
		public int sex;
        public String nickname;
		public String channel_key; //渠道号
		public String birthday;
		public String push_id; //第三方推送id
		public String push_channel; //第三方推送渠道
		public String unique_id;
		public String api_key; //请求服务器的key
		public int location_id = 1; //设置默认地区id为1
		public int city_id; //地市id
		public int height; //身高
}
