/*
 * Keeps every setting in one private SharedPreferences file, opened through the application
 * instance when this object is built. Each value is written with apply(), so reads through the
 * same preferences object see it at once while the disk write happens later. Each getter falls
 * back to a fixed default (an empty string, false or 0) when its key was never written. A getter
 * and its setter must use the same key string for values to round-trip.
 */
package com.branevan.trafficlibrary.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.branevan.trafficlibrary.app.BaseApplication;

import javax.inject.Inject;

public class PreferenceHelperImpl implements PreferenceHelper {
    private SharedPreferences mSPreferences;

    @Inject
    public PreferenceHelperImpl() {
        // This runs at construction, so the application instance has to be available by then.
        // Android returns the same SharedPreferences object per file name, so separate instances
        // share the same data.
        mSPreferences = BaseApplication.getInstance().getSharedPreferences("sp_traffic", Context.MODE_PRIVATE);
    }

    @Override
    public void setLoginAccount(String account) {
        mSPreferences.edit().putString("sp_login_account", account).apply();
    }

    @Override
    public void setLoginPassWord(String passWord) {
        mSPreferences.edit().putString("sp_login_password", passWord).apply();
    }

    @Override
    public void setLoginStatus(boolean status) {
        mSPreferences.edit().putBoolean("sp_login_status", status).apply();
    }

    @Override
    public void setCurrentTab(int page) {
        mSPreferences.edit().putInt("sp_current_tab", page).apply();
    }

    @Override
    public void setCookies(String key, String value) {
        // The value is written under the single sp_cookies key that getCookies reads, so each call
        // replaces the previously stored value.
        mSPreferences.edit().putString("sp_cookies", value).apply();
    }

    @Override
    public void setProjectCurrentPage(int index) {
        mSPreferences.edit().putInt("sp_project_current_page", index).apply();
    }

    @Override
    public String getLoginAccount() {
        // Falls back to an empty string rather than null when nothing is stored under this key.
        return mSPreferences.getString("sp_login_account", "");
    }

    @Override
    public String getLoginPassWord() {
        return mSPreferences.getString("sp_login_password", "");
    }

    @Override
    public boolean getLoginStatus() {
        return mSPreferences.getBoolean("sp_login_status", false);
    }

    @Override
    public int getCurrentTab() {
        // Falls back to index 0 until a tab has been saved.
        return mSPreferences.getInt("sp_current_tab", 0);
    }

    @Override
    public String getCookies() {
        return mSPreferences.getString("sp_cookies", "");
    }

    @Override
    public int getProjectCurrentPage() {
        return mSPreferences.getInt("sp_project_current_page", 0);
    }

    @Override
    public boolean getNightMode() {
        // Night mode, no-image mode and auto cache all default to false until first written.
        return mSPreferences.getBoolean("sp_night_mode", false);
    }

    @Override
    public void setNightMode(boolean value) {
        mSPreferences.edit().putBoolean("sp_night_mode", value).apply();

    }

    @Override
    public boolean getNoImageMode() {
        return mSPreferences.getBoolean("sp_no_image_mode", false);

    }

    @Override
    public void setNoImageMode(boolean value) {
        mSPreferences.edit().putBoolean("sp_no_image_mode", value).apply();

    }

    @Override
    public boolean getAutoCacheStatus() {
        // This uses the key sp_auto_cache, which must match the setter below for the value to
        // round-trip.
        return mSPreferences.getBoolean("sp_auto_cache", false);

    }

    @Override
    public void setAutoCacheStatus(boolean value) {
        mSPreferences.edit().putBoolean("sp_auto_cache", value).apply();

    }
}
