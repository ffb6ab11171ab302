// Stand-in for the Meituan Robust runtime (not served by any registry): the hook a patch installs
// into a class's static changeQuickRedirect field.
package com.meituan.robust;

public interface ChangeQuickRedirect {
    Object accessDispatch(String methodName, Object[] paramArrayOfObject);

    boolean isSupport(String methodName, Object[] paramArrayOfObject);
}
