/*
 * Stores the session token in the "current_user" preferences file and derives the user from it.
 * Every method goes through ContextHolder, so it must have been given a context first.
 */
package com.ms.sdk.account.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ms.base.component.ContextHolder;
import com.ms.sdk.account.bean.User;

public class UserSession {

    public static String getToken() {
        return ContextHolder.get().getSharedPreferences("current_user", Context.MODE_PRIVATE).getString("token", null);
    }

    public static boolean saveToken(String token) {
        SharedPreferences sp = ContextHolder.get().getSharedPreferences("current_user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("token", token);
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    public static User getUser() {
        String token = ContextHolder.get().getSharedPreferences("current_user", Context.MODE_PRIVATE).getString("token", null);
        // A missing or empty token means no session, so the result is null.
        if (StringUtils.isEmpty(token)) {
            return null;
        }
        // A token without exactly three dotted parts makes JwtParser throw
        // IllegalArgumentException from here.
        return new JwtParser(token).parseUser();
    }

    public static boolean clearSession() {
        SharedPreferences sp = ContextHolder.get().getSharedPreferences("current_user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // clear removes every key in "current_user", not only the token.
        editor.clear();
        return editor.commit();
    }
}
