/*
 * Holds one optional process-wide RollbackListener, with the manager created lazily by a holder
 * class on the first getInstance call. Without a listener, getRollback answers false and
 * notifyOnException does nothing.
 */
package com.meituan.robust;

public class RollbackManager {

    private static class RollbackManagerHolder {
        private static final RollbackManager INSTANCE = new RollbackManager();
    }

    public static RollbackManager getInstance() {
        return RollbackManagerHolder.INSTANCE;
    }

    private RollbackListener listener;

    private RollbackManager() {
    }

    public void setRollbackListener(RollbackListener listener) {
        this.listener = listener;
    }

    public boolean getRollback(String patchesInfoImplClassFullName) {
        // Copied to a local so a concurrent setRollbackListener(null) cannot clear it between the
        // null check and the call.
        RollbackListener listener = this.listener;
        if (listener != null) {
            return listener.getRollback(patchesInfoImplClassFullName);
        }
        return false;
    }

    public void notifyOnException(String err, String patchesInfoImplClassFullName, Throwable throwable) {
        RollbackListener listener = this.listener;
        if(listener != null) {
            listener.onRollback(err, patchesInfoImplClassFullName, throwable);
        }
    }

}
