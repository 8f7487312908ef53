package com.daltavia.ui.teams;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltavia.ui.me.bean.Team;

/**
 * A team's name and description as its owner edits them ("team_edit" with the "team" extra). The tree names no
 * endpoint that saves a team's edits, so the page shows what the team holds and saves nothing.
 */
public class TeamCreateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Team team = (Team) getIntent().getSerializableExtra("team");
        boolean edit = getIntent().getBooleanExtra("team_edit", false);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(edit ? "编辑群资料" : "创建群");
        layout.addView(title);
        EditText name = new EditText(this);
        name.setHint("群名称");
        EditText desc = new EditText(this);
        desc.setHint("群介绍");
        if (edit && team != null) {
            name.setText(team.name);
            desc.setText(team.desc);
        }
        layout.addView(name);
        layout.addView(desc);
        setContentView(layout);
    }
}
