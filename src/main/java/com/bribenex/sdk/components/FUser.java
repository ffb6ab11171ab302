/*
 * Lazily created single holder that gets the login component from the factory in init and forwards
 * account, player, phone-binding and push calls to it unchanged. Every public method except init
 * and getInstance first checks that init has set the component. If it has not, the method logs
 * "userComponent is null" at info level under tag FUser and returns without doing anything, so no
 * error reaches the caller.
 */
package com.bribenex.sdk.components;

import android.util.Log;

import com.bribenex.sdk.ComponentFactory;
import com.bribenex.sdk.IUser;
import com.bribenex.sdk.PlayerParams;
import com.bribenex.sdk.SDK;

public class FUser {
    /**
     * Null until init runs, and replaced on each later init call.
     */
    private IUser userComponent;

    public void init() {
        // Calling init again replaces the component with whatever the factory returns for the
        // login type.
        userComponent = (IUser) ComponentFactory.getInstance().initComponent(SDK.TYPE_LOGIN);
    }

    private FUser() {

    }

    static private FUser instance = null;

    /**
     * Creates the instance on the first call; later calls return the same object, so every caller
     * shares one component.
     */
    public static FUser getInstance() {
        if (instance == null) {
            instance = new FUser();
        }
        return instance;
    }

    /**
     * Guard pattern used by every method below: a missing component is only logged, so a dropped
     * call leaves no other trace.
     */
    public void switchAccount() {
        if (userComponent == null) {
            Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.switchAccount();
    }

    public void login() {
        if (userComponent == null) {
            Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.login();
    }

    /**
     * Overload that passes an integer login type straight through; the component decides what the
     * value means.
     */
    public void login(int type) {
        if (userComponent == null) {
            Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.login(type);
    }

    /**
     * Both the type and the loginInfo string go to the component without checks, so a null
     * loginInfo is passed on as it is.
     */
    public void bind(int type, String loginInfo) {
        if (userComponent == null) {
            Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.bind(type, loginInfo);
    }

    public void testBind(int type) {
        if (userComponent == null) {
            Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.testBind(type);
    }


    public void logout() {
        if (userComponent == null) {
            Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.logout();
    }

    public void exit() {
        if (userComponent == null) {
            Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.exit();
    }

    public void userCenter() {
        if (userComponent == null) {
            Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.userCenter();
    }

    public void doSdkAntiAddictionQuery() {
        if (userComponent == null) {
            Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.doSdkAntiAddictionQuery();
    }

    public void show() {
        if (userComponent == null) {
            Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.show();
    }

    public void hide() {
        if (userComponent == null) {
            Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.hide();
    }

    /**
     * The same PlayerParams object is handed to the component as it is.
     */
    public void upgrade(PlayerParams playerParams) {
        if (userComponent == null) {
            Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.upgrade(playerParams);
    }

    public void createPlayer(PlayerParams playerParams) {
        if (userComponent == null) {
            Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.createPlayer(playerParams);
    }

    public void upLoadRoleInfo(PlayerParams playerParams) {
        if (userComponent == null) {
            Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.upLoadRoleInfo(playerParams);
    }

    public void checkBindPhone() {
        if (userComponent == null) {
            Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.checkBindPhone();
    }

    public void sendVerificationCode(String phone) {
        if (userComponent == null) {
            Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.sendVerificationCode(phone);
    }

    /**
     * Phone and code are forwarded together; this holder keeps no record of an earlier
     * sendVerificationCode call.
     */
    public void bindPhone(String phone, String code) {
        if (userComponent == null) {
            Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.bindPhone(phone, code);
    }

    public void pushBindAccount(String uniqueCode) {
        if (userComponent == null) {
            Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.pushBindAccount(uniqueCode);
    }

    /**
     * The tag string is passed through without validation, so an empty or null tag reaches the
     * component.
     */
    public void pushSetTag(String tag) {
        if (userComponent == null) {
            Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.pushSetTag(tag);
    }

    public void unBind(int type) {
        if (userComponent == null) {
            Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.unBind(type);
    }

    public void queryAccountList() {
        if (userComponent == null) {
            Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.queryAccountList();
    }

    public void resetPassword() {
        if (userComponent == null) {
            Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.resetPassword();
    }

    /**
     * The flag is forwarded as given; the no-argument overload calls the component's own
     * no-argument resetPassword, not this one.
     */
    public void resetPassword(boolean isFromSdkLogin) {
        if (userComponent == null) {
            Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.resetPassword(isFromSdkLogin);
    }

    /**
     * Returns nothing, like the other forwarders, so this holder reports neither success nor
     * failure to the caller.
     */
    public void deleteAccount() {
        if (userComponent == null) {
            Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.deleteAccount();
    }

}
