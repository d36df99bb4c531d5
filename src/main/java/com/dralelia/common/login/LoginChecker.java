package com.dralelia.common.login;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Tells whether a user is logged in: the login stores uid and token in the "user_id" preferences.
 */
public class LoginChecker {

    private final Context context;

    private LoginChecker(Context context) {
        this.context = context;
    }

    public static LoginChecker getInstance(Context context) {
        return new LoginChecker(context);
    }

    public boolean isLoggedIn() {
        SharedPreferences sp = context.getSharedPreferences("user_id", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        String token = sp.getString("token", null);
        return uid != null && !uid.isEmpty() && token != null && !token.isEmpty();
    }
}
