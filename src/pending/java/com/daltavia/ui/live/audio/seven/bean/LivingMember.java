package com.daltavia.ui.live.audio.seven.bean;

import c5.c;

import com.daltavia.ui.me.bean.V2Member;

import bean.BaseBean;

public class LivingMember extends BaseBean {

    public String id;
    public V2Member member;
    public Status status;
    public int seat;

    public enum Status {
        /**
         * Status is read from the JSON strings "living" and "end".
         */
        @c(value = "living")
        LIVING,

        @c(value = "end")
        END
    }
}
