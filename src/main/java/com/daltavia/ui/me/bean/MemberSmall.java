/*
 * Pairs a message string with a relationship proposal.
 */
package com.daltavia.ui.me.bean;

import base.BaseBean;

public class MemberSmall extends BaseBean {

    public String msg;

    /**
     * 关系建议信息
     */
    public RelationshipProposal relationship_proposal;

}
