/*
 * Loads key=value pairs from an asset file into Properties and serves typed reads. Every numeric
 * getter goes through getLong, which goes through getString, so values are trimmed before parsing.
 * A missing or unreadable file is only logged, leaving an empty config in which every lookup gets
 * its missing-key result.
 */
package com.wf.sdk.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.wf.sdk.base.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * SDK 参数，读取 assets 下的配置文件（key=value）。
 * 缺少的 key：getString 返回 null，getInt 返回 0，getLong 返回 null。
 */
public class SdkConfig {
    public static final String CONFIG_FILE = "wf_sdk_config.properties";
    private static final String TAG = SdkConfig.class.getSimpleName();
    private final Properties properties;

    public SdkConfig(Properties properties) {
        this.properties = properties;
    }

    public static SdkConfig load(Context context) {
        Properties properties = new Properties();
        // Reading through a UTF-8 reader lets values hold non-Latin text, which Properties.load on
        // a raw stream would read as ISO-8859-1.
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.iT(TAG, "读取配置失败：" + e.getMessage());
        }
        return new SdkConfig(properties);
    }

    public String getHost(Context context) {
        return getString("host");
    }

    public int getGameId() {
        return getInt("gameId");
    }

    public int getChannelId() {
        return getInt("channelId");
    }

    public int getChildGameId() {
        return getInt("childGameId");
    }

    public String getString(String key) {
        String value = properties.getProperty(key);
        return value == null ? null : value.trim();
    }

    public int getInt(String key) {
        Long value = getLong(key);
        // intValue keeps only the low 32 bits, so 4294967297 comes back as 1.
        return value == null ? 0 : value.intValue();
    }

    public Long getLong(String key) {
        String value = getString(key);
        // Blank values also become null, because getString trims them first.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
