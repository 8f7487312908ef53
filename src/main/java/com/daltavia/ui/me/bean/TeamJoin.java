/*
 * Pairs a team with the invite and request records that come with it.
 */
package com.daltavia.ui.me.bean;

import base.BaseBean;

public class TeamJoin extends BaseBean {
    public Team team;
    public TeamRequest team_invite;
    public TeamRequest team_request;
}
