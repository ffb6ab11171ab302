/*
 * Provides an abstract base for the SDK's dialogs that resolves layouts, views, strings, colors,
 * drawables and styles by resource name through the dialog's context, applies bundled fonts and
 * sizes the window. onCreate runs a fixed sequence: outside-touch cancel is turned off, the
 * subclass's initView runs, the width is set to 90% of the display, and then the doOther hook
 * runs. onStart and cancel keep HQPaySDK.dialogStack in step with the dialogs on screen, so
 * cancelAll can close them together. One wait-progress dialog is created lazily and shared by the
 * show and hide helpers. Most methods first offer the call to PatchProxy with changeQuickRedirect
 * and return that result when it is reported as supported.
 */
package com.alsalin.sdk.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribenex.sdk.SDK;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alsalin.sdk.HQPaySDK;
import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.ui.HqWaitProgressDialog;

public abstract class BaseDialog extends Dialog {

    /**
     * Path segment appended to the base address below, so END_URL ends with this value, including
     * its trailing slash.
     */
    public final static String WEB_NAME = "/sdk_service/" ;
    public final static String END_URL = "https://sdk-api.example" + WEB_NAME;
    protected static final String TAG = "HQSDK";
    /**
     * Passed to every PatchProxy call in this class, including the static getColorByName and the
     * anonymous listeners, each with its own integer identifier.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by the base constructor. Every resource lookup, typeface load, toast and progress
     * dialog goes through it, and the lookup helpers check it for null before use.
     */
    protected Context context;

    /**
     * Created on the first onStart or show request. hideProgressDialog drops it after a dismiss,
     * so a later show builds a fresh instance.
     */
    private HqWaitProgressDialog mWaitProgressDialog;
    /**
     * 宽度比例
     */
    private double width = 0;
    /**
     * 高度比例
     */
    private double height = 0;
    /**
     * Each is loaded from the app's assets on the first call of its matching setter and then
     * reused for every later view of this dialog.
     */
    private Typeface boldTypeface, heavyTypeface, regularTypeface;

