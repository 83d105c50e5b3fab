/*
 * Builds its request from the bean's user id and token plus the two trimmed inputs. After a
 * rejection or a network error the dialog stays open so the user can retry. The close icon is the
 * only other way out, and it reports onCancelVerify.
 */
package com.wf.sdk.base.antiaddiction.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wf.sdk.base.antiaddiction.interfaces.IVerifyCallback;
import com.wf.sdk.base.antiaddiction.model.AntiVerifyBean;
import com.wf.sdk.base.antiaddiction.model.AntiVerifyResult;
import com.wf.sdk.base.dialog.BaseDialog;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.thread.task.CommonTask;
import com.wf.sdk.base.utils.CnUrl;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.ResUtil;

/**
 * 实名认证弹窗：本地校验姓名与身份证号后提交服务器，认证通过关闭弹窗并继续，否则提示服务器的原因。
 */
public class AntiVerifyDialog extends BaseDialog {
    private final AntiVerifyBean mVerifyBean;
    private final IVerifyCallback mCallback;
    private EditText mEtName;
    private EditText mEtId;

    public AntiVerifyDialog(Activity context, AntiVerifyBean verifyBean, IVerifyCallback callback) {
        super(context);
        mVerifyBean = verifyBean;
        mCallback = callback;
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayoutId(mContext, "dialog_anti_verify");
    }

    @Override
    protected void initView() {
        TextView tvContent = (TextView) ResUtil.getViewByRootView(rootView, mContext, "tv_anti_verify_content");
        // An empty or null message keeps the layout's own text.
        if (!TextUtils.isEmpty(mVerifyBean.realNameMsg)) {
            tvContent.setText(mVerifyBean.realNameMsg);
        }
        mEtName = (EditText) ResUtil.getViewByRootView(rootView, mContext, "et_anti_verify_name");
        mEtId = (EditText) ResUtil.getViewByRootView(rootView, mContext, "et_anti_verify_id");
        ResUtil.getViewByRootView(rootView, mContext, "bt_anti_verify_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify();
            }
        });
        ResUtil.getViewByRootView(rootView, mContext, "iv_anti_verify_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The callback is called without a null check, so callers must pass one.
                mCallback.onCancelVerify();
            }
        });
    }

    private void verify() {
        // Inputs are trimmed so that spaces around a name or ID number do not fail the check or
        // reach the server.
        String name = mEtName.getText().toString().trim();
        String idCard = mEtId.getText().toString().trim();
        // If the local check fails, nothing is sent and the dialog stays as it is.
        if (!CommonUtils.checkIdCard(mContext, name, idCard)) {
            return;
        }
        VerifyRequestData data = new VerifyRequestData();
        data.userId = mVerifyBean.userId;
        data.token = mVerifyBean.token;
        data.realName = name;
        data.idCard = idCard;
        new CommonTask<AntiVerifyResult>(mContext, new ITaskListener<AntiVerifyResult>() {
            @Override
            public void onSuccess(ResponseResult<AntiVerifyResult> result) {
                if (result.success()) {
                    dismiss();
                    // The dialog is dismissed before onContinue, which receives result.data
                    // carrying the new identity status.
                    mCallback.onContinue(result.data);
                } else {
                    // formatTips combines the server's code and tips into the toast. The entered
                    // values stay in place for another try.
                    CommonUtils.showToast(mContext, CommonUtils.formatTips(result.code, result.tips));
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                // A transport failure shows the generic network toast, and the dialog again stays
                // open.
                CommonUtils.showToastNetError(mContext);
            }
        }, AntiVerifyResult.class).execute(CnUrl.URL_REAL_NAME_VERIFY, data);
    }

    /**
     * A new request body is built on each tap of confirm.
     */
    private static class VerifyRequestData {
        String userId;
        String token;
        String realName;
        String idCard;
    }
}
