/*
 * String keys naming the stored preference entries for music, sound and language settings.
 */
package com.selvotec.kidsgame.common;

public class SharedPreferenceKey {
    public static final String KEY_MUSIC_ON = "music_on";
    public static final String KEY_SOUND_ON = "sound_on";
    public static final String LANGUAGE = "language";
}
