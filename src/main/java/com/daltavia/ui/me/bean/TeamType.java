/*
 * Groups a named list of teams, starting with an empty list that callers can add to at once, and a
 * flag for the user's own teams.
 */
package com.daltavia.ui.me.bean;

import java.util.ArrayList;
import java.util.List;

public class TeamType {

    public String name;
    public List<Team> teamList = new ArrayList<>();
    public boolean isMyTeam;

    public TeamType() {

    }
}
