/*
 * Wraps the app's default SharedPreferences in a singleton that reads typed values and writes them
 * through one shared editor. Every write method commits right after it puts. initInstance must run
 * first; until then getInstance returns null.
 */
package com.velsavex.corephoto.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

public class PreferenceStore {
  private static PreferenceStore instance;
  private SharedPreferences.Editor editor;
  private SharedPreferences preferences;

  private PreferenceStore(Context context) {
    preferences = PreferenceManager.getDefaultSharedPreferences(context);
    // One editor is reused, and each write method commits at once, writing synchronously on the
    // calling thread.
    editor      = preferences.edit();
  }

  public static PreferenceStore getInstance() {
    return instance;
  }

  public static PreferenceStore initInstance(Context context) {
    if (instance == null) {
      synchronized (PreferenceStore.class) {
        // A null context leaves the instance null, so a later call with a real context can still
        // create it.
        if ((instance == null) && (context != null)) {
          instance = new PreferenceStore(context.getApplicationContext());
        }
      }
    }

    return instance;
  }

  public float getFloat(String key, float defValue) {
    return preferences.getFloat(key, defValue);
  }

  public int getInt(String key, int defValue) {
    return preferences.getInt(key, defValue);
  }

  public void setCameraId(int cameraId) {
    editor.putInt("PREF_CAMERA_ID", cameraId);
    editor.commit();
  }

  public void putStringSet(String key, Set<String> stringSet) {
    editor.putStringSet(key, stringSet);
    editor.commit();
  }

  public boolean getBoolean(String key, boolean defValue) {
    return preferences.getBoolean(key, defValue);
  }

  public int getCameraId() {
    // Returns camera id 0 when none has been saved.
    return preferences.getInt("PREF_CAMERA_ID", 0);
  }

  public Set<String> getStringSet(String key, Set<String> defValue) {
    return preferences.getStringSet(key, defValue);
  }

  public void putInt(String key, int value) {
    editor.putInt(key, value);
    editor.commit();
  }

  public void putBoolean(String key, boolean value) {
    editor.putBoolean(key, value);
    editor.commit();
  }
}
