/*
 * Lazily created single holder that asks the component factory for the menu component in init and
 * forwards show and hide to it.
 */
package com.bribenex.sdk.components;

import com.bribenex.sdk.ComponentFactory;
import com.bribenex.sdk.IMenu;
import com.bribenex.sdk.SDK;

public class FMenu {
    private IMenu menuComponent;

    static private FMenu instance = null;

    private FMenu() {

    }

    public static FMenu getInstance() {
        if (instance == null) {
            instance = new FMenu();
        }
        return instance;
    }

    public void init() {
        menuComponent = (IMenu) ComponentFactory.getInstance().initComponent(SDK.TYPE_MENU);
    }

    /**
     * Needs init first; without a component this throws NullPointerException.
     */
    public void show() {
        menuComponent.show();
    }

    public void hide() {
        menuComponent.hide();
    }
}
