/*
 * Plain public fields filled by name. FavoritesStore saves whole Ringtone objects with Gson, so
 * id, title, audio and viewType all survive in favorites.
 */
package com.task.ringtone.model;

/**
 * A ringtone as the API lists it. The flags describe the row's playback and are never stored or sent.
 */
public class Ringtone {
    public int id;
    public String title;
    public String audio;
    /**
     * 2 marks the featured row that HomeFragment puts first; the API's ringtones have 0.
     */
    public int viewType;
    public transient boolean loading;
    public transient boolean playing;
    public transient boolean pause;
}
