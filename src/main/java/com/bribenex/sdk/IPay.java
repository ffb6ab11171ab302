package com.bribenex.sdk;

/**
 * The pay component made by ComponentFactory for type 2.
 */
public interface IPay {
    /**
     * params carries one recharge; its serverId is read back as the game zone id.
     */
    void pay(PayParams params);

    void buyVip();
}
