// Stand-in for the Meituan Robust runtime (not served by any registry). With no patch installed
// (changeQuickRedirect null) every call reports unsupported and the method runs its own body.
// A patch is asked by a method id "Class:method:isStatic:number"; one marked rolled back is
// skipped, and one that throws is reported to RollbackManager under the same id.
package com.meituan.robust;

public class PatchProxy {

    public static PatchProxyResult proxy(Object[] paramsArray, Object current, ChangeQuickRedirect changeQuickRedirect,
                                         boolean isStatic, int methodNumber, Class[] paramsClassTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (changeQuickRedirect == null) {
            return result;
        }
        StackTraceElement caller = Thread.currentThread().getStackTrace()[2];
        String methodId = caller.getClassName() + ":" + caller.getMethodName() + ":" + isStatic + ":" + methodNumber;
        if (RollbackManager.getInstance().getRollback(methodId)) {
            return result;
        }
        Object[] args = getObjects(paramsArray, current, isStatic);
        try {
            if (changeQuickRedirect.isSupport(methodId, args)) {
                result.result = changeQuickRedirect.accessDispatch(methodId, args);
                result.isSupported = true;
            }
        } catch (Throwable throwable) {
            RollbackManager.getInstance().notifyOnException(methodId, changeQuickRedirect.getClass().getName(), throwable);
            result = new PatchProxyResult();
        }
        return result;
    }

    /** The patch receives the arguments followed by the instance (absent for a static method). */
    private static Object[] getObjects(Object[] paramsArray, Object current, boolean isStatic) {
        if (isStatic) {
            return paramsArray;
        }
        Object[] objects = new Object[paramsArray.length + 1];
        System.arraycopy(paramsArray, 0, objects, 0, paramsArray.length);
        objects[paramsArray.length] = current;
        return objects;
    }
}
