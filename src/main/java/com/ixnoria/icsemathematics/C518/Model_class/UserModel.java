/*
 * Wraps a private SharedPreferences file named UserModel: each setter writes one string under a
 * fixed key, and each getter reads it back. Writes go through apply, so a value is visible at once
 * and reaches disk in the background. The user keys are cleared together by removeuser, while the
 * three chapter and section keys each have their own remove method.
 */
package com.ixnoria.icsemathematics.C518.Model_class;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user and the chapter and section being browsed, kept in the app's preferences so
 * they last across starts. A value never set reads as "".
 */
public class UserModel {
    /**
     * Keys must match the setters' literals exactly, spelling included, or removeuser leaves that
     * value behind.
     */
    private static final String[] USER_KEYS = {"User_name", "User_id", "User_mail", "State", "District", "City", "Schcool", "Mobile"};
    private SharedPreferences preferences;

    public UserModel(Context context) {
        preferences = context.getSharedPreferences("UserModel", Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        // Each call makes a new editor. Per SharedPreferences, putting null equals removing the
        // key, so a null set reads back as "".
        preferences.edit().putString(key, value).apply();
    }

    private String get(String key) {
        // A removed key, a never-set key and one set to "" all read the same.
        return preferences.getString(key, "");
    }

    private void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void setUser_name(String user_name) {
        put("User_name", user_name);
    }

    public String getUser_name() {
        return get("User_name");
    }

    public void setUser_id(String user_id) {
        put("User_id", user_id);
    }

    public String getUser_id() {
        return get("User_id");
    }

    public void setUser_mail(String user_mail) {
        put("User_mail", user_mail);
    }

    public String getUser_mail() {
        return get("User_mail");
    }

    public void setState(String state) {
        put("State", state);
    }

    public String getState() {
        return get("State");
    }

    public void setDistrict(String district) {
        put("District", district);
    }

    public String getDistrict() {
        return get("District");
    }

    public void setCity(String city) {
        put("City", city);
    }

    public String getCity() {
        return get("City");
    }

    public void setSchcool(String schcool) {
        put("Schcool", schcool);
    }

    public String getSchcool() {
        return get("Schcool");
    }

    public void setMobile(String mobile) {
        put("Mobile", mobile);
    }

    public String getMobile() {
        return get("Mobile");
    }

    public void setChapterTitle(String chapterTitle) {
        put("ChapterTitle", chapterTitle);
    }

    public String getChapterTitle() {
        return get("ChapterTitle");
    }

    public void setChapterName(String chapterName) {
        put("ChapterName", chapterName);
    }

    public String getChapterName() {
        return get("ChapterName");
    }

    public void setSectionId(String sectionId) {
        put("SectionId", sectionId);
    }

    public String getSectionId() {
        return get("SectionId");
    }

    public void removeChapterTitle() {
        remove("ChapterTitle");
    }

    public void removeChapterName() {
        remove("ChapterName");
    }

    public void removeSectionId() {
        remove("SectionId");
    }

    /**
     * Forgets the signed-in user; the chapter and section values stay.
     */
    public void removeuser() {
        // One editor collects every removal into a single apply, so no reader sees some user keys
        // gone while others remain.
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : USER_KEYS) {
            editor.remove(key);
        }
        editor.apply();
    }
}