	/**
	 * Applies the bold font to each given input field; a null or empty argument only loads the
	 * font. An EditText argument list selects this overload as the more specific one.
	 */
	public void setBoldTypeface(EditText... editTexts) {
		// As in the other methods, a supported PatchProxy result replaces the body below.
		if (PatchProxy.proxy(new Object[]{editTexts}, this, changeQuickRedirect, false, 517, new Class[]{EditText[].class}, Void.TYPE).isSupported) {
			return;
		}
        if (boldTypeface == null) {
            boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/SourceHanSerifCN-Bold.otf");
        }
        if (editTexts != null && editTexts.length > 0) {
            for (EditText editText : editTexts) {
                editText.setTypeface(boldTypeface);
            }
        }
	}
    /**
     * Same lazy bold font, applied to plain text views.
     */
    public void setBoldTypeface(TextView... textViews) {
        if (PatchProxy.proxy(new Object[]{textViews}, this, changeQuickRedirect, false, 518, new Class[]{TextView[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (boldTypeface == null) {
            boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/SourceHanSerifCN-Bold.otf");
        }
        if (textViews != null && textViews.length > 0) {
            for (TextView textView : textViews) {
                textView.setTypeface(boldTypeface);
            }
        }
	}
    /**
     * Buttons get the heavy weight, loaded once from its own asset file.
     */
    public void setHeavyTypeface(Button... textViews) {
        if (PatchProxy.proxy(new Object[]{textViews}, this, changeQuickRedirect, false, 519, new Class[]{Button[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (heavyTypeface == null) {
            heavyTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/SourceHanSerifCN-Heavy.otf");
        }
        if (textViews != null && textViews.length > 0) {
            for (Button textView : textViews) {
                textView.setTypeface(heavyTypeface);
            }
        }
    }
    /**
     * Applies the regular weight, cached separately from the bold and heavy fonts.
     */
    public void setRegularTypeface(TextView... textViews) {
        if (PatchProxy.proxy(new Object[]{textViews}, this, changeQuickRedirect, false, 520, new Class[]{TextView[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (regularTypeface == null) {
            regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/SourceHanSerifCN-Regular.otf");
        }
        if (textViews != null && textViews.length > 0) {
            for (TextView textView : textViews) {
                textView.setTypeface(regularTypeface);
            }
        }
    }

    /**
     * Called from onCreate before window sizing and doOther, so subclasses build their views here.
     */
    public abstract void initView();

    /**
     * Receives a string result and is set only by the constructor that takes a String listener.
     */
    protected HQCallBackListener<String> resultListener;
    /**
     * Receives user data and is set by the listener constructor and the percentage constructor.
     */
    protected HQCallBackListener<HQUserData> listener;

    /**
     * Looks up the dialog theme named hq_s_dialog in the host app's package. requestWindowFeature
     * has to come before any content is set, which is why it runs here rather than in onCreate.
     */
    public BaseDialog(Context context) {
        super(context, context.getResources().getIdentifier("hq_s_dialog", "style", context.getPackageName()));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
    }

    public BaseDialog(Context context, HQCallBackListener<String> resultListener, String username) {
        this(context);
        this.resultListener = resultListener;
    }

    public BaseDialog(Context context , HQCallBackListener<HQUserData> listener){
        this(context);
        this.listener = listener;
    }

    /**
     * Runs the listener constructor first, then stores the two percentages in the width and height
     * fields.
     */
    public BaseDialog(Context context , double widthPercent , double heightPercent , HQCallBackListener<HQUserData> listener){
        this(context, listener);
        this.width = widthPercent;
        this.height = heightPercent;
    }

    /**
     * Hook that runs last in onCreate, after initView and window sizing. It is empty here, so
     * subclasses override it only when needed.
     */
    public void doOther() {
    }

    /**
     * Makes a click on view show another dialog, if one is given, and then, when isCancel is true,
     * cancel this one so it leaves dialogStack. Passing null with isCancel false gives a listener
     * that does nothing.
     */
    public void onClick(View view , final BaseDialog dialog , final boolean isCancel){
        if (PatchProxy.proxy(new Object[]{view, dialog, new Byte(isCancel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 521, new Class[]{View.class, BaseDialog.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 550, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (dialog != null) {
                    dialog.show();
                }
                if (isCancel) {
                    BaseDialog.this.cancel();
                }
            }
        });
    }

    /**
     * Fills in null for both arguments of the full form below.
     */
    public void setTitleClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 522, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setTitleClick(null, null);
    }

    /**
     * Sets only the title; the back icon just cancels this dialog.
     */
    public void setTitleClick(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 523, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        setTitleClick(null, title);
    }

    /**
     * Back icon reopens the given dialog; the title text is left unchanged.
     */
    public void setTitleClick(BaseDialog dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 524, new Class[]{BaseDialog.class}, Void.TYPE).isSupported) {
            return;
        }
        setTitleClick(dialog, null);
    }

    /**
     * The current layout must contain views named hq_s_left_iv, hq_s_right_iv and hq_s_title_name,
     * because listeners are set on them directly. The left icon works as back: it shows the
     * previous dialog and cancels this one. The right icon closes all tracked dialogs.
     */
    public void setTitleClick(final BaseDialog dialog, String title) {
        if (PatchProxy.proxy(new Object[]{dialog, title}, this, changeQuickRedirect, false, 525, new Class[]{BaseDialog.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ImageView leftImageView = (ImageView) findViewByName("hq_s_left_iv");
        ImageView rightImageView = (ImageView) findViewByName("hq_s_right_iv");
        TextView textView = (TextView) findViewByName("hq_s_title_name");
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 551, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (dialog != null) {
                    dialog.show();
                }
                BaseDialog.this.cancel();
            }
        });
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 552, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                BaseDialog.this.cancelAll();
            }
        });
        // A null or empty title keeps the layout's own text. A two-character title gets 0.3 em
        // letter spacing on API 21 and later, where setLetterSpacing exists.
        if (!TextUtils.isEmpty(title)) {
            textView.setText(title);
            //两字标题加大字间距
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && 2 == title.length()) {
                textView.setLetterSpacing(0.3f);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 526, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        // Touches outside the window do not close it. Sizing and doOther come after initView so
        // they act on the views it created.
        this.setCanceledOnTouchOutside(false);
        this.initView();
        // The width becomes 90% of the display width, so 1080 px gives 972 px. The zero height
        // leaves the window's existing height.
        setSizeDialog(0.9f, 0);
        doOther();
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 527, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();

        // Creates the progress dialog here so the show helpers can reuse it.
        if (mWaitProgressDialog == null) {
            mWaitProgressDialog = new HqWaitProgressDialog(context);
        }
        // Registers this dialog each time it starts. cancel removes it, and cancelAll dismisses
        // everything registered.
        if (HQPaySDK.dialogStack != null) {
            HQPaySDK.dialogStack.add(this);
        }
    }

    /**
     * When context is null, only a toast is shown. Otherwise the layout is resolved by name and
     * set as content.
     */
    public void setContentViewByName(String resName) {
        if (PatchProxy.proxy(new Object[]{resName}, this, changeQuickRedirect, false, 528, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context == null) {
            showToast("Error , the dialog not inited!");
            return;
        }
        setContentView(getLayoutByName(resName));
    }

    /**
     * Returns -1 when context is null; otherwise it returns getIdentifier's result, which is 0
     * when no layout has that name.
     */
    public int getLayoutByName(String resName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resName}, this, changeQuickRedirect, false, 529, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else if (context == null) {
            showToast("Error , the dialog not inited!");
            return -1;
        } else {
            return context.getResources().getIdentifier(resName, "layout", context.getPackageName());
        }
    }

    /**
     * Same lookup for view ids: -1 without a context, 0 for an unknown name.
     */
    public int getIdByName(String resName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resName}, this, changeQuickRedirect, false, 530, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else if (context == null) {
            showToast("Error , the dialog not inited!");
            return -1;
        } else {
            return context.getResources().getIdentifier(resName, "id", context.getPackageName());
        }
    }

    /**
     * Static so that code without a dialog instance, such as the toast runnable, can resolve a
     * color. On API 23 and up the named color is read through Context.getColor; below that a fixed
     * color literal is returned whatever the name.
     */
    public static int getColorByName(Context context, String resName) {
        int color;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, resName}, null, changeQuickRedirect, true, 531, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int resId = context.getResources().getIdentifier(resName, "color", context.getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = context.getColor(resId);
        } else {
            color = Color.parseColor("#6d898d");
        }
        return color;

    }

    /**
     * Chains getIdByName into findViewById so views are found by resource name. Returns null when
     * context is unset.
     */
    public View findViewByName(String resName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resName}, this, changeQuickRedirect, false, 532, new Class[]{String.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        } else if (context == null) {
            showToast("Error , the dialog not inited!");
            return null;
        } else {
            return findViewById(getIdByName(resName));
        }
    }

    /**
     * Only the back key is acted on: it cancels the dialog, which removes it from dialogStack. The
     * method returns false for every key, reporting the event as unhandled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 533, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            this.cancel();
            return false;
        }
    }

    /**
     * Null or empty messages are dropped. Otherwise the toast is built on the main thread through
     * SDK.runOnMainThread, so callers on a background callback can use it.
     */
    public void showToast(final String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 534, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            SDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 553, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Below API 30 the toast's default view can be restyled: text size 15, the
                    // named color, centered text, padding and the hq_s_toast_bg background. From
                    // API 30 only centered gravity with a 30 px offset is set.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        Toast toast = Toast.makeText(BaseDialog.this.context, msg, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 30);
                        View toastView = toast.getView();
                        // getView can return null; the restyling is then skipped and the plain
                        // toast is shown.
                        if (toastView != null) {
                            TextView tv = toastView.findViewById(android.R.id.message);
                            if (tv != null) {
                                tv.setTextSize(15);
                                tv.setTextColor(BaseDialog.getColorByName(BaseDialog.this.context, "hq_s_color_6d898d"));
                                tv.setGravity(Gravity.CENTER);
                                //设置字间距(Android5.0以上)
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    tv.setLetterSpacing(0.05f);
                                }
                            }
                            toastView.setPadding(10, 15, 15, 10);
                            toastView.setBackgroundResource(BaseDialog.this.getDrawableByName("hq_s_toast_bg"));
                        }
                        toast.show();
                    } else {
                        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 30);
                        toast.show();
                    }
                }
            });
        }
    }

    /**
     * A zero percentage leaves that dimension untouched. Other values are fractions of the display
     * metrics truncated to int, so a height of 0.5 on a 1920 px display gives 960 px. The window
     * is also centered.
     */
    public void setSizeDialog(double widthPercent, double heightPercent) {
        if (PatchProxy.proxy(new Object[]{new Double(widthPercent), new Double(heightPercent)}, this, changeQuickRedirect, false, 535, new Class[]{Double.TYPE, Double.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager windowManager = dialogWindow.getWindowManager();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics dM = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dM);
        if (widthPercent != 0) {
            lp.width = (int) (dM.widthPixels * widthPercent);
        }
        if (heightPercent != 0) {
            lp.height = (int) (dM.heightPixels * heightPercent);
        }
        dialogWindow.setAttributes(lp);
    }

    /**
     * Forwards the message to the SDK's logger.
     */
    public void log(String log) {
        if (PatchProxy.proxy(new Object[]{log}, this, changeQuickRedirect, false, 536, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        HQPaySDK.getInstance().log(log);
    }

    /**
     * Unlike the layout, id and view helpers, this and the next two lookups have no context null
     * check.
     */
    public int getDrawableByName(String resName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resName}, this, changeQuickRedirect, false, 537, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
    }

    public int getStyleByName(String resName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resName}, this, changeQuickRedirect, false, 538, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return context.getResources().getIdentifier(resName, "style", context.getPackageName());
    }

    public String getStringByName(String resName){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resName}, this, changeQuickRedirect, false, 539, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // An unknown name gives id 0, and getString throws Resources.NotFoundException for it.
        int resId = context.getResources().getIdentifier(resName, "string", context.getPackageName());
        return context.getString(resId);
    }

    @Override
    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 540, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (HQPaySDK.dialogStack != null) {
            HQPaySDK.dialogStack.remove(this);
        }
        super.cancel();
    }

    /**
     * Reuses or creates the shared progress dialog and shows it with the given message.
     */
    public void showProgressDialog(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 541, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mWaitProgressDialog == null) {
            mWaitProgressDialog = new HqWaitProgressDialog(context);
        }
        mWaitProgressDialog.setMessage(message);
        mWaitProgressDialog.show();
    }

    /**
     * Also turns off outside-touch cancel on the shared instance. The setting stays until
     * hideProgressDialog discards that instance.
     */
    public void showProgressDialogNoOnTouchOutside(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 542, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mWaitProgressDialog == null) {
            mWaitProgressDialog = new HqWaitProgressDialog(context);
        }
        mWaitProgressDialog.setCanceledOnTouchOutside(false);
        String loadingText = getStringByName("hq_s_loading");
        mWaitProgressDialog.setMessage(loadingText);
        mWaitProgressDialog.show();
    }

    /**
     * Shows the progress dialog with the hq_s_loading string resolved by name.
     */
    public void showProgressDialog(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 543, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String loadingText = getStringByName("hq_s_loading");
        showProgressDialog(loadingText);
    }

    public void hideProgressDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 544, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only a dialog that is showing is dismissed and released. One that is not showing is kept
        // for reuse.
        if (mWaitProgressDialog != null && mWaitProgressDialog.isShowing()) {
            mWaitProgressDialog.dismiss();
            mWaitProgressDialog = null;
        }
    }

    /**
     * Dismisses each tracked dialog in list order, then empties the list. dismiss does not pass
     * through the cancel override, so the list is not changed while the loop indexes into it.
     */
    public void cancelAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 545, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (HQPaySDK.dialogStack != null) {
            for (int i = 0; i < HQPaySDK.dialogStack.size(); i++) {
                HQPaySDK.dialogStack.get(i).dismiss();
            }
            HQPaySDK.dialogStack.clear();
        }
    }

    //点击输入框以外隐藏键盘
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is examined. After the PatchProxy check, every path still passes the
		// event to super, so the tap reaches its target after the keyboard is hidden.
		PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 546, new Class[]{MotionEvent.class}, Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		} else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			// Hides the keyboard only when it appears open and the focused field was not the one
			// touched.
			if (isSoftShowing() && isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					return super.dispatchTouchEvent(ev);
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Treats the keyboard as showing whenever the visible frame ends above the bottom of the decor
	 * view. For example, a decor height of 2000 and rect.bottom of 1200 leave 800 px covered, so
	 * the result is true.
	 */
	private boolean isSoftShowing() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 547, new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		int screenHeight = getWindow().getDecorView().getHeight();
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		if (screenHeight - rect.bottom != 0) {
			return true;
		}
		return false;
	}

	/**
	 * True only when the focused view is an EditText and the touch lies outside its window bounds.
	 * The strict comparisons make a touch exactly on an edge count as outside. Example: left 100,
	 * top 300, width 400 and height 80 give right 500 and bottom 380, so a touch at (50, 320)
	 * returns true.
	 */
	public  boolean isShouldHideInput(View v, MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 548, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        } else {
            return false;
        }
    }

	/**
	 * Returns true only when the context's current configuration is in landscape orientation.
	 */
	public boolean isScreenChange() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 549, new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		Configuration mConfiguration = context.getResources().getConfiguration();
        return mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
