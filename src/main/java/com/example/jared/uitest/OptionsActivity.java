package com.example.jared.uitest;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

/**
 * Options screen: the address of the game's server, kept in the "Contents" preferences when the
 * screen is left.
 */
public class OptionsActivity extends AppCompatActivity {

    private EditText mEt_Server;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);

        mEt_Server = (EditText) findViewById(R.id.et_server);
        // The address in use: the one set here, or the game's own while none is set.
        mEt_Server.setText(getSharedPreferences("Contents", MODE_PRIVATE).getString("Server", GameActivity.HOST));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This saves on every pause, so the address is kept however the screen is left. apply
        // writes to disk in the background, but later reads of these preferences see the value at
        // once.
        SharedPreferences.Editor editor = getSharedPreferences("Contents", MODE_PRIVATE).edit();
        editor.putString("Server", mEt_Server.getText().toString());
        editor.apply();
    }
}
