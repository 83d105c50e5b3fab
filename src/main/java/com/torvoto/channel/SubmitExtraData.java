/*
 * Reports a game event with role and zone data to the SDK from Lua's newSubmitExtraData call. It
 * reads seventeen positional arguments and fills a WFUserRoleInfo in two groups, each of which can
 * be skipped. setEvent then runs on the UI thread. Any exception while reading or building, such
 * as a bad number, is printed and the event is dropped.
 */
package com.torvoto.channel;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.plug.WFUser;
import com.torvoto.Constants;

public class SubmitExtraData implements NamedJavaFunction
{
    public String getName() {
        return "newSubmitExtraData";
    }

    public int invoke(LuaState luaState) {

        try {

            // Arguments 1 and 2 are the event type and name; they are final because the UI-thread
            // Runnable reads them.
            final int callType = luaState.toInteger(1);
            final String callEventName= luaState.toString(2);
            String roleID= luaState.toString(3);
            String roleName= luaState.toString(4);
            String roleCTimeText= luaState.toString(5);
            int zoneId= luaState.toInteger(6);
            String zoneName= luaState.toString(7);
            int serverID= luaState.toInteger(8);
            String serverName= luaState.toString(9);
            int vip= luaState.toInteger(10);
            int remainingSum= luaState.toInteger(11);
            String roleLevel= luaState.toString(12);
            // Power and creation time arrive as strings and go through parseLong, so values past
            // int range still fit; a non-numeric value throws to the catch below.
            long power= Long.parseLong(luaState.toString(13));
            int partyid= luaState.toInteger(14);
            String partyname= luaState.toString(15);
            final String gender= luaState.toString(16);
            String originzone= luaState.toString(17);
            // Parsed before the role check, so a bad time aborts the whole event even when the
            // role fields are skipped.
            long roleCTime= Long.parseLong(roleCTimeText);

            final WFUserRoleInfo extraData = new WFUserRoleInfo();
            // -1 marks a missing role / zone
            if (!"-1".equals(roleID)) {
                extraData.setRoleID(roleID);
                extraData.setRoleName(roleName);
                extraData.setRoleCTime(roleCTime);
                extraData.setVip(vip);
                extraData.setRemainingSum(remainingSum);
                extraData.setRoleLevel(roleLevel);
                extraData.setPower(power);
                extraData.setPartyid(partyid);
                extraData.setPartyname(partyname);
                extraData.setGender(gender);
            }

            // Example: roleID "-1" with zoneId 3 sends only the zone and server fields; roleID
            // "42" with zoneId -1 sends only the role fields.
            if (zoneId != -1) {
                extraData.setZoneId(zoneId);
                extraData.setZoneName(zoneName);
                extraData.setServerID(serverID);
                extraData.setServerName(serverName);
                // Argument 17 fills both the original server id and the original zone id.
                extraData.setOriginalServerId(originzone);
                extraData.setOriginalZoneId(originzone);

            }

            Log.i(Constants.TAG, "__________j:s before 1 callType: " + callType);
            CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable()
            {
                public void run() {
                    Log.i(Constants.TAG, "__________j:s before 2 callType: " + callType);
                    WFUser.getInstance().setEvent(callType, callEventName, extraData);
                    Log.i(Constants.TAG, "__________j:s after callType: " + callType);

                }
            });



        } catch (Exception e){
            // The exception is only printed; Lua still gets 0 results, and no event is sent.
            e.printStackTrace();
        }



        return 0;
    }


}
