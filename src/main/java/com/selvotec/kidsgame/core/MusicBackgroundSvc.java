/*
 * Bound service that owns a single looping media player for the background music. Screens bind it,
 * get the service from LocalBinder.getService, and call startMusic or stopMusic on it. The player
 * is created lazily and dropped on stop, and onDestroy stops anything still playing.
 */
package com.selvotec.kidsgame.core;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.selvotec.kidsgame.R;

/**
 * Plays the looping background music for every screen that binds it.
 */
public class MusicBackgroundSvc extends Service {
    private final IBinder binder = new LocalBinder();
    private MediaPlayer player;

    public class LocalBinder extends Binder {
        public MusicBackgroundSvc getService() {
            return MusicBackgroundSvc.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Starts the music, or keeps it playing when it already is.
     */
    public void startMusic() {
        // Only the first start after creation or after a stop builds a player; later calls just
        // start the existing one again.
        if (player == null) {
            player = MediaPlayer.create(this, R.raw.music_background);
            player.setLooping(true);
        }
        player.start();
    }

    public void stopMusic() {
        if (player != null) {
            player.stop();
            player.release();
            // Clearing the field makes the next startMusic build a new player, because a released
            // player cannot be started again.
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        stopMusic();
        super.onDestroy();
    }
}
