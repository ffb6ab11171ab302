// Stand-in for the Cocos2d-x engine's Cocos2dxLuaJavaBridge (native calls into the Lua VM). It
// plays Lua's part: every call into Lua is printed and kept in `calls`, so that a test or a run
// shows what the game received. A released function handle no longer reaches Lua.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Cocos2dxLuaJavaBridge {
    /** What Lua received, in order: "function <id>: <value>" or "<global name>: <value>". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private static final Set<Integer> released = Collections.synchronizedSet(new HashSet<Integer>());

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        if (released.contains(luaFunctionId)) {
            System.out.println("[Lua] function " + luaFunctionId + " was released; lost: " + value);
            return -1;
        }
        return received("function " + luaFunctionId + ": " + value);
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        return received(luaFunctionName + ": " + value);
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        released.add(luaFunctionId);
        return 0;
    }

    private static int received(String call) {
        System.out.println("[Lua] " + call);
        calls.add(call);
        return 0;
    }
}
