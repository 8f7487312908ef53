package com.daltavia.ui.teams;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltavia.ui.me.bean.Team;

/**
 * The chat of a team that the member has joined (the "team" extra): the team's name and member count head it. It
 * lists no messages: the IM stand-in keeps no team sessions.
 */
public class TeamConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Team team = (Team) getIntent().getSerializableExtra("team");
        if (team == null) {
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(team.name + "(" + team.total_count + ")");
        layout.addView(title);
        setContentView(layout);
    }
}
