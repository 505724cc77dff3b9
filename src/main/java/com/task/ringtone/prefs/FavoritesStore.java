/*
 * Keeps no cache: every call reads and parses the whole stored JSON array, and add and remove
 * write the whole list back. Two stores on the same context therefore see each other's changes.
 * Matching is by id only, so a ringtone whose title changed still counts as present, and the
 * stored copy keeps its first fields. Ringtones with a different id are appended at the end.
 */
package com.task.ringtone.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.task.ringtone.model.Ringtone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The favorite ringtones, kept as JSON in SharedPreferences in the order they were added. A ringtone is known
 * by its id.
 */
public class FavoritesStore {
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public FavoritesStore(Context context) {
        preferences = context.getSharedPreferences("favorites", Context.MODE_PRIVATE);
    }

    public List<Ringtone> getFavorites() {
        // A missing key reads as "[]", giving an empty list. The ArrayList wrapper is needed
        // because Arrays.asList is fixed-size, and add and remove change the list.
        return new ArrayList<>(Arrays.asList(gson.fromJson(preferences.getString("favorites", "[]"), Ringtone[].class)));
    }

    public boolean isFavorite(Ringtone ringtone) {
        return indexOf(getFavorites(), ringtone) >= 0;
    }

    public void add(Ringtone ringtone) {
        List<Ringtone> favorites = getFavorites();
        // Adding an id that is already stored leaves the list and the preferences untouched.
        if (indexOf(favorites, ringtone) < 0) {
            favorites.add(ringtone);
            save(favorites);
        }
    }

    public void remove(Ringtone ringtone) {
        List<Ringtone> favorites = getFavorites();
        int index = indexOf(favorites, ringtone);
        // Removing an id that is not stored does nothing.
        if (index >= 0) {
            favorites.remove(index);
            save(favorites);
        }
    }

    private static int indexOf(List<Ringtone> favorites, Ringtone ringtone) {
        for (int i = 0; i < favorites.size(); i++) {
            if (favorites.get(i).id == ringtone.id) {
                return i;
            }
        }
        return -1;
    }

    private void save(List<Ringtone> favorites) {
        // apply updates the in-memory preferences at once and writes to disk later, so the next
        // getFavorites already sees the change.
        preferences.edit().putString("favorites", gson.toJson(favorites)).apply();
    }
}
