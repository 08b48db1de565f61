/*
 * Shows the welcome layout only while PrefManager reports a first launch. Otherwise, or once
 * btn_next is pressed, it clears that flag, passes any launch extras on to MainActivity and closes
 * itself.
 */
package com.norvira.forumbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.norvira.forumbox.classes.PrefManager;

public class WelcomeActivity extends AppCompatActivity {
    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManager = new PrefManager(this);
        if (!prefManager.isFirstTimeLaunch()) {
            launchHomeScreen();
            // The return skips setContentView, so no layout is built for a screen that finishes at
            // once.
            return;
        }
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchHomeScreen();
            }
        });
    }

    private void launchHomeScreen() {
        // Clearing the flag first makes every later onCreate go straight to MainActivity.
        prefManager.setFirstTimeLaunch(false);
        Intent _intent = new Intent(WelcomeActivity.this, MainActivity.class);
        // Copying the extras keeps values set by whoever launched this screen, such as Ekran or a
        // push's google.message_id, for MainActivity to read.
        if (getIntent().getExtras() != null)
            _intent.putExtras(getIntent().getExtras());
        startActivity(_intent);
        finish();
    }
}
