/*
 * Static helpers for the Qiyu integration. initImage sets up the shared image loader only in the
 * app's main process, found by comparing the application's process name with /proc/<pid>/cmdline.
 * options supplies the settings QiYuSdk passes when configuring Unicorn. User data goes through
 * two steps: getQiYuUserInfo gathers role, channel and device details into a QiYuUserInfo.
 * getYSFUserInfo then turns that into a YSFUserInfo whose data is a JSON array of key, value and
 * label entries built with getJSONObject.
 */
package com.wf.sdk.account.qiyu;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.api.customization.action.BaseAction;
import com.qiyukf.unicorn.api.customization.action.InquireWorkSheetAction;
import com.qiyukf.unicorn.api.customization.input.ActionListProvider;
import com.qiyukf.unicorn.api.customization.input.ActionPanelOptions;
import com.qiyukf.unicorn.api.customization.input.InputPanelOptions;
import com.wf.sdk.account.R;
import com.wf.sdk.account.bean.RoleInfo;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.base.utils.DeviceInfoUtil;
import com.wf.sdk.base.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QiYuUtils {
    private static final String TAG = QiYuUtils.class.getSimpleName();

    public static void initImage(Application application) {
        // Other processes of the app skip the loader setup entirely.
        if (inMainProcess(application)) {
            LogUtil.iT(TAG, "initImage");
            // 初始化ImageLoader
            int maxCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(application)
                    .memoryCacheSize(maxCacheSize)
                    .diskCacheSize(50 * 1024 * 1024)
                    .build();
            ImageLoader.getInstance().init(config);
        }
    }

    public static boolean inMainProcess(Context context) {
        String packageName = context.getApplicationInfo().processName;
        String processName = getProcessName();
        // TextUtils.equals tolerates null, so a failed cmdline read yields false whenever the
        // application's process name is set.
        return TextUtils.equals(packageName, processName);
    }

    public static String getProcessName() {
        BufferedReader cmdlineReader = null;
        String processName;
        try {
            // The cmdline file holds this process's name followed by NUL bytes; trim strips them
            // because they fall below the space character.
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            cmdlineReader = new BufferedReader(new FileReader(file));
            processName = cmdlineReader.readLine().trim();
        } catch (IOException e) {
            // Read errors give null rather than throwing.
            return null;
        } finally {
            if (cmdlineReader != null) {
                try {
                    cmdlineReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return processName;
    }

    public static YSFOptions options() {
        YSFOptions options = new YSFOptions();
        StatusBarNotificationConfig statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.statusBarNotificationConfig = statusBarNotificationConfig;
        // Default message loading is on, while pulling messages from the server is off; the
        // notification config keeps its defaults.
        options.isDefaultLoadMsg = true;
        options.isPullMessageFromServer = false;
        return options;
    }

    /**
     * Builds an input panel with the action panel shown and a single work-sheet inquiry action
     * carrying one template id.
     */
    private static InputPanelOptions configInputOption() {
        InputPanelOptions inputPanelOptions = new InputPanelOptions();
        inputPanelOptions.showActionPanel = true;
        ActionPanelOptions actionPanelOptions = new ActionPanelOptions();
        actionPanelOptions.actionListProvider = new ActionListProvider() {
            @Override
            public List<BaseAction> getActionList() {
                List<BaseAction> actionList = new ArrayList<>();
                InquireWorkSheetAction action = new InquireWorkSheetAction(R.drawable.icon_play_press,
                        R.string.ysf_input_work_sheet);
                List<Long> templateIds = new ArrayList<>();
                templateIds.add(123456L);
                action.setTemplateIds(templateIds);
                actionList.add(action);
                return actionList;
            }
        };
        inputPanelOptions.actionPanelOptions = actionPanelOptions;
        return inputPanelOptions;
    }

    public static QiYuUserInfo getQiYuUserInfo(Context context, RoleInfo extraData, String userId, String userLevel) {
        QiYuUserInfo qiYuUserInfo = new QiYuUserInfo();
        qiYuUserInfo.userId = userId;
        // Role fields are copied only when a role exists; otherwise they stay null and their JSON
        // entries carry no value.
        if (extraData != null) {
            qiYuUserInfo.roleId = extraData.roleId;
            qiYuUserInfo.roleName = extraData.roleName;
            qiYuUserInfo.zoneId = extraData.serverId;
            qiYuUserInfo.zoneName = extraData.serverName;
        }
        // String concatenation turns the channel id into text.
        qiYuUserInfo.channelId = "" + AccountManager.getInstance().getInitData().channelId;
        // Brand and model are joined by a space, and the OS version gets an "Android " prefix, for
        // example "Android 13".
        qiYuUserInfo.model = DeviceInfoUtil.getMobileBrand() + " " + DeviceInfoUtil.getMobileModel();
        qiYuUserInfo.versionName = DeviceInfoUtil.getVersionName(context);
        qiYuUserInfo.osVersion = "Android " + DeviceInfoUtil.getOsVersionName();
        qiYuUserInfo.netType = DeviceInfoUtil.getNetType(context);
        qiYuUserInfo.userLevel = userLevel;
        return qiYuUserInfo;
    }


    public static YSFUserInfo getYSFUserInfo(int gameId, QiYuUserInfo qiYuUserInfo) {
        // An empty user id yields null, which makes QiYuSdk.setUserInfo log and push nothing.
        if (TextUtils.isEmpty(qiYuUserInfo.userId)) {
            LogUtil.iT(TAG, "userId为空，请检查代码");
            return null;
        }
        YSFUserInfo ysfUserInfo = new YSFUserInfo();
        if (TextUtils.isEmpty(qiYuUserInfo.userId)) {
            ysfUserInfo.userId = gameId + "";
        } else {
            ysfUserInfo.userId = qiYuUserInfo.userId;
        }
        try {
            JSONArray jsonArray = new JSONArray();
            // Each entry starts as {"key": name} from getJSONObject, and value and label are added
            // afterwards. real_name has no label and combines the game id and user id; for
            // example, gameId 12 and userId "u1" give "【12】u1".
            JSONObject realNameJSONObject = getJSONObject("key", "real_name");
            realNameJSONObject.put("value", "【" + gameId + "】" + qiYuUserInfo.userId);
            JSONObject jsonObjectUid = getJSONObject("key", "uid");
            jsonObjectUid.put("value", qiYuUserInfo.userId);
            jsonObjectUid.put("label", "uid");
            JSONObject jsonObjectUserLevel = getJSONObject("key", "roleLevel");
            // org.json removes a key when it is put with a null value, so a null level leaves this
            // entry with only key and label; the same holds for the other null fields.
            jsonObjectUserLevel.put("value", qiYuUserInfo.userLevel);
            jsonObjectUserLevel.put("label", "用户分级");
            JSONObject jsonObjectChannelId = getJSONObject("key", "channelId");
            jsonObjectChannelId.put("value", qiYuUserInfo.channelId);
            jsonObjectChannelId.put("label", "渠道ID");

            JSONObject jsonObjectModel = getJSONObject("key", "deviceName");
            jsonObjectModel.put("value", qiYuUserInfo.model);
            jsonObjectModel.put("label", "设备型号");

            JSONObject jsonObjectVersion = getJSONObject("key", "appVersion");
            jsonObjectVersion.put("value", qiYuUserInfo.versionName);
            jsonObjectVersion.put("label", "应用版本");

            JSONObject jsonObjectOsVersion = getJSONObject("key", "osVersion");
            jsonObjectOsVersion.put("value", qiYuUserInfo.osVersion);
            jsonObjectOsVersion.put("label", "手机系统版本");

            JSONObject jsonObjectNetType = getJSONObject("key", "netType");
            jsonObjectNetType.put("value", qiYuUserInfo.netType);
            jsonObjectNetType.put("label", "网络类型");

            // Array order is what Qiyu receives: real_name, uid, roleLevel and channelId; then
            // server id and name, role id and name; and finally device, app version, OS version
            // and network type.
            jsonArray.put(realNameJSONObject);
            jsonArray.put(jsonObjectUid);
            if (jsonObjectUserLevel != null) {
                jsonArray.put(jsonObjectUserLevel);
            }
            jsonArray.put(jsonObjectChannelId);

            JSONObject jsonObjectId = getJSONObject("key", "roleId");
            jsonObjectId.put("label", "角色id");
            jsonObjectId.put("value", qiYuUserInfo.roleId);

            JSONObject jsonObjectName = getJSONObject("key", "roleName");
            jsonObjectName.put("label", "角色昵称");
            jsonObjectName.put("value", qiYuUserInfo.roleName);

            JSONObject jsonObjectServerId = getJSONObject("key", "serverId");
            jsonObjectServerId.put("label", "区服ID");
            jsonObjectServerId.put("value", qiYuUserInfo.zoneId);

            JSONObject jsonObjectServerName = getJSONObject("key", "serverName");
            jsonObjectServerName.put("label", "区服名称");
            jsonObjectServerName.put("value", qiYuUserInfo.zoneName);

            jsonArray.put(jsonObjectServerId);
            jsonArray.put(jsonObjectServerName);
            jsonArray.put(jsonObjectId);
            jsonArray.put(jsonObjectName);

            jsonArray.put(jsonObjectModel);
            jsonArray.put(jsonObjectVersion);
            jsonArray.put(jsonObjectOsVersion);
            jsonArray.put(jsonObjectNetType);

            // data is the serialized array string, not a JSON object.
            ysfUserInfo.data = jsonArray.toString();
            LogUtil.iT(TAG, "传给七鱼：userInfo:" + jsonArray.toString());
            return ysfUserInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Puts key with value only when value is non-empty; otherwise the object comes back empty, and
     * callers still add value and label to it.
     */
    public static JSONObject getJSONObject(String key, String value) {
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(value)) {
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }
}
