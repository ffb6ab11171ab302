/*
 * Third deletion step. It asks for a uid and a game name and refuses empty input with a toast.
 * When both are filled, it stores them in the shared bean and opens step four with the same
 * listener.
 */
package com.alsalin.sdk.ui.delete;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.ui.data.Constants;

/**
 * 注销账号弹窗3
 */
public class HqDeleteAccount3Dialog extends BaseDeleteAccountDialog{

    private EditText uidEt;
    private EditText gameNameEt;
    private String uid;
    private String gameName;

    public HqDeleteAccount3Dialog(Context context, HQCallBackListener<String> listener) {
        super(context, listener);
    }

    @Override
    public void initView() {
        setContentViewByName("hq_s_dialog_delete_account_3");
        super.initView();

        uidEt = (EditText) findViewByName("hq_s_uid");
        gameNameEt = (EditText) findViewByName("hq_s_game_name");

        setBoldTypeface(uidEt, gameNameEt);
    }

    private boolean checkParam() {
        // Values are trimmed first, so input made only of spaces counts as empty. For example, "
        // " becomes "" and fails the check.
        uid = uidEt.getEditableText().toString().trim();
        gameName = gameNameEt.getEditableText().toString().trim();

        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(gameName)) {
            showToast(Constants.HQ_S_COMPLETE_INFO);
            return false;
        }
        return true;
    }

    @Override
    public void doOther() {
        super.doOther();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ok();
            }
        });
    }

    /**
     * The bean is written only after validation passes, so a failed attempt leaves earlier values
     * in place. uid and gameName hold the trimmed text that checkParam just read.
     */
    private void ok() {
        if (checkParam()) {
            getHqDeleteDataBean().setUid(uid);
            getHqDeleteDataBean().setGameName(gameName);
            cancel();
            new HqDeleteAccount4Dialog(context, resultListener).show();
        }
    }
}
