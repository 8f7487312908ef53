/*
 * Bean for a hint whose text depends on which side views it.
 */
package com.daltavia.ui.message.bean;

import com.daltavia.common.utils.StringUtils;

import base.BaseBean;

public class Hint2 extends BaseBean {
    // hint-type , hint2 消息体内容
    public int show_type;
    public String member_content;
    public String target_content;

    /**
     * An empty targetId gives "". Otherwise, if targetId equals memberId, member_content is
     * returned; for example ("7","7") gives member_content, while ("7","9") or a null memberId
     * gives target_content.
     */
    public String getHint2Content(String targetId, String memberId) {
        if (StringUtils.isEmptyString(targetId)) return "";
        return targetId.equals(memberId) ? member_content : target_content;
    }
}
