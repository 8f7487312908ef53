/*
 * Public fields with no logic. member nests a MemberCreate, and education starts at -1 while
 * marriage and salary default to 0.
 */
package com.daltavia.ui.login.bean;

import base.BaseBean;

/**
 * 用户创建后服务器返回的数据bean类
 */

public class MemberCreateResponseBody extends BaseBean {
	public MemberCreate member;
	public String device_mac;
	public String web_umid_token;
	public String ua_token;
	public String auth_id;
	public String device_token;
	public String channel_key;
	public String api_key;
	public int education = -1; //学历
	public int marriage; //婚姻
	public int salary; //月收入
}
