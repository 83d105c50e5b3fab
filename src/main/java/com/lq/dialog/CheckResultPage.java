/*
 * Result screen shown when a check ends. Its copy button copies the uid from
 * LqConfigManager.getInfo through NetCheckUtil.copy and shows a confirmation toast. Its back
 * button closes the dialog.
 */
package com.lq.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.sls.android.core.configuration.UserInfo;
import com.lq.config.LqConfigManager;
import com.lq.util.NetCheckUtil;
import com.lq.util.ToastUtil;
import com.lq.util.UNUtil;

public class CheckResultPage extends AbstractCommonDialog {

    public CheckResultPage(Activity context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return UNUtil.getLayoutId(mContext, "dialog_net_check_result");
    }

    @Override
    protected void initView() {
        LinearLayout back = (LinearLayout) getView("ll_back");
        TextView copy = (TextView) getView("tv_net_check_copy");
        back.setOnClickListener(v -> dismiss());
        copy.setOnClickListener(v -> {
            UserInfo userInfo = LqConfigManager.getInfo();
            // With no user info or an empty uid, nothing is copied and no toast appears.
            if(userInfo!=null && !TextUtils.isEmpty(userInfo.uid)){
                NetCheckUtil.copy(mContext,userInfo.uid);
                String tips = UNUtil.getStringValue(mContext, "net_check_copy_suc");
                ToastUtil.getInstance(mContext).showPosition(tips);
            }

        });
    }

}
