/*
 * Orders UserInfo records by loginCount, highest first, and breaks ties by lastLoginTime, latest
 * first. Counts of 5 and 3 return -1, which puts the first user ahead.
 */
package com.wf.sdk.account.utils;

import com.wf.sdk.account.bean.UserInfo;

import java.util.Comparator;

public class LoginCountTimeComparator implements Comparator<UserInfo> {

    @Override
    public int compare(UserInfo user1, UserInfo user2) {
        int count = user1.loginCount;
        int oCount = user2.loginCount;

        if (count > oCount) {
            return -1;
        } else if (count < oCount) {
            return 1;
        } else {
            return user2.lastLoginTime.compareTo(user1.lastLoginTime);
        }

    }

}
