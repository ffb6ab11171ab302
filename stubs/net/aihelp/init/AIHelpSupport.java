// Stand-in for AIHelp's AIHelpSupport (customer support pages). Each page asked for is kept in
// `shown` with the user it is shown for; updateUserInfo sets that user, resetUserInfo clears it.
package net.aihelp.init;

import android.util.Log;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.FaqConfig;
import net.aihelp.config.OperationConfig;
import net.aihelp.config.UserConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AIHelpSupport {
    private static final String TAG = "AIHelpSupport";
    private static UserConfig user;
    /** "<page> <config> for <user>" of each page shown, oldest first. */
    public static final List<String> shown = Collections.synchronizedList(new ArrayList<String>());

    public static void showConversation(ConversationConfig config) {
        show("conversation " + config);
    }

    public static void showAllFAQSections(FaqConfig config) {
        show("faq " + config);
    }

    public static void showOperation(OperationConfig config) {
        show("operation " + config);
    }

    public static void updateUserInfo(UserConfig config) {
        user = config;
        Log.i(TAG, "updateUserInfo " + config);
    }

    public static void resetUserInfo() {
        user = null;
        Log.i(TAG, "resetUserInfo");
    }

    private static void show(String page) {
        String entry = page + " for " + (user == null ? "anonymous" : user.toString());
        Log.i(TAG, "show " + entry);
        shown.add(entry);
    }
}
