package com.selvotec.kidsgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.selvotec.kidsgame.activity.MainActivity;
import com.selvotec.kidsgame.activity.SetupActivity;
import com.selvotec.kidsgame.core.MusicBackgroundSvc;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's part, as the phone does it: the music service's binder for bindService, media that
 * the media player can play, and the start of the launcher activity that the manifest names.
 */
public final class Host {
    /**
     * Every media player that the app creates, in order.
     */
    public static final List<MediaPlayer> players = new CopyOnWriteArrayList<>();

    private Host() {
    }

    public static ActivityController<? extends Activity> start() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        IBinder binder = Robolectric.buildService(MusicBackgroundSvc.class).create().get().onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicBackgroundSvc.class), binder);
        // Every sound lasts half a second, the background music an hour.
        DataSource music = DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                + R.raw.music_background);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource ->
                new ShadowMediaPlayer.MediaInfo(dataSource.equals(music) ? 3_600_000 : 500, 0));
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        String launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main).setup();
        idle(1);
        return controller;
    }

    /**
     * From the start screen, as the player does it: taps the level, swipes the carousel to the
     * category and taps its page; then starts the game screen that this asks for.
     */
    public static ActivityController<MainActivity> play(Activity setup, int levelId, int category) {
        setup.findViewById(levelId).performClick();
        ViewPager pager = setup.findViewById(R.id.myviewpager);
        pager.setCurrentItem(SetupActivity.FIRST_PAGE + category);
        idle(1);
        pager.findViewWithTag(pager.getCurrentItem()).findViewById(R.id.carousel_imageview).performClick();
        ActivityController<MainActivity> game =
                Robolectric.buildActivity(MainActivity.class, shadowOf(setup).getNextStartedActivity()).setup();
        idle(1);
        return game;
    }

    /**
     * The last media player made for the raw sound resId.
     */
    public static MediaPlayer player(int resId) {
        MediaPlayer found = null;
        for (MediaPlayer player : players) {
            if (shadowOf(player).getSourceResId() == resId) {
                found = player;
            }
        }
        return found;
    }

    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
