package garbedex.smartcareer.utill;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import garbedex.smartcareer.model.Login_model;

/**
 * What the app keeps between starts. Every instance reads the same file, so a value saved through
 * one instance is seen by all others.
 */
public class Preferances {

    /**
     * These names are the stored keys. Renaming one loses values already saved under it.
     */
    private static final String USER_DATA = "userData";
    private static final String LOGGED_IN = "isLoggedin";
    private static final String LANGUAGE = "isArabic";
    private static final String PERSONAL_IMAGE = "personalImage";

    private final SharedPreferences prefs;

    public Preferances(Context context) {
        prefs = context.getSharedPreferences("SmartCareer", Context.MODE_PRIVATE);
    }

    /** "true" for Arabic, "false" for English. */
    public String getLanguage() {
        // Stored as the string "true" or "false", not as a boolean, so readers must compare
        // strings.
        return prefs.getString(LANGUAGE, "false");
    }

    public void setLanguage(boolean isArabic) {
        prefs.edit().putString(LANGUAGE, String.valueOf(isArabic)).apply();
    }

    public boolean getIsLoggedin() {
        return prefs.getBoolean(LOGGED_IN, false);
    }

    public void setUserData(Login_model model) {
        // One edit writes the user and the logged-in flag together. apply updates memory at once
        // and the disk later.
        prefs.edit().putString(USER_DATA, new Gson().toJson(model)).putBoolean(LOGGED_IN, true).apply();
    }

    public Login_model getUserData() {
        // Returns null when nothing has been saved.
        return new Gson().fromJson(prefs.getString(USER_DATA, null), Login_model.class);
    }

    /** Forgets the user; the language stays. */
    public void removeData() {
        // Leaves LANGUAGE in place.
        prefs.edit().remove(USER_DATA).remove(LOGGED_IN).remove(PERSONAL_IMAGE).apply();
    }

    public void setPersonalImage(String base64) {
        prefs.edit().putString(PERSONAL_IMAGE, base64).apply();
    }
}
