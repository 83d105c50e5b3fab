/*
 * Starts an SDK payment from Lua. The eleventh argument is kept as the payment-completion callback
 * in the shared registry keys, and string arguments 1, 2, 4, 5 and 6 fill a WFPayParams that is
 * handed to WFPay.
 */
package com.torvoto.channel;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.plug.WFPay;

public class Pay implements NamedJavaFunction
{
    public String getName() {
        return "lordBox";
    }

    public int invoke(LuaState luaState) {
        // checkType raises a Lua error if argument 11 is not a function, before anything is stored
        // or paid.
        luaState.checkType(11, LuaType.FUNCTION);
        // ref pops the value it stores, so the callback is copied to the top first; its key goes
        // to PAYCOMPLETEFUNC for later lookup.
        luaState.pushValue(11);
        SDKExit.LuaRefKey.PAYCOMPLETEFUNC = luaState.ref(LuaState.REGISTRYINDEX);
        String product_id =  luaState.toString(1);
         String product_name =luaState.toString(2);
        luaState.toString(3);
        // The price arrives as a string; a value such as "6.0" makes parseInt throw, after the
        // callback has already been registered.
        int price =Integer.parseInt(luaState.toString(4));
        String cp_extension =luaState.toString(5);
        String cp_pay_notify_url =luaState.toString(6);
        luaState.toString(7);
        luaState.toString(8);
        luaState.toString(9);
        luaState.toString(10);
        WFPayParams param = new WFPayParams();
        param.setWfProductId(product_id);
        param.setCpPrice(price);
        param.setCpProductName(product_name);
        param.setCpExtension(cp_extension);
        param.setCpPayNotifyUrl(cp_pay_notify_url);
        WFPay.getInstance().pay(param);

        return 0;
    }
}
