/*
 * Receives rollback notices and answers rollback queries, keyed by a class name.
 */
package com.meituan.robust;

public interface RollbackListener {
    void onRollback(String err, String patchesInfoImplClassFullName, Throwable throwable);

    boolean getRollback(String patchesInfoImplClassFullName);
}
