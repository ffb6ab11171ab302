/*
 * Holds the UI's shared strings: storage key names, three policy page addresses, and localized
 * texts for titles, buttons, validation errors and the account-deletion steps. Each localized
 * field is looked up once through Utils.getStringByName when the class is first initialized. The
 * value it gets then stays fixed for the rest of the process.
 */
package com.alsalin.sdk.ui.data;

import com.alsalin.sdk.ui.util.Utils;

/**
 * Only static constants live here, and callers read the fields through the class name.
 */
public final class Constants {
    /**
     * These are plain literal keys, not resource lookups. As compile-time constants, Java inlines
     * them into the classes that use them, so changing one means rebuilding those callers.
     */
    public final static String HQ_S_USERDATA = "hq_s_userdata";
    public final static String HQ_S_OPENID = "hq_s_openId";
    public final static String HQ_S_USERNAME = "hq_s_username";
    public final static String HQ_S_WRITABLE = "hq_s_writable";

    /**
     * The policy page addresses are compile-time constants like the keys above and are inlined the
     * same way.
     */
    public final static String HQ_S_USER_PROTOCOL = "https://sdk-assets.example/policy/user_agreement.html";
    public final static String HQ_S_USER_PRIVACY_PROTOCOL = "https://sdk-assets.example/policy/privacy.html";
    public final static String HQ_S_DELETE_ACCOUNT_PROTOCOL = "https://sdk-assets.example/policy/CancellationAgreement.html";

    /**
     * From here on each value is a resource lookup run during class initialization. The argument
     * is the resource name, not the text that is shown.
     */
    public final static String HQ_S_LOGIN_TEXT = Utils.getStringByName("hq_s_account_login");
    public final static String HQ_S_GAME_LOGIN_TEXT = Utils.getStringByName("hq_s_game_login");
    public final static String HQ_S_CHANGE_PASSWORD = Utils.getStringByName("hq_s_change_password");
    public final static String HQ_S_REGISTER_ACCOUNT = Utils.getStringByName("hq_s_register_title_text");
    public final static String HQ_S_FIND_PASSWORD = Utils.getStringByName("hq_s_find_password");
    public final static String HQ_S_BIND_EMAIL = Utils.getStringByName("hq_s_bind_email");
    public final static String HQ_S_USER_PROTOCOL_TITLE = Utils.getStringByName("hq_s_user_protocol");
    public final static String HQ_S_PRIVACY_PROTOCOL = Utils.getStringByName("hq_s_privacy_protocol");
    public final static String HQ_S_LOGOUT_PROTOCOL = Utils.getStringByName("hq_s_logout_protocol");
    public final static String HQ_S_LOOK_EMAIL = Utils.getStringByName("hq_s_look_email");

    /**
     * These messages appear through showToast or confirm dialogs. For example, HQ_S_NETWORK_ERROR
     * is shown when a REGISTER action returns no result.
     */
    public final static String HQ_S_NETWORK_ERROR = Utils.getStringByName("hq_s_network_error");
    public final static String HQ_S_UNKNOWN_ERROR = Utils.getStringByName("hq_s_unknown_error");
    public final static String HQ_S_AGREE_HQ_PRO = Utils.getStringByName("hq_s_agree_hq_pro");
    public final static String HQ_S_LOGIN_EXPIRE = Utils.getStringByName("hq_s_login_expire");
    public final static String HQ_S_CONFIRM = Utils.getStringByName("hq_s_confirm");
    public final static String HQ_S_CANCEL = Utils.getStringByName("hq_s_cancel");
    public final static String HQ_S_COMPLETE_INFO = Utils.getStringByName("hq_s_complete_info");
    public final static String HQ_S_ACCOUNT_RULE = Utils.getStringByName("hq_s_account_rule");
    public final static String HQ_S_PASSWORD_LENGTH_LESS_6 = Utils.getStringByName("hq_s_password_length_less_6");
    public final static String HQ_S_PSD_RULE = Utils.getStringByName("hq_s_psd_rule");
    public final static String HQ_S_NOT_EQUAL = Utils.getStringByName("hq_s_not_equal");
    public final static String HQ_S_OLD_EQUAL_NEW = Utils.getStringByName("hq_s_old_equal_new");
    public final static String HQ_S_EMAIL_ERROR = Utils.getStringByName("hq_s_email_error");

    public final static String HQ_S_AGREE = Utils.getStringByName("hq_s_agree");
    public final static String HQ_S_NEXT = Utils.getStringByName("hq_s_next");
    public final static String HQ_S_DELETE = Utils.getStringByName("hq_s_delete");

    /**
     * Texts for the deletion flow. HQ_S_DELETE_ACCOUNT_2_TIPS is rendered with Html.fromHtml in
     * the second step, so it may carry markup.
     */
    public final static String HQ_S_DELETE_ACCOUNT_1_TIPS = Utils.getStringByName("hq_s_delete_account_1_tips");
    public final static String HQ_S_DELETE_ACCOUNT_2_TIPS = Utils.getStringByName("hq_s_delete_account_2_tips");
    public final static String HQ_S_DELETE_ACCOUNT_7_TIPS = Utils.getStringByName("hq_s_delete_account_7_tips");
    /**
     * Field names and resource names differ here: HQ_S_REASON_MORE_20 reads
     * hq_s_delete_account_6_reason. Search by the resource name when changing text.
     */
    public final static String HQ_S_REASON_MORE_20 = Utils.getStringByName("hq_s_delete_account_6_reason");
    public final static String HQ_S_INPUT_DELETE = Utils.getStringByName("hq_s_delete_account_7_delete");
}
