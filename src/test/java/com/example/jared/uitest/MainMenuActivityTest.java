/*
 * Clicks the three menu buttons in turn and checks for each its label, the click sound played
 * through the activity's SoundPool, the activated state and the screen that starts. NotFirstGame
 * is set true first, so the final check passes only if starting a new game clears it. Pausing and
 * resuming the menu must clear every activated state.
 */
package com.example.jared.uitest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    @Test
    public void eachButtonPlaysASoundAndOpensItsScreen() {
        ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
        MainMenuActivity activity = menu.get();
        SharedPreferences prefs = activity.getSharedPreferences("Contents", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("NotFirstGame", true).commit();
        // Reads the private field "sp" by reflection. The shadow records played resource ids and
        // is cleared before each click, so only that click's sound counts.
        ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(activity, "sp"));
        String[][] buttons = {
                {"开始游戏", GameActivity.class.getName()},
                {"继续游戏", GameActivity.class.getName()},
                {"选项", OptionsActivity.class.getName()}};
        int[] ids = {R.id.btn_start, R.id.btn_continue, R.id.btn_options};
        // Start plays bs2; continue and options play bs.
        int[] clicks = {R.raw.bs2, R.raw.bs, R.raw.bs};

        for (int i = 0; i < ids.length; i++) {
            Button button = (Button) activity.findViewById(ids[i]);
            assertEquals(buttons[i][0], button.getText().toString());
            sounds.clearPlayed();
            button.performClick();
            assertTrue(sounds.wasResourcePlayed(clicks[i]));
            assertTrue(button.isActivated());
            assertEquals(buttons[i][1], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // Only 开始游戏 starts a new game.
        assertFalse(prefs.getBoolean("NotFirstGame", true));

        // A pause and resume cycle must reset the buttons pressed above.
        menu.pause().resume();
        for (int id : ids)
            assertFalse(activity.findViewById(id).isActivated());
    }
}
