package com.wf.sdk.account.utils;

import com.wf.sdk.account.bean.UserInfo;

import java.util.Comparator;

public class LoginCountTimeComparator implements Comparator<UserInfo> {

    @Override
    public int compare(UserInfo obj1, UserInfo obj2) {
        int count = obj1.loginCount;
        int oCount = obj2.loginCount;

        // Higher loginCount sorts first.
        if (count > oCount) {
            return -1;
        } else if (count < oCount) {
            return 1;
        } else {
            // When counts are equal, the later lastLoginTime sorts first.
            return obj2.lastLoginTime.compareTo(obj1.lastLoginTime);
        }

    }

}
