// Stand-in for the Meituan Robust runtime (not served by any registry): what PatchProxy.proxy
// answers; isSupported tells whether a patch ran in place of the method body.
package com.meituan.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
