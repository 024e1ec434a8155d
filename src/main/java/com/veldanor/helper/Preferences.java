/*
 * Stores the signed-in user's session and profile values in one app-private SharedPreferences
 * file, under the key constants declared here. Typed getters return "", false or 0 for a missing
 * key, and every setter commits at once through the one editor made in the constructor. The
 * session helpers add the saved token and the app type to outgoing requests, either as a query
 * suffix or as JSON body fields. logout either wipes everything and opens LoginWithProfile right
 * away, or first posts a logout request and does so only when the server reports success.
 */
package com.veldanor.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.veldanor.Activity.LoginWithProfile;
import com.veldanor.utils.Get_Cource_Level_Topic_Task;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class Preferences {

    /**
     * Every instance opens this same file, so values written through one Preferences are visible
     * through any other.
     */
    private static final String PREF_NAME = "veldanor";
    /**
     * 0 is the platform value of Context.MODE_PRIVATE, so only this app can read the file.
     */
    private static final int PRIVATE_MODE = 0;
    public static final String TOKEN_APP_TYPE = "veldanor";
    /**
     * Key of the token that getSessionGet and getSessionPost attach to requests.
     */
    public static final String SESSION_TOKEN = "token_veldanor";
    public static final String TEACHER_NAME = "teacher_name";
    public static final String TEACHER_ID = "teacher_id";
    public static final String TEACHER_EMAIL = "teacher_email";
    public static final String FRANCHISE_ID = "franchise_id";
    public static final String FRANCHISE_CODE = "franchise_code";
    /**
     * Read by logout to decide which id field name the server receives.
     */
    public static final String IS_VERIFIER = "is_verifier";
    public static final String FRANCHISE_NAME = "franchise_name";
    public static final String TEACHER_PHONE = "teacher_phone";
    public static final String IS_IEUK = "is_ieuk";
    public static final String TEACHER_IMAGE = "teacher_image";
    public static final String TEACHER_GENDER = "teacher_gender";
    public static final String CLASS_LIST = "class_list";
    public static final String CLASS_LIST_MAP = "class_list_map";
    public static final String CLASS_WISE_STUDENT_LIST = "class_wise_student_list";
    public static final String CUR_BOOK = "cur_book";
    public static final String LEVEL = "level";
    public static final String CHARLEVEL = "char_level";
    public static final String CUR_LEVEL = "cur_level";
    /**
     * Made once and shared by all writes; each setter calls commit right away, so a later read
     * sees the new value.
     */
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    Context context;
    public static final String LOGIN = "login";
    public static final String PROFILE_DATA = "profile_data";
    public static final String STUDENT_DATA_LIST = "student_data_list";
    public static final String VERSION_SERVER = "version_server";
    public static final String FIRST_TIME = "first_time";
    public static final String SPLASH_FLAG = "splash_flag";
    public static final String EMERGENCY_CONTACT_1 = "emmergency_mobile1";
    public static final String EMERGENCY_CONTACT_2 = "emmergency_mobile2";
    public static final String EMERGENCY_CONTACT_NAME_1 = "emmergency_contact_name1";
    public static final String EMERGENCY_CONTACT_NAME_2 = "emmergency_contact_name2";
    public static final String EMERGENCY_CONTACT_RELATION_1 = "emmergency_contact_relationshipstatus1";
    public static final String EMERGENCY_CONTACT_RELATION_2 = "emmergency_contact_relationshipstatus2";
    public static final String EMERGENCY_CONTACT_EMAIL_1 = "emmergency_contact_email1";
    public static final String EMERGENCY_CONTACT_EMAIL_2 = "emmergency_contact_email2";
    public static final String MEDICAL_RECORD = "medical_record";
    public static final String GES_ID = "GES_ID";
    public static final String AES_ID = "AES_ID";

    /**
     * Created only on the server logout path, and stopped from whichever callback runs.
     */
    ProgDialog progDialog;

    /**
     * When logout runs with any mode other than "json", context must be an Activity, because
     * ProgDialog casts it.
     */
    public Preferences(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    //Set String
    public void setStringData(String key, String data) {
        // commit writes synchronously, so the value is on disk before this method returns.
        editor.putString(key, data);
        editor.commit();
    }

    //Get String
    public String getStringData(String key) {
        // A missing key and a stored empty string both come back as "".
        return pref.getString(key, "");
    }

    //Set boolean
    public void setBooleanData(String key, boolean data) {
        editor.putBoolean(key, data);
        editor.commit();
    }

    //Get boolean
    public boolean getBooleanData(String key) {
        return pref.getBoolean(key, false);
    }

    //Set int data
    public void setIntData(String key, int data) {
        editor.putInt(key, data);
        editor.commit();
    }

    //Get Int data
    public int getIntData(String key) {
        return pref.getInt(key, 0);
    }

    /**
     * Removes every key in the file, including the session token and profile values.
     */
    public void clear() {
        editor.clear();
        editor.commit();
    }

    /**
     * mode must not be null; "json" in any letter case skips the server, and every other value
     * calls it.
     */
    public void logout(String mode) {

        if (!mode.equalsIgnoreCase("json")) {
            progDialog = new ProgDialog(context);
            progDialog.ProgressDialogStart();
            JSONObject jsonObject = new JSONObject();
            try {
                // For a verifier the stored teacher id is sent as "verifier_id", otherwise as
                // "teacher_id"; on a fresh object accumulate just sets the key.
                jsonObject.accumulate(pref.getBoolean(IS_VERIFIER, false) ? "verifier_id" : TEACHER_ID, getStringData(TEACHER_ID));
                jsonObject.accumulate("token_login", true);
                jsonObject.accumulate("token_app_type", TOKEN_APP_TYPE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Json obj = new Json(API.LOGOUT, jsonObject, response -> {
                try {
                    // Stopped first, so the dialog closes on success and on failure alike.
                    progDialog.ProgressDialogStop();
                    if (response.getBoolean("success")) {
                        // Local data is wiped only after the server confirms; on failure the
                        // session stays in place.
                        editor.clear();
                        editor.commit();
                        new Get_Cource_Level_Topic_Task(context).clearAll();

                        // NEW_TASK with CLEAR_TASK starts login in a fresh task and drops the
                        // existing back stack, so Back can't return to signed-in screens.
                        context.startActivity(new Intent(context, LoginWithProfile.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                    } else {
                        // The message can be a JSON object sent as text. For
                        // {"teacher_id":["required"]} the toast shows "required", the first entry
                        // under the first key.
                        if (response.getString("message").startsWith("{")) {
                            JSONObject jsonObject1 = response.getJSONObject("message");
                            Iterator<String> iter = jsonObject1.keys();
                            Toast.makeText(context, jsonObject1.getJSONArray(iter.next()).getString(0), Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A parse failure only closes the dialog and logs; no toast appears and the
                    // session is kept.
                    progDialog.ProgressDialogStop();
                    e.printStackTrace();
                }
            }, error -> {
                // A network error leaves the session intact so the user can retry.
                progDialog.ProgressDialogStop();
                Timber.d(error.toString());
                Toast.makeText(context, "Please try again...", Toast.LENGTH_SHORT).show();
            });
            // The request is queued, so logout returns before any response arrives.
            AppController.getInstance().addToRequestQueue(obj);
        } else {
            // This path calls neither the server nor the dialog, and unlike the success path it
            // does not call clearAll.
            editor.clear();
            editor.commit();
            context.startActivity(new Intent(context, LoginWithProfile.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }

    public String getSessionGet() {
        // With token "abc" this gives "&token_app_type=veldanor&token=abc". The leading "&" fits a
        // URL that already has a query, and a missing token gives "token=".
        String sessionGet = "&token_app_type=" + TOKEN_APP_TYPE + "&token=" + getStringData(SESSION_TOKEN);
        return sessionGet;
    }

    /**
     * Changes the passed object itself and returns it; put overwrites any token fields it already
     * has.
     */
    public JSONObject getSessionPost(JSONObject object) {
        try {
            object.put("token_app_type", TOKEN_APP_TYPE);
            object.put("token", getStringData(SESSION_TOKEN));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
