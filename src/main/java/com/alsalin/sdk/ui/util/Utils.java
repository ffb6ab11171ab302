/*
 * Static helpers for the SDK's login and account screens: dialogs and toasts, tappable agreement
 * links, a countdown on the verification-code button, lookup of resources by name, input
 * validation, device and network probes, and request signing. Every public method first passes its
 * arguments to PatchProxy.proxy with the shared changeQuickRedirect. When the result reports
 * isSupported, the method returns that result and skips its own body. The span, toast and
 * countdown helpers fetch their strings and colours through the by-name resource lookups in this
 * class, and the span helpers read getLanguage to choose character offsets. Several methods read
 * the context or application held by the SDK singleton, which must be set before they are called.
 */
package com.alsalin.sdk.ui.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bribenex.sdk.SDK;
import com.bribenex.sdk.utils.NetworkUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alsalin.sdk.common.SH1Util;
import com.alsalin.sdk.ui.HqUserProtocolDialog;
import com.alsalin.sdk.ui.data.Constants;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Log tag used by the two span helpers when the agreement text is too short for the chosen
     * offsets.
     */
    public final static String TAG = "HQSDK";
    /**
     * Handed to every PatchProxy.proxy call in the static methods; each anonymous class below
     * declares its own field of the same name for its own calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shows a one-button dialog without keeping a reference to it; the listener decides whether
     * the button press also dismisses it.
     */
    public static void showConfirmDialog(Context context, String message, String buttonText, DialogInterface.OnClickListener listener) {
        if (!PatchProxy.proxy(new Object[]{context, message, buttonText, listener}, null, changeQuickRedirect, true, 627, new Class[]{Context.class, String.class, String.class, DialogInterface.OnClickListener.class}, Void.TYPE).isSupported) {
            new AlertDialog.Builder(context).setMessage(message).setPositiveButton(buttonText, listener).show();
        }
    }

    /**
     * Returns the dialog already shown, so the caller can dismiss it in code; the only button,
     * labelled Constants.HQ_S_CONFIRM, just dismisses it.
     */
    public static Dialog showConfirmDialog(Context context, String message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, message}, null, changeQuickRedirect, true, 628, new Class[]{Context.class, String.class}, Dialog.class);
        if (result.isSupported) {
            return (Dialog)result.result;
        } else {
            return new AlertDialog.Builder(context).setMessage(message).setPositiveButton(Constants.HQ_S_CONFIRM, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(DialogInterface dialog, int which) {
                    if (!PatchProxy.proxy(new Object[]{dialog, which}, this, changeQuickRedirect, false, 659, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        dialog.dismiss();
                    }
                }
            }).show();
        }
    }


    public static void spannableStr(final Context context, TextView textView) {
        if (!PatchProxy.proxy(new Object[]{context, textView}, null, changeQuickRedirect, true, 629, new Class[]{Context.class, TextView.class}, Void.TYPE).isSupported) {
            if (context != null && textView != null) {
                // Default offsets are half-open [start, end) character ranges in the
                // hq_s_agree_servers string: 7 to 14 for the user agreement link and 15 to 22 for
                // the privacy link.
                int userStart = 7;
                int userEnd = 14;
                int privacyStart = 15;
                int privacyEnd = 22;
                // getLanguage returns only "ja_JP" or "zh_CN", so this branch runs only for a
                // Japanese device locale; there the user link spans 0 to 4 and the privacy link 5
                // to 16.
                if (getLanguage().contains("ja")) {
                    userEnd = 4;
                    privacyStart = 5;
                    privacyEnd = 16;
                    userStart = 0;
                }

                // If the localized string is shorter than an end offset, setSpan throws
                // IndexOutOfBoundsException. It is caught here and the TextView keeps its previous
                // text. A missing resource name is not caught and propagates from getStringByName.
                try {
                    // Both links share this colour; below API 23 getColorByName returns a fixed
                    // value whatever the resource holds.
                    int color = getColorByName(context, "hq_s_color_6d898d");
                    SpannableString spannable = new SpannableString(getStringByName(context, "hq_s_agree_servers"));
                    spannable.setSpan(new ClickableSpan() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onClick(View widget) {
                            if (!PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 660, new Class[]{View.class}, Void.TYPE).isSupported) {
                                // Clicking opens the in-SDK protocol dialog with the user
                                // agreement page rather than an external browser.
                                HqUserProtocolDialog dialog = new HqUserProtocolDialog(context, "https://policy.example/policy/user_agreement.html", Constants.HQ_S_USER_PROTOCOL_TITLE);
                                dialog.show();
                            }
                        }
                    }, userStart, userEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The colour span is applied over exactly the same range as the clickable
                    // span, so the coloured text is also the text that responds to taps.
                    spannable.setSpan(new ForegroundColorSpan(color), userStart, userEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ClickableSpan() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onClick(View widget) {
                            if (!PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 661, new Class[]{View.class}, Void.TYPE).isSupported) {
                                HqUserProtocolDialog dialog = new HqUserProtocolDialog(context, "https://policy.example/policy/privacy.html", Constants.HQ_S_PRIVACY_PROTOCOL);
                                dialog.show();
                            }
                        }
                    }, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(color), privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Without LinkMovementMethod the TextView does not deliver touches to
                    // ClickableSpan, and the links would look coloured but do nothing.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    // Suppresses the highlight box the movement method would otherwise draw over a
                    // tapped link.
                    textView.setHighlightColor(Color.TRANSPARENT);
                    textView.setText(spannable);
                } catch (IndexOutOfBoundsException e) {

                    Log.e(TAG, "spannableStr error " + e.getMessage());
                    e.printStackTrace();
                }

            }
        }
    }



    public static void spannableDeleteAccountStr(final Context context, TextView textView) {
        if (!PatchProxy.proxy(new Object[]{context, textView}, null, changeQuickRedirect, true, 630, new Class[]{Context.class, TextView.class}, Void.TYPE).isSupported) {
            if (context != null && textView != null) {
                // Single link over characters 7 to 15 of hq_s_agree_delete_account, or 0 to 11
                // when the locale is Japanese.
                int start = 7;
                int end = 15;
                if (getLanguage().contains("ja")) {
                    end = 11;
                    start = 0;
                }

                try {
                    int color = getColorByName(context, "hq_s_color_6d898d");
                    SpannableString spannable = new SpannableString(getStringByName(context, "hq_s_agree_delete_account"));
                    spannable.setSpan(new ClickableSpan() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onClick(View widget) {
                            if (!PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 662, new Class[]{View.class}, Void.TYPE).isSupported) {
                                // Opens the cancellation agreement in the same protocol dialog
                                // used by spannableStr.
                                HqUserProtocolDialog dialog = new HqUserProtocolDialog(context, "https://policy.example/policy/CancellationAgreement.html", Constants.HQ_S_LOGOUT_PROTOCOL);
                                dialog.show();
                            }
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setHighlightColor(Color.TRANSPARENT);
                    textView.setText(spannable);
                } catch (IndexOutOfBoundsException e) {

                    Log.e(TAG, "spannableDeleteAccountStr span " + e.getMessage());
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 验证码按钮状态变化
     */

    public static void sendVerificationCode(Context context, Button v) {
        // Only a null context is checked; a null button throws on the first tick or on the
        // setClickable call below.
        if (!PatchProxy.proxy(new Object[]{context, v}, null, changeQuickRedirect, true, 631, new Class[]{Context.class, Button.class}, Void.TYPE).isSupported) {
            if (context == null) {
                return;
            }
            // Runs for 59 seconds with one tick per second. CountDownTimer posts its callbacks
            // through a Handler, so this must be called on a thread with a Looper, normally the
            // main thread.
            new CountDownTimer(59000L, 1000L) {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onTick(long millisUntilFinished) {
                    if (!PatchProxy.proxy(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, 663, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                        // Whole seconds left, wrapped to 0–59. For example, 58500 ms gives 58 and
                        // the text "58s", and 8400 ms gives 8, padded to "08s". The first tick
                        // comes right after start, near 59000 ms, and shows "59s".
                        long seconds = millisUntilFinished / 1000L % 60L;
                        String secondsText;
                        if (seconds > 9L) {
                            secondsText = seconds + "";
                        } else {
                            secondsText = "0" + seconds;
                        }

                        v.setText(secondsText + "s");
                    }
                }

                public void onFinish() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 664, new Class[0], Void.TYPE).isSupported) {
                        // Restores the original label and re-enables the button, so the user can
                        // request another code after the countdown.
                        v.setText(getStringByName(context, "hq_s_get_verify_code"));
                        v.setClickable(true);
                        v.setEnabled(true);
                    }
                }
            }.start();
            // The button is disabled right after start, so a second tap cannot begin a second
            // timer while this one runs.
            v.setClickable(false);
            v.setEnabled(false);
        }
    }

    /**
     * Returns -1 for a null context and 0, as getIdentifier does, when no layout has that name, so
     * callers can tell the two cases apart.
     */
    public static int getLayoutByName(Context context, String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 632, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            if (context == null) {
                return -1;
            } else {
                return context.getResources().getIdentifier(name, "layout", context.getPackageName());
            }
        }
    }

    public static int getIdByName(Context context, String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 633, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            if (context == null) {
                return -1;
            } else {
                return context.getResources().getIdentifier(name, "id", context.getPackageName());
            }
        }
    }

    /**
     * Has no null check, unlike the id and layout lookups. An unknown name gives id 0, and
     * getString(0) throws Resources.NotFoundException.
     */
    public static String getStringByName(Context context, String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 634, new Class[]{Context.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
            return context.getString(id);
        }
    }

    public static int getColorByName(Context context, String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 635, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            int id = context.getResources().getIdentifier(name, "color", context.getPackageName());
            // From API 23 the named colour resource is read; on older versions the name is ignored
            // and the fixed colour #6d898d is returned.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? context.getColor(id) : Color.parseColor("#6d898d");
        }
    }

    public static String getStringByName(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true, 636, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // Same lookup as the two-argument overload, but it uses the context stored in the SDK
            // singleton, so it fails if that context has not been set.
            Context context = SDK.getInstance().getContext();
            int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
            return context.getString(id);
        }
    }

    /**
     * Same contract as getLayoutByName: -1 for a null context, 0 for an unknown name.
     */
    public static int getDrawableByName(Context context, String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 637, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            if (context == null) {
                return -1;
            } else {
                return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            }
        }
    }

    public static boolean isEmail(String email) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{email}, null, changeQuickRedirect, true, 638, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            if (TextUtils.isEmpty(email)) {
                return false;
            } else {
                String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(email);
                return matcher.matches();
            }
        }
    }

    public static boolean isNumber(String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, null, changeQuickRedirect, true, 639, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            // An empty string has no characters to reject and so returns true; a null string
            // throws. Character.isDigit also accepts non-ASCII Unicode digits.
            for (int i = 0; i < text.length(); ++i) {
                if (!Character.isDigit(text.charAt(i))) {
                    return false;
                }
            }
            return true;
        }
    }

    public static boolean lengthAtLeast6(String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, null, changeQuickRedirect, true, 640, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            if (TextUtils.isEmpty(text)) {
                return false;
            } else {
                // Counts UTF-16 code units, so a character outside the Basic Multilingual Plane
                // counts as two.
                return text.length() >= 6;
            }
        }
    }

    public static boolean accountMatch(String account) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{account}, null, changeQuickRedirect, true, 641, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            if (TextUtils.isEmpty(account)) {
                return false;
            } else {
                // The lookaheads reject strings that are all digits or all letters. This pattern
                // therefore accepts only 6–16 alphanumerics that mix letters and digits.
                String mixedRegex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
                String lettersRegex = "^[a-zA-Z]{6,16}$";
                Pattern mixedPattern = Pattern.compile(mixedRegex);
                Pattern lettersPattern = Pattern.compile(lettersRegex);
                Matcher mixedMatcher = mixedPattern.matcher(account);
                Matcher lettersMatcher = lettersPattern.matcher(account);
                // With the letters-only pattern added, the combined rule is 6–16 ASCII letters or
                // digits, not all digits. "abcdef" and "abc123" pass; "123456" and the
                // five-character "abc12" fail.
                return mixedMatcher.matches() || lettersMatcher.matches();
            }
        }
    }

    public static boolean psdMatch(String password) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{password}, null, changeQuickRedirect, true, 642, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            if (TextUtils.isEmpty(password)) {
                return false;
            } else {
                // Accepts 6–30 ASCII letters and digits containing at least one of each. "abc123"
                // passes, while "abcdef" and "123456" fail, unlike accountMatch, which accepts
                // all-letter input.
                String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,30}$";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(password);
                return matcher.matches();
            }
        }
    }

    public static String getLanguage() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 643, new Class[0], String.class);
        if (patchProxyResult.isSupported)
            return (String) patchProxyResult.result;
        Locale.getDefault().getCountry();
        String language = Locale.getDefault().getLanguage();
        // Any language tag containing "ja" maps to "ja_JP"; every other locale, including English,
        // falls back to "zh_CN".
        if (language.contains("ja"))
            return "ja_JP";
        return "zh_CN";
    }

    /**
     * Unlike getDrawableByName, this has no null check and throws on a null context; an unknown
     * name yields 0.
     */
    public static int getDrawable(Context context, String name) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 644, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (patchProxyResult.isSupported)
            return ((Integer) patchProxyResult.result).intValue();
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Synchronized on the Utils class. The name is read back through PackageManager, and null is
     * returned if that lookup throws.
     */
    public static synchronized String getPackageName(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 645, new Class[]{Context.class}, String.class);
        if (patchProxyResult.isSupported)
            return (String) patchProxyResult.result;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    public static <T> T getModelfromJson(String json, Class<T> classOfT) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{json, classOfT}, null, changeQuickRedirect, true, 646, new Class[]{String.class, Class.class}, Object.class);
        if (patchProxyResult.isSupported) {
            return (T) patchProxyResult.result;
        }
        // A new Gson per call; malformed JSON is logged and gives null instead of throwing, and
        // Gson itself returns null for null or empty input.
        Gson gson = new Gson();
        T t = null;
        try {
            t = gson.fromJson(json, classOfT);
        } catch (Exception e) {

            e.printStackTrace();
        }

        return t;
    }

    public static void showToast(Context context, String content) {
        if (PatchProxy.proxy(new Object[]{context, content}, null, changeQuickRedirect, true, 647, new Class[]{Context.class, String.class}, Void.TYPE).isSupported)
            return;
        // Empty or null content shows nothing. Otherwise the toast is built on the main thread
        // through the SDK singleton, so this can be called from any thread.
        if (!TextUtils.isEmpty(content))
            SDK.getInstance().runOnMainThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 665, new Class[0], Void.TYPE).isSupported)
                        return;
                    // Before API 30 a text toast exposes its default view, so its message TextView
                    // and background can be restyled; from API 30 only gravity is applied.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        // The toast is centered and offset 30 px down.
                        Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 30);
                        View view = toast.getView();
                        if (view != null) {
                            // The default toast layout holds its text in android.R.id.message;
                            // both lookups are null-checked, so a different layout simply keeps
                            // its own styling.
                            TextView textView = view.findViewById(android.R.id.message);
                            if (textView != null) {
                                textView.setTextSize(15.0F);
                                textView.setTextColor(Utils.getColorByName(context, "hq_s_color_6d898d"));
                                textView.setGravity(Gravity.CENTER);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    textView.setLetterSpacing(0.05F);
                            }
                            view.setPadding(10, 15, 10, 15);
                            // Replaces the platform background with the hq_s_toast_bg drawable; an
                            // unknown name resolves to 0 and sets no background.
                            view.setBackgroundResource(Utils.getDrawable(context, "hq_s_toast_bg"));
                        }
                        toast.show();
                    } else {
                        Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 30);
                        toast.show();
                    }
                }
            });
    }

    /**
     * Unlike showToast, this does not skip empty text and does no restyling beyond the transparent
     * background. It is long-duration and pinned to the top edge.
     */
    public static void showNoBgToast(final Context context, final CharSequence text) {
        if (PatchProxy.proxy(new Object[]{context, text}, null, changeQuickRedirect, true, 648, new Class[]{Context.class, CharSequence.class}, Void.TYPE).isSupported)
            return;
        SDK.getInstance().runOnMainThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 666, new Class[0], Void.TYPE).isSupported)
                    return;
                Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP, 0, 0);
                // text toasts have no view on newer Android versions
                View view = toast.getView();
                if (view != null)
                    view.setBackgroundColor(Color.TRANSPARENT);
                toast.show();
            }
        });
    }

    public static String getTime() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 649, new Class[0], String.class);
        if (patchProxyResult.isSupported)
            return (String) patchProxyResult.result;
        // Formats the current time with the device's default locale and time zone in the pattern
        // "yyyy-MM-dd HH:mm:ss".
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());
    }

    public static String getNetType(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 650, new Class[]{Context.class}, String.class);
        if (patchProxyResult.isSupported)
            return (String) patchProxyResult.result;
        // Four outcomes: "wifi", "mobile", "disconnect", or "unknown" when connected through any
        // other type NetworkUtils reports.
        String netType = "unknown";
        if (NetworkUtils.isConnect(context)) {
            int connectType = NetworkUtils.getConnectType(context);
            if (NetworkUtils.CONNECT_TYPE_WIFI == connectType)
                return "wifi";
            if (NetworkUtils.CONNECT_TYPE_MOBILE == connectType)
                return "mobile";
        } else {
            netType = "disconnect";
        }
        return netType;
    }

    public static int getRandomNum(int num) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(num)}, null, changeQuickRedirect, true, 651, new Class[]{int.class}, int.class);
        if (patchProxyResult.isSupported)
            return ((Integer) patchProxyResult.result).intValue();
        // Returns 0 inclusive to num exclusive, so num = 10 yields 0–9; a num of zero or less
        // makes Random.nextInt throw IllegalArgumentException.
        return new Random().nextInt(num);
    }

    public static String getOsType() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 652, new Class[0], String.class);
        if (patchProxyResult.isSupported)
            return (String) patchProxyResult.result;
        // The emulator check runs first, so an emulator with a large screen still reports "Android
        // PC".
        if (isEmulator())
            return "Android PC";
        if (isTablet())
            return "Android HD";
        return "Android";
    }

    public static boolean isTablet() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 653, new Class[0], boolean.class);
        if (patchProxyResult.isSupported)
            return ((Boolean) patchProxyResult.result).booleanValue();
        // Masks the size bits of the system screen layout; LARGE and XLARGE both count as tablet,
        // while NORMAL and SMALL do not.
        return (Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isEmulator() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 654, new Class[0], boolean.class);
        if (patchProxyResult.isSupported)
            return ((Boolean) patchProxyResult.result).booleanValue();
        // First stage: build properties that match common emulator images, including test-keys
        // builds and the Genymotion manufacturer.
        boolean emulator = (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.toLowerCase().contains("vbox") || Build.FINGERPRINT.toLowerCase().contains("test-keys") || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86") || Build.MANUFACTURER.contains("Genymotion") || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) || "google_sdk".equals(Build.PRODUCT));
        if (emulator)
            return true;
        // Second stage: a network operator name equal to "android", in any case, is treated as an
        // emulator. A missing TelephonyManager or null name becomes "" and does not match.
        TelephonyManager telephonyManager = (TelephonyManager) SDK.getInstance().getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        String operatorName = "";
        if (telephonyManager != null) {
            operatorName = telephonyManager.getNetworkOperatorName();
            if (operatorName == null)
                operatorName = "";
        }
        if (operatorName.toLowerCase().equals("android"))
            return true;
        // devices without a dialer are treated as emulators
        Intent intent = new Intent();
        // Third stage: the result is true unless some installed activity can handle a dial intent
        // for a tel: URI.
        intent.setData(Uri.parse("tel:123456"));
        intent.setAction(Intent.ACTION_DIAL);
        emulator = true;
        if (intent.resolveActivity(SDK.getInstance().getApplication().getPackageManager()) != null)
            emulator = false;
        return emulator;
    }

    public static void initAdid() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 655, new Class[0], Void.TYPE).isSupported)
            return;
        // The lookup runs on its own single-thread executor, off the caller's thread; the executor
        // is shut down once that task is done.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Fetches the advertising id and stores it in SharedPreferences under "google_ad_id". Any
        // failure is only logged, so the stored value stays as it was.
        executor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 667, new Class[0], Void.TYPE).isSupported)
                    return;
                try {
                    String adId = AdvertisingIdClient.getGoogleAdId(SDK.getInstance().getApplication());
                    Log.i("HQSDK", "phone adid:" + adId);
                    SPUtils.putString(SDK.getInstance().getContext(), "google_ad_id", adId);
                    return;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
            }
        });
        // shutdown lets the task already submitted finish and only stops the executor from
        // accepting new work, so the lookup is not cancelled.
        executor.shutdown();
    }

    public static Map<String, String> jsonToMap(String msg) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 656, new Class[]{String.class}, Map.class);
        if (patchProxyResult.isSupported)
            return (Map<String, String>) patchProxyResult.result;
        // Empty or null input returns null instead of an empty map. Numeric values are read as
        // strings, but nested objects or arrays make Gson throw, and this method does not catch
        // that.
        if (TextUtils.isEmpty(msg))
            return null;
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        return gson.fromJson(msg, type);
    }

    public static String getSign(Map<String, String> map) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{map}, null, changeQuickRedirect, true, 657, new Class[]{Map.class}, String.class);
        if (patchProxyResult.isSupported)
            return (String) patchProxyResult.result;
        if (map == null)
            return null;
        // Builds "key=value" pairs joined by '&' in the map's iteration order. {a=1, b=2} in a
        // LinkedHashMap gives "a=1&b=2", so the same entries in another map type can give another
        // digest. Keys and values are not escaped.
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : entrySet) {
            if (stringBuilder.length() > 0)
                stringBuilder.append("&");
            stringBuilder.append(entry.getKey());
            stringBuilder.append("=");
            stringBuilder.append(entry.getValue());
        }
        // The joined string is signed with HMAC-SHA1 through SH1Util; a null map returns null, and
        // an empty map signs the empty string.
        return SH1Util.hmac_sha1(stringBuilder.toString(), "YOUR_SIGN_KEY");
    }

    public static String getModel() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 658, new Class[0], String.class);
        if (patchProxyResult.isSupported)
            return (String) patchProxyResult.result;
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            // Replaces both the ASCII comma and the full-width comma with '-', so "X,Y" becomes
            // "X-Y"; a null or empty model becomes "".
            if (model.contains(","))
                model = model.replace(",", "-");
            if (model.contains("，"))
                model = model.replace("，", "-");
        } else {
            model = "";
        }
        return model;
    }
}
