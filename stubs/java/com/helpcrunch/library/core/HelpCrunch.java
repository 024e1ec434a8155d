// Stand-in for the HelpCrunch support-chat SDK (an outside service): keeps the settings and user,
// and opening the chat shows a "Support chat" toast.
package com.helpcrunch.library.core;

import android.content.Context;
import android.widget.Toast;

import com.helpcrunch.library.core.models.user.HCUser;

public class HelpCrunch {
    private static String organization;
    private static int appId;
    private static String secret;
    private static HCUser user;

    public static void initialize(Context context, String organization, int appId, String secret) {
        HelpCrunch.organization = organization;
        HelpCrunch.appId = appId;
        HelpCrunch.secret = secret;
    }

    public static void showChatScreen(Context context) {
        Toast.makeText(context, "Support chat", Toast.LENGTH_SHORT).show();
    }

    public static void updateUser(HCUser user) {
        HelpCrunch.user = user;
    }
}
