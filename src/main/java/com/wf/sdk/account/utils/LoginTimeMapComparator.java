/*
 * Orders map entries whose values are UserInfo JSON by lastLoginTime, newest first. Each
 * comparison parses both values again with the shared Gson, so one sort parses the same entry many
 * times.
 */
package com.wf.sdk.account.utils;

import com.google.gson.Gson;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.base.utils.gson.GsonFactory;

import java.util.Comparator;
import java.util.Map;

public class LoginTimeMapComparator implements Comparator<Map.Entry<String, String>> {
    private static final String TAG = LoginTimeMapComparator.class.getSimpleName();

    @Override
    public int compare(Map.Entry<String, String> entry1, Map.Entry<String, String> entry2) {
        String value1 = entry1.getValue();
        String value2 = entry2.getValue();
        Gson gson = GsonFactory.getSingletonGson();
        UserInfo user1 = gson.fromJson(value1, UserInfo.class);
        UserInfo user2 = gson.fromJson(value2, UserInfo.class);

        return user2.lastLoginTime.compareTo(user1.lastLoginTime);
    }

}
