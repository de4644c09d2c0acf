/*
 * Main menu screen that wires three buttons to one shared click listener, plays a short sound from
 * a SoundPool on each press, and opens either the game or the options screen. onCreate loads the
 * sounds and finds the buttons before setListeners runs, because the listener uses both. onResume
 * clears the activated look that a click sets, and onDestroy frees the pool. Starting a new game
 * differs from continuing only in that it resets a stored flag first.
 */
package com.example.jared.uitest;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class MainMenuActivity extends AppCompatActivity {

    private Button mBtn_Start, mBtn_Continue, mBtn_Options, mBtn_Quit;
    private SoundPool sp;
    private int music, music2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        mBtn_Continue = (Button) findViewById(R.id.btn_continue);
        mBtn_Options = (Button) findViewById(R.id.btn_options);
        mBtn_Start = (Button) findViewById(R.id.btn_start);

        // Up to 10 sounds may play at once on the system stream; load hands back sound IDs
        // straight away while the sounds load in the background.
        sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        music = sp.load(this, R.raw.bs, 1);
        music2 = sp.load(this, R.raw.bs2, 1);

        setListeners();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Undoes the setActivated(true) from onClick so that a button is no longer shown as
        // activated after returning from the screen it opened.
        mBtn_Continue.setActivated(false);
        mBtn_Options.setActivated(false);
        mBtn_Start.setActivated(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sp.release();
    }

    private void setListeners() {
        OnClick onClick = new OnClick();
        mBtn_Continue.setOnClickListener(onClick);
        mBtn_Options.setOnClickListener(onClick);
        mBtn_Start.setOnClickListener(onClick);
    }

    private class OnClick implements Button.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            v.setActivated(true);
            switch (v.getId()) {
                // Each play call below uses full left and right volume, priority 0, loop 0 so the
                // sound plays once, and rate 1 for normal speed.
                case R.id.btn_start:
                    // 播放音乐
                    sp.play(music2, 1, 1, 0, 0, 1);
                    intent = new Intent(MainMenuActivity.this, GameActivity.class);
                    // Stores false for NotFirstGame in the private Contents preferences before
                    // launching; apply saves in the background, and the continue branch opens the
                    // same activity without this write.
                    SharedPreferences pref = getSharedPreferences("Contents", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("NotFirstGame", false);
                    editor.apply();
                    break;
                case R.id.btn_continue:
                    // 播放音乐
                    sp.play(music, 1, 1, 0, 0, 1);
                    intent = new Intent(MainMenuActivity.this, GameActivity.class);
                    break;
                case R.id.btn_options:
                    // 播放音乐
                    sp.play(music, 1, 1, 0, 0, 1);
                    intent = new Intent(MainMenuActivity.this, OptionsActivity.class);
                    break;
                default:
                    break;
            }
            startActivityForResult(intent, 2);
        }
    }
}
