package com.bribenex.sdk;

/**
 * The menu component made by ComponentFactory for type 3.
 */
public interface IMenu {
    void show();

    void hide();
}
