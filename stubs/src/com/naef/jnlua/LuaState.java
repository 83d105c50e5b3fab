// Stand-in for JNLua's LuaState (the Lua/Java bridge of the Corona engine). It keeps a stack as Lua's
// C API does and hands all Lua work to the luaj interpreter (org.luaj:luaj-jse).
package com.naef.jnlua;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * One Lua state with a value stack. Indices are those of Lua's C API: 1..top from the bottom,
 * -1..-top from the top, and REGISTRYINDEX for the registry table. A Java function called from
 * Lua sees its arguments on a fresh stack of its own.
 */
public class LuaState {
    public static final int REGISTRYINDEX = -10000;
    private static final int REFNIL = -1;

    private final Globals globals = JsePlatform.standardGlobals();
    private final LuaTable registry = new LuaTable();
    private List<LuaValue> stack = new ArrayList<>();
    private int freeRef;

    // --- stack ---

    public int getTop() {
        return stack.size();
    }

    public void pop(int n) {
        for (int i = 0; i < n; i++) {
            stack.remove(stack.size() - 1);
        }
    }

    public void pushValue(int index) {
        push(get(index));
    }

    public void pushString(String s) {
        push(s == null ? LuaValue.NIL : LuaValue.valueOf(s));
    }

    public void pushInteger(int n) {
        push(LuaValue.valueOf(n));
    }

    public void pushBoolean(boolean b) {
        push(LuaValue.valueOf(b));
    }

    public void newTable() {
        push(new LuaTable());
    }

    public boolean isFunction(int index) {
        return get(index).isfunction();
    }

    public boolean isTable(int index) {
        return get(index).istable();
    }

    /** The string or number at index as a string; null for any other value or a missing index. */
    public String toString(int index) {
        LuaValue v = get(index);
        return v.isstring() ? v.tojstring() : null;
    }

    /** The number at index (or a string holding one) as an int; 0 otherwise. */
    public int toInteger(int index) {
        LuaValue n = get(index).tonumber();
        return n.isnil() ? 0 : n.toint();
    }

    public String checkString(int index) {
        LuaValue v = get(index);
        if (!v.isstring()) {
            throw badArgument(index, "string", v);
        }
        return v.tojstring();
    }

    public void checkType(int index, LuaType type) {
        LuaValue v = get(index);
        if (!v.typename().equals(type.name().toLowerCase())) {
            throw badArgument(index, type.name().toLowerCase(), v);
        }
    }

    // --- tables, globals, registry ---

    public void getGlobal(String name) {
        push(globals.get(name));
    }

    public void getField(int index, String key) {
        push(get(index).get(key));
    }

    /** t[key] = top, where t is the value at index; pops the top. */
    public void setField(int index, String key) {
        LuaValue t = get(index);
        t.set(key, get(-1));
        pop(1);
    }

    /** Pushes t[key] of the table at index, without metamethods. */
    public void rawGet(int index, int key) {
        push(get(index).rawget(key));
    }

    /** Pops the top, stores it in the table at index under a new integer key and returns the key. */
    public int ref(int index) {
        LuaValue v = get(-1);
        pop(1);
        if (v.isnil()) {
            return REFNIL;
        }
        LuaTable t = (LuaTable) get(index);
        int ref = freeRef;
        if (ref > 0) {
            freeRef = t.rawget(ref).toint();
        } else {
            ref = t.rawlen() + 1;
        }
        t.rawset(ref, v);
        return ref;
    }

    /** Frees a key that ref returned, so that a later ref may take it again. */
    public void unref(int index, int ref) {
        if (ref > 0) {
            ((LuaTable) get(index)).rawset(ref, LuaValue.valueOf(freeRef));
            freeRef = ref;
        }
    }

    /**
     * Makes a table holding each function under its name, sets it as the global moduleName and
     * leaves it on the stack.
     */
    public void register(String moduleName, NamedJavaFunction[] functions) {
        LuaValue module = globals.get(moduleName);
        if (!module.istable()) {
            module = new LuaTable();
            globals.set(moduleName, module);
        }
        for (NamedJavaFunction f : functions) {
            module.set(f.getName(), wrap(f));
        }
        push(module);
    }

    // --- running Lua ---

    /** Compiles a chunk of Lua text and pushes it as a function. */
    public void load(String chunk, String chunkName) {
        try {
            push(globals.load(chunk, chunkName));
        } catch (LuaError e) {
            throw new LuaRuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Calls the function below the nargs arguments on top, popping both, and pushes nresults
     * results. A Lua error raises LuaRuntimeException.
     */
    public void call(int nargs, int nresults) {
        int base = stack.size() - nargs - 1;
        LuaValue f = stack.get(base);
        LuaValue[] args = stack.subList(base + 1, stack.size()).toArray(new LuaValue[0]);
        stack.subList(base, stack.size()).clear();
        Varargs results;
        try {
            results = f.invoke(args);
        } catch (LuaError e) {
            throw new LuaRuntimeException(e.getMessage(), e);
        }
        for (int i = 1; i <= nresults; i++) {
            push(results.arg(i));
        }
    }

    // --- internals ---

    private void push(LuaValue v) {
        stack.add(v);
    }

    private LuaValue get(int index) {
        if (index == REGISTRYINDEX) {
            return registry;
        }
        int i = index > 0 ? index - 1 : stack.size() + index;
        return i >= 0 && i < stack.size() ? stack.get(i) : LuaValue.NIL;
    }

    private LuaRuntimeException badArgument(int index, String expected, LuaValue got) {
        return new LuaRuntimeException("bad argument #" + index + " (" + expected + " expected, got "
                + got.typename() + ")");
    }

    /**
     * A Lua function that runs f on a fresh stack holding the Lua arguments and returns the top
     * values f says it pushed. An exception from f becomes a Lua error.
     */
    private LuaValue wrap(final NamedJavaFunction f) {
        return new VarArgFunction() {
            @Override
            public Varargs invoke(Varargs args) {
                List<LuaValue> caller = stack;
                stack = new ArrayList<>();
                try {
                    for (int i = 1; i <= args.narg(); i++) {
                        push(args.arg(i));
                    }
                    int n = f.invoke(LuaState.this);
                    return LuaValue.varargsOf(stack.subList(stack.size() - n, stack.size())
                            .toArray(new LuaValue[0]));
                } catch (LuaRuntimeException e) {
                    throw new LuaError(e.getMessage());
                } catch (LuaError e) {
                    throw e;
                } catch (RuntimeException e) {
                    throw new LuaError(e);
                } finally {
                    stack = caller;
                }
            }
        };
    }
}
