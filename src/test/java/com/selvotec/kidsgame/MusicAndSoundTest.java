/*
 * Robolectric tests of the music and sound switches. These are saved as "0" for on and "1" for off
 * under music_on and sound_on, and are shown by icons on both screens. Host records every media
 * player the app creates, so players are found by their raw resource and their state is checked.
 * The last test treats each string that shares its name with a drawable as a food, and opens that
 * food's speech file in every language.
 */
package com.selvotec.kidsgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.selvotec.kidsgame.common.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MusicAndSoundTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static int icon(Activity activity, int id) {
        // An icon is identified by the drawable resource it was created from.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void toggle(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Host.idle(1);
    }

    @Test
    public void musicPlaysAndTogglesOnEveryScreen() throws Exception {
        ActivityController<? extends Activity> start = Host.start();
        Activity setup = start.get();
        // The background music player is found among the recorded players by its resource.
        MediaPlayer music = Host.player(R.raw.music_background);
        assertTrue(music.isPlaying() && music.isLooping());
        assertEquals("0", Utils.getSharePreferences(app, "music_on"));
        assertEquals(R.drawable.ic_music_on, icon(setup, R.id.music_main_imageview));

        toggle(setup, R.id.music_main_imageview);
        // Turning music off releases the player, which the shadow reports as state END, and saves
        // "1".
        assertEquals(State.END, shadowOf(music).getState());
        assertEquals("1", Utils.getSharePreferences(app, "music_on"));
        assertEquals(R.drawable.ic_music_off, icon(setup, R.id.music_main_imageview));

        Activity game = Host.play(setup, R.id.item_easy, 0).get();
        assertEquals(R.drawable.ic_music_off, icon(game, R.id.music_main_imageview));
        toggle(game, R.id.music_main_imageview);
        // Turning music on again from the game screen makes a new player, since the old one was
        // released.
        assertNotSame(music, Host.player(R.raw.music_background));
        assertTrue(Host.player(R.raw.music_background).isPlaying());
        assertEquals("0", Utils.getSharePreferences(app, "music_on"));
        // Pausing and resuming the start screen refreshes its icon to the saved "on" state.
        start.pause().resume();
        assertEquals(R.drawable.ic_music_on, icon(setup, R.id.music_main_imageview));
    }

    @Test
    public void soundToggleSilencesEffectsAndNames() throws Exception {
        Activity setup = Host.start().get();
        assertEquals("0", Utils.getSharePreferences(app, "sound_on"));
        toggle(setup, R.id.sound_main_imageview);
        assertEquals("1", Utils.getSharePreferences(app, "sound_on"));
        assertEquals(R.drawable.ic_speaker_off, icon(setup, R.id.sound_main_imageview));

        Activity game = Host.play(setup, R.id.item_easy, 0).get();
        assertEquals(R.drawable.ic_speaker_off, icon(game, R.id.sound_main_imageview));
        MainActivityTest.tap(MainActivityTest.pair(game, 0));
        // With sound off, matching a pair creates no applause player.
        assertNull(Host.player(R.raw.aplauz));

        toggle(game, R.id.sound_main_imageview);
        assertEquals(R.drawable.ic_speaker_on, icon(game, R.id.sound_main_imageview));
        // Clearing the record leaves only players made by the next match.
        Host.players.clear();
        MainActivityTest.tap(MainActivityTest.pair(game, 0));
        // The applause has ended within the idle, because Host makes every sound last half a
        // second.
        assertEquals(State.END, shadowOf(Host.player(R.raw.aplauz)).getState());
        // The spoken name: played from the assets, so made with no raw resource.
        State name = shadowOf(Host.player(0)).getState();
        assertTrue(name == State.STARTED || name == State.PLAYBACK_COMPLETED);
    }

    // The rules that music and sound rest on.

    @Test
    public void savedOffKeepsMusicAndSoundOff() throws Exception {
        // With both switches saved as off before start, no music player is created and both icons
        // show off.
        Utils.saveSharePreferences(app, "music_on", "1");
        Utils.saveSharePreferences(app, "sound_on", "1");
        Activity setup = Host.start().get();
        assertNull(Host.player(R.raw.music_background));
        assertEquals(R.drawable.ic_music_off, icon(setup, R.id.music_main_imageview));
        assertEquals(R.drawable.ic_speaker_off, icon(setup, R.id.sound_main_imageview));
    }

    @Test
    public void everyFoodIsSpokenInEveryLanguage() throws Exception {
        int foods = 0;
        // A string counts as a food only if a drawable with the same field name exists.
        for (Field name : R.string.class.getFields()) {
            try {
                R.drawable.class.getField(name.getName());
            } catch (NoSuchFieldException notFood) {
                continue;
            }
            foods++;
            for (String language : app.getResources().getStringArray(R.array.languages_key)) {
                // openFd throws when the file is missing, which fails the test. The path is
                // speech, then the language key, then the food's string with .mp3.
                app.getAssets().openFd("speech/" + language + "/" + app.getString(name.getInt(null)) + ".mp3").close();
            }
        }
        // 74 foods are expected.
        assertEquals(74, foods);
    }
}
