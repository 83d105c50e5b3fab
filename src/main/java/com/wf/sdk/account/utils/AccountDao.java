/*
 * Keeps the SDK's local account records on top of AccountStoreUtil, in two separate stored forms.
 * One is a JSON array of per-user JSON strings under the login-info key. It is merged by userId on
 * each login and serves login counts, the most-used user and the current user record. The other is
 * a semicolon-separated list of "username:password;" entries that serves remembered names and
 * passwords. Current uid, token, username, password, trial account and flags are single values
 * passed straight through to AccountStoreUtil or SpUtil. Methods marked synchronized lock the
 * instance, so they only exclude each other when callers share the one returned by getInstance.
 */
package com.wf.sdk.account.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.file.SpUtil;
import com.wf.sdk.base.utils.gson.GsonFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AccountDao {

    private static final String TAG = AccountDao.class.getSimpleName();
    /**
     * Created lazily by getInstance on first call. The constructor is public, so other instances
     * can also be made, and they hold separate locks.
     */
    private static AccountDao sInstance;

    /**
     * Separators for the remembered-account string. A colon splits username from password and a
     * semicolon ends each entry, e.g. "u1:p1;u2:p2;".
     */
    private final String SPLICE_COLON = ":";
    private final String SPLICE_SEMICOLON = ";";

    public AccountDao() {
    }

    public static AccountDao getInstance() {
        if (sInstance == null) {
            sInstance = new AccountDao();
        }
        return sInstance;
    }

    /**
     * 获取登录用户id
     *
     * @param context
     * @return
     */
    public String getUserId(Context context) {
        return AccountStoreUtil.getLoginUid(context);
    }

    /**
     * 保存登录用户id
     *
     * @param context
     * @param userId
     */
    private void setUserId(Context context, String userId) {
        AccountStoreUtil.setLoginUid(context, userId);
    }

    /**
     * 获取登录用户token
     *
     * @param context
     * @return
     */
    public String getToken(Context context) {
        return AccountStoreUtil.getLoginToken(context);
    }

    /**
     * 保存登录用户token
     *
     * @param context
     * @param authToken
     */

    private void setToken(Context context, String authToken) {

        AccountStoreUtil.setLoginToken(context, authToken);
    }

    /**
     * 保存登录信息
     *
     * @param context
     * @param userInfo
     */
    public synchronized boolean setLoginInfo(Context context, UserInfo userInfo) {
        // A record without a userId is rejected with false before anything is written, because
        // userId is the merge key of the stored list.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.userId)) {
            setUserId(context, userInfo.userId);
            setToken(context, userInfo.token);
            // Reads the existing JSON list so the new record is merged into it rather than
            // replacing every other user.
            String loginInfo = AccountStoreUtil.getLoginInfo(context);
            LogUtil.iT(TAG, "loginInfo:" + loginInfo);
            String data = getUserInfoStr(userInfo, loginInfo);

            LogUtil.iT(TAG, "data:" + data);
            // Returns the commit result of writing the merged list. The uid and token were already
            // committed separately above, so a false here can leave them updated while the list is
            // not.
            return AccountStoreUtil.setLoginInfo(context, data);
        }
        return false;
    }

    /**
     * 获取保存的用户信息
     *
     * @param info
     * @param loginInfo
     * @return
     */
    private String getUserInfoStr(UserInfo info, String loginInfo) {
        Gson gson = GsonFactory.getSingletonGson();
        // Parses the stored JSON array, whose elements are JSON strings of single users. A null
        // parse result is treated as no earlier users.
        List<String> userList = gson.fromJson(loginInfo, new TypeToken<List<String>>() {
        }.getType());
        LogUtil.iT(TAG, "userList:" + userList);
        List<String> saveList;
        // With no earlier list, the saved list holds just this user.
        if (userList == null) {
            saveList = new ArrayList<>();
            saveList.add(info.toSave());

        } else {
            // Keyed by userId, so an earlier record of the same user is replaced by the new one
            // instead of being added twice. For example, stored [A, B] plus a new B gives entries
            // A and the new B.
            LinkedHashMap<String, String> saveMap = new LinkedHashMap<>();
            for (String u : userList) {
                UserInfo userInfo = gson.fromJson(u, UserInfo.class);
                saveMap.put(userInfo.userId, userInfo.toSave());
            }
            saveMap.put(info.userId, info.toSave());
            // The final order comes from AccountUtil.sortMapByLoginTime, not from the map's
            // insertion order.
            saveList = AccountUtil.sortMapByLoginTime(saveMap);
        }
        LogUtil.iT(TAG, "userList:" + saveList);
        return gson.toJson(saveList);
    }

    /**
     * 保存登录信息并更新用户登录次数
     *
     * @param context
     * @param userInfo
     */
    public synchronized boolean setLoginInfoAndCount(Context context, UserInfo userInfo) {
        if (userInfo != null) {
            // The login count is derived from the stored record of the same userId before the
            // merge below overwrites it.
            List<UserInfo> list = getLoginInfo(context);
            int count = addCount(userInfo, list);
            LogUtil.iT(TAG, "count:" + count);
            userInfo.loginCount = count;
            // Reentrant call: setLoginInfo locks the same instance this method already holds. A
            // null userId still makes it return false without writing.
            return setLoginInfo(context, userInfo);
        }
        return false;
    }

    /**
     * 添加用户登录次数
     *
     * @param info
     * @param list
     * @return
     */
    private int addCount(UserInfo info, List<UserInfo> list) {
        // Starts at 1 for a user with no stored record or a null userId. With a stored loginCount
        // of 3 the result is 4. If several records share the userId, the last one in list order
        // decides.
        int count = 1;
        for (UserInfo userInfo : list) {
            if (info.userId != null && info.userId.equals(userInfo.userId)) {
                count = userInfo.loginCount + 1;
            }
        }
        return count;
    }

    /**
     * 获取最常用的用户id
     *
     * @param context
     * @return
     */
    public String getCommonUserId(Context context) {
        List<UserInfo> list = getLoginInfo(context);
        if (list != null && !list.isEmpty()) {
            // Takes the first entry after AccountUtil.sortListByCountAndTime. When nothing is
            // stored it returns an empty string, not null.
            List<UserInfo> sortList = AccountUtil.sortListByCountAndTime(list);
            return sortList.get(0).userId;
        } else {
            return "";
        }

    }

    /**
     * 获取保存的全部用户信息
     *
     * @param context
     * @return
     */
    public List<UserInfo> getLoginInfo(Context context) {
        // Always returns a non-null list, which is empty when the context is null or nothing is
        // stored.
        List<UserInfo> resultList = new ArrayList<>();
        if (context != null) {
            String loginInfo = AccountStoreUtil.getLoginInfo(context);
            if (!TextUtils.isEmpty(loginInfo)) {
                Gson gson = GsonFactory.getSingletonGson();
                // Each element is itself a JSON string of one UserInfo, as produced by
                // UserInfo.toSave, so it is parsed a second time below.
                List<String> userList = gson.fromJson(loginInfo, new TypeToken<List<String>>() {
                }.getType());
                for (String u : userList) {
                    UserInfo userInfo = gson.fromJson(u, UserInfo.class);
                    resultList.add(userInfo);
                }
            }
        }
        return resultList;
    }

    /**
     * 存储登录信息列表
     *
     * @param context
     * @param list
     */
    public synchronized boolean setLoginInfo(Context context, List<UserInfo> list) {
        // Overwrites the whole stored list with exactly these records, in the given order. An
        // empty list is stored as "[]".
        if (list == null) {
            return false;
        }
        List<String> saveList = new ArrayList<>();
        for (UserInfo info : list) {
            saveList.add(info.toSave());
        }
        Gson gson = GsonFactory.getSingletonGson();
        return AccountStoreUtil.setLoginInfo(context, gson.toJson(saveList));
    }

    /**
     * 删除目标用户信息
     *
     * @param context
     * @param info
     * @return
     */
    public synchronized boolean removeUser(Context context, UserInfo info) {
        boolean removed = false;
        // Returns false without writing when info or its userId is null.
        if (info != null && info.userId != null) {
            List<UserInfo> all = getLoginInfo(context);
            for (int i = 0; i < all.size(); i++) {
                UserInfo userInfo = all.get(i);
                if (info.userId.equals(userInfo.userId)) {
                    removed = all.remove(userInfo);
                }
            }
            // Rewrites the list even when nothing matched. The return value only reports whether a
            // record was removed, not whether the write committed.
            setLoginInfo(context, all);
        }
        return removed;
    }


    /**
     * 保存历史登陆用户名,密码
     *
     * @param context
     * @param userName 用户名
     */
    public void saveAccount(Context context, String userName, String password) {
        // An empty stored string splits into one empty element. That element has no colon and is
        // skipped below, so a first save also ends up prepending the new entry.
        String[] usernameAndPasswords = getUsernameAndPasswords(context);
        int length = usernameAndPasswords.length;
        //第一次登陆
        if (length == 0) {
            AccountStoreUtil.setString(context, AccountStoreUtil.WF_ACCOUNT_USER_LIST_KEY, userName + SPLICE_COLON + password + SPLICE_SEMICOLON);
        } else {
            StringBuilder accounts = new StringBuilder();
            AtomicBoolean accountIsExists = new AtomicBoolean(false);
            for (int i = 0; i < length; i++) {
                String usernameAndPassword = usernameAndPasswords[i];
                // Entries without a colon are left out of the rewritten string.
                if (usernameAndPassword.contains(SPLICE_COLON)) {
                    // Because this uses lastIndexOf, a username may contain colons but a password
                    // may not. For example, "a:b:c" gives username "a:b".
                    int index = usernameAndPassword.lastIndexOf(SPLICE_COLON);
                    String username = usernameAndPassword.substring(0, index);

                    // An existing username keeps its position in the list and gets the new
                    // password.
                    if (userName.equals(username)) {
                        accounts.append(userName).append(SPLICE_COLON).append(password).append(SPLICE_SEMICOLON);
                        accountIsExists.set(true);
                    } else {
                        accounts.append(usernameAndPassword).append(SPLICE_SEMICOLON);
                    }
                }
            }

            // A new username goes in front of all existing entries. For example, saving u3 with pw
            // over "u1:p1;u2:p2;" gives "u3:pw;u1:p1;u2:p2;".
            if (!accountIsExists.get()) {
                String account = userName + SPLICE_COLON + password + SPLICE_SEMICOLON;
                AccountStoreUtil.setString(context, AccountStoreUtil.WF_ACCOUNT_USER_LIST_KEY, account + accounts.toString());
            } else {
                AccountStoreUtil.setString(context, AccountStoreUtil.WF_ACCOUNT_USER_LIST_KEY, accounts.toString());
            }
        }
    }

    /**
     * 获取用户名list
     */
    public synchronized List<String> getUsernames(Context context) {
        // Returns usernames in stored order, each only once, keeping the first occurrence. The
        // comparison is case-sensitive.
        List<String> usernames = new ArrayList<String>();
        String[] usernameAndPasswords = getUsernameAndPasswords(context);
        int length = usernameAndPasswords.length;
        LogUtil.iT(TAG, "length:" + length);
        for (int i = 0; i < length; i++) {
            String usernameAndPassword = usernameAndPasswords[i];
            if (usernameAndPassword.contains(SPLICE_COLON)) {
                int index = usernameAndPassword.lastIndexOf(SPLICE_COLON);
                String username = usernameAndPassword.substring(0, index);

                //重复用户名过滤
                boolean duplicate = false;
                for (int j = 0; j < usernames.size(); j++) {
                    if (username.equals(usernames.get(j))) {
                        duplicate = true;
                    }
                }
                if (!duplicate) {
                    usernames.add(username);
                }
            }
        }

        return usernames;
    }

    private String[] getUsernameAndPasswords(Context context) {
        // The empty default keeps split from being called on null. getString also moves this key
        // out of the old preference file on read.
        String spTmp = AccountStoreUtil.getString(context, AccountStoreUtil.WF_ACCOUNT_USER_LIST_KEY, "");
        return spTmp.split(SPLICE_SEMICOLON);
    }

    /**
     * 获取用户名对应的密码
     *
     * @param context
     * @return
     */
    public synchronized String getPassword(Context context, String account) {
        if (TextUtils.isEmpty(account)) {
            return "";
        }

        String[] usernameAndPasswords = getUsernameAndPasswords(context);
        int length = usernameAndPasswords.length;
        LogUtil.iT(TAG, "length:" + length);
        for (int i = 0; i < length; i++) {
            String usernameAndPassword = usernameAndPasswords[i];
            if (usernameAndPassword.contains(SPLICE_COLON)) {
                int index = usernameAndPassword.lastIndexOf(SPLICE_COLON);
                String username = usernameAndPassword.substring(0, index);
                // The password is everything after the last colon. The first entry whose username
                // matches exactly wins.
                String password = usernameAndPassword.substring(index + 1, usernameAndPassword.length());

                if (account.equals(username)) {
                    return password;
                }
            }
        }
        return "";
    }


    /**
     * 删除指定的account
     *
     * @param context
     * @param username
     */
    public synchronized void deleteAccount(Context context, String username) {
        if (TextUtils.isEmpty(username)) {
            return;
        }
        String[] usernameAndPasswords = getUsernameAndPasswords(context);
        int length = usernameAndPasswords.length;
        LogUtil.iT(TAG, "length:" + length);

        StringBuilder accounts = new StringBuilder();
        for (int i = 0; i < length; i++) {
            String usernameAndPassword = usernameAndPasswords[i];
            if (usernameAndPassword.contains(SPLICE_COLON)) {
                int index = usernameAndPassword.lastIndexOf(SPLICE_COLON);
                String usernameTmp = usernameAndPassword.substring(0, index);
                //删除的用户名不需要保存
                if (!username.equals(usernameTmp)) {
                    accounts.append(usernameAndPassword).append(SPLICE_SEMICOLON);
                }
            }
        }
        // Rewrites the list even when nothing matched, so every kept entry ends in a semicolon
        // afterwards.
        AccountStoreUtil.setString(context, AccountStoreUtil.WF_ACCOUNT_USER_LIST_KEY, accounts.toString());

    }

    /**
     * 获取用户信息
     *
     * @return
     */

    public synchronized UserInfo getUserInfo(Context context) {
        // Returns the first record in stored order, which is the order set by the last write.
        // Returns null when none are stored.
        List<UserInfo> loginInfo = getLoginInfo(context);
        if (loginInfo != null && !loginInfo.isEmpty()) {
            return loginInfo.get(0);
        } else {
            return null;
        }

    }

    /**
     * 获取sp中的用户名
     *
     * @param context
     * @return
     */
    public String getUsername(Context context) {
        // Falls back to the first remembered username when no current username is stored. The
        // empty default is returned only when both are missing.
        String username = AccountStoreUtil.getUsername(context);
        if (TextUtils.isEmpty(username)) {
            List<String> usernames = getUsernames(context);
            if (!usernames.isEmpty()) {
                return usernames.get(0);
            }
        }
        return username;

    }

    /**
     * 保存用户名在sp中
     *
     * @param context
     */
    public void setAccount(Context context, String account) {
        AccountStoreUtil.setUsername(context, account);
    }

    /**
     * 获取密码
     *
     * @param context
     * @return
     */

    public String getPassword(Context context) {
        String password = AccountStoreUtil.getPassword(context);
        if (TextUtils.isEmpty(password)) {
            // Looks up the remembered password for the username from getUsername, which may itself
            // come from the remembered list.
            return getPassword(context, getUsername(context));

        }
        return password;
    }

    /**
     * 保存密码在sp中
     *
     * @param context
     * @param password
     */

    public void setPassword(Context context, String password) {
        AccountStoreUtil.setPassword(context, password);
    }

    /**
     * 获取退出状态
     *
     * @param context
     * @return
     */

    public boolean getLogout(Context context) {
        // The logout flag is read through SpUtil, not through the account preference file used by
        // the other accessors.
        return SpUtil.getLogout(context);
    }

    /**
     * 设置退出状态
     *
     * @param context
     * @param isLogout
     */

    public void setLogout(Context context, boolean isLogout) {
        SpUtil.setLogout(context, isLogout);
    }

    /**
     * 设置是否第一次登录
     *
     * @param context
     * @param isFirst
     */

    public void setFirstLogin(Context context, boolean isFirst) {
        AccountStoreUtil.setFirstLogin(context, isFirst);
    }

    public boolean getFirstLogin(Context context) {
        // AccountStoreUtil defaults this to true while no value has been stored.
        return AccountStoreUtil.getFirstLogin(context);
    }

    /**
     * 设置登录类型
     *
     * @param context
     * @param type
     */

    public void setLoginType(Context context, String type) {
        AccountStoreUtil.setLoginType(context, type);
    }

    /**
     * 获取登录类型
     *
     * @param context
     * @return
     */

    public String getLoginType(Context context) {
        return AccountStoreUtil.getLoginType(context);
    }

    /**
     * 获取手机用户注册手机
     *
     * @param context
     * @return
     */

    public String getPhone(Context context) {
        return AccountStoreUtil.getPhone(context);
    }

    /**
     * 设置手机用户注册手机
     *
     * @param context
     * @param phone
     */

    public void setPhone(Context context, String phone) {
        AccountStoreUtil.setPhone(context, phone);
    }

    /**
     * 设置试玩账号
     *
     * @param context
     * @param account
     */
    public void setTrialPlayAccount(Context context, String account) {
        AccountStoreUtil.setTrialPlayAccount(context, account);
    }

    /**
     * 获取试玩账号
     *
     * @param context
     * @return
     */
    public String getTrialPlayAccount(Context context) {
        return AccountStoreUtil.getTrialPlayAccount(context);
    }

    /**
     * 设置试玩密码
     *
     * @param context
     * @param password
     */
    public void setTrialPlayPassword(Context context, String password) {
        AccountStoreUtil.setTrialPlayPassword(context, password);
    }

    /**
     * 获取试玩密码
     *
     * @param context
     * @return
     */
    public String getTrialPlayPassword(Context context) {
        return AccountStoreUtil.getTrialPlayPassword(context);
    }

    public boolean hasLoginRecord(Context context, String username) {
        boolean isRecord = false;
        // An empty or null username returns false without reading storage.
        if (TextUtils.isEmpty(username)) {
            return isRecord;
        }
        List<String> recordList = getUsernames(context);
        for (String recordName : recordList) {
            // Unlike the other lookups, this match ignores case, so "User" finds a stored "user".
            if (username.equalsIgnoreCase(recordName)) {
                isRecord = true;
                break;
            }
        }
        return isRecord;
    }

}
