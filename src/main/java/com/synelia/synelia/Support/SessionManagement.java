/*
 * Keeps the logged-in user's details and two single-value settings in one SharedPreferences file,
 * using one editor created with the instance. setId records the user and sets the login flag,
 * while the getters return values as maps, with null for anything never stored. logoutUser clears
 * everything and returns to MainActivity. checkLogin and isLoggedIn both depend on that one
 * boolean flag.
 */
package com.synelia.synelia.Support;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.synelia.synelia.MainActivity;

import java.util.HashMap;

public class SessionManagement {

    private static SessionManagement mInstance;
    SharedPreferences pref;
    Context _context;

    private static final String PREF_NAME = "Flaw Swing";
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String TAG_TOKEN = "tagtoken";
    public static final String KEY_ID = "FID";
    public static final String KEY_EMAIL = "EMAIL";
    public static final String KEY_MOBILE = "MOBILE";
    public static final String KEY_WHATSNO = "WHATSNO";
    public static final String KEY_NAME = "NAME";
    public static final String KEY_FNAME = "FNAME";
    public static final String KEY_LNAME = "LNAME";
    public static final String KEY_BORD = "BORD";
    public static final String KEY_MENU= "MENU";

    SharedPreferences.Editor editor;


    /**
     * 0 is the value of Context.MODE_PRIVATE, so only this app can read the file.
     */
    int PRIVATE_MODE = 0;

    public SessionManagement(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Lazily creates one shared instance from the first context passed. Later calls ignore their
     * context argument and return that same instance.
     */
    public static synchronized SessionManagement getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SessionManagement(context);
        }
        return mInstance;
    }


    public void setId(String id,String email,String mobile,String whatsno,String name,String fname,String lname) {
        editor.putString(KEY_ID, id);
        // Storing the ID also marks the session as logged in. commit writes all these keys
        // together and synchronously, and its result is ignored.
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_MOBILE, mobile);
        editor.putString(KEY_WHATSNO, whatsno);
        editor.putString(KEY_NAME, name);
        editor.putString(KEY_FNAME, fname);
        editor.putString(KEY_LNAME, lname);
        editor.commit();
    }
    public void setGetStart(String id) {
        editor.putString(KEY_BORD, id);
        editor.commit();
    }
    public void setMenu(String id) {
        editor.putString(KEY_MENU, id);
        editor.commit();
    }
    public void checkLogin() {

        // Redirects only when the flag is false or absent; a logged-in user stays on the current
        // screen.
        if (!this.isLoggedIn()) {
            Intent i = new Intent(_context, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(i);
        }

    }
    public HashMap<String, String> getBorad() {
        HashMap<String, String> user = new HashMap<String, String>();
        // The map holds a single entry under KEY_BORD, whose value is null when setGetStart was
        // never called.
        user.put(KEY_BORD, pref.getString(KEY_BORD, null));
        return user;
    }
    public HashMap<String, String> getMenu() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_MENU, pref.getString(KEY_MENU, null));
        return user;
    }
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_ID, pref.getString(KEY_ID, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(KEY_MOBILE, pref.getString(KEY_MOBILE, null));
        user.put(KEY_WHATSNO, pref.getString(KEY_WHATSNO, null));
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));
        user.put(KEY_FNAME, pref.getString(KEY_FNAME, null));
        user.put(KEY_LNAME, pref.getString(KEY_LNAME, null));

        return user;
    }


    public void logoutUser() {
        // clear removes every key in this file, including the BORD and MENU values, not just the
        // user fields. CLEAR_TOP then drops any activities above an existing MainActivity in the
        // task.
        editor.clear();
        editor.commit();
        Intent i = new Intent(_context, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        _context.startActivity(i);
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }


}
