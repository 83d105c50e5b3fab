/*
 * Start screen for the network check. The default button closes this dialog and opens
 * CheckWaitingPage with no URL. The custom button only becomes usable once the address field has
 * text; it then parses that text as a URL and passes it to CheckWaitingPage. Both buttons ignore
 * clicks that NetCheckUtil.isDoubleClick reports as too quick.
 */
package com.lq.dialog;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lq.util.NetCheckUtil;
import com.lq.util.ToastUtil;
import com.lq.util.UNUtil;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 网络检测前的dialog
 */
public class CheckMainPage extends AbstractCommonDialog {

    private static final String TAG = CheckMainPage.class.getSimpleName();

    private EditText edAddress;
    private TextView tvCustomCheck;

    public CheckMainPage(Activity context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return UNUtil.getLayoutId(mContext, "dialog_net_check_main");
    }


    @Override
    protected void initView() {
        TextView tvStartCheck = (TextView) getView("tv_net_check_start_check");
        tvCustomCheck = (TextView) getView("tv_net_check_custom_check");
        LinearLayout llBack = (LinearLayout) getView("ll_back");
        edAddress = (EditText) getView("et_net_address");

        tvStartCheck.setOnClickListener(v -> {
            if (NetCheckUtil.isDoubleClick()) {
                NetCheckUtil.iT(TAG, "点击太频繁");
                return;
            }
            startCheck();
        });
        tvCustomCheck.setOnClickListener(v -> {
            if (NetCheckUtil.isDoubleClick()) {
                NetCheckUtil.iT(TAG, "点击太频繁");
                return;
            }
            startCustomCheck();
        });
        llBack.setOnClickListener(v -> dismiss());
        inputListener();
        // Must come after the setOnClickListener calls, since setting a click listener makes a
        // view clickable again. This leaves the custom button disabled until text is typed.
        tvCustomCheck.setClickable(false);
    }


    /**
     * 监听器
     */
    private void inputListener() {
        edAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                NetCheckUtil.iT(TAG, "beforeTextChanged: 输入前" + s.toString());

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                NetCheckUtil.iT(TAG, "beforeTextChanged: 输入中" + s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                NetCheckUtil.iT(TAG, "beforeTextChanged: 输入后" + s.toString());
                // Only emptiness is checked here, so whitespace alone enables the button;
                // startCustomCheck trims the text and checks again.
                if (TextUtils.isEmpty(s.toString())) {
                    changeStyle(false);
                } else {
                    changeStyle(true);
                }


            }
        });
    }


    /**
     * Sets clickability and swaps the background and text color between the blue active resources
     * and the dark grey inactive ones, each looked up by name.
     */
    private void changeStyle(boolean isEnable) {
        tvCustomCheck.setClickable(isEnable);
        if (isEnable) {
            int bg = UNUtil.getDrawableId(mContext, "net_check_blue_bg");
            int colorId = UNUtil.getColorId(mContext, "net_check_color_white");
            tvCustomCheck.setBackgroundResource(bg);
            ColorStateList color = mContext.getResources().getColorStateList(colorId);
            tvCustomCheck.setTextColor(color);
        } else {
            int bg = UNUtil.getDrawableId(mContext, "net_check_dark_bg");
            int colorId = UNUtil.getColorId(mContext, "net_check_text_color_gray");
            tvCustomCheck.setBackgroundResource(bg);

            ColorStateList color = mContext.getResources().getColorStateList(colorId);
            tvCustomCheck.setTextColor(color);
        }
    }


    /**
     * 开始自定义检测
     */
    private void startCustomCheck() {
        String text = edAddress.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            String tipsMsg = UNUtil.getStringValue(mContext, "net_check_ip_format_err_tips");
            ToastUtil.getInstance(mContext).showPosition(tipsMsg);
            return;
        }
        URL url = null;
        try {
            url = new URL(text);
            dismiss();
            new CheckWaitingPage(mContext, url).show();
            return;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        String tipsMsg = UNUtil.getStringValue(mContext, "net_check_ip_format_err_tips");
        ToastUtil.getInstance(mContext).showPosition(tipsMsg);

    }


    /**
     * A null URL makes CheckWaitingPage run the default detection.
     */
    private void startCheck() {
        dismiss();
        new CheckWaitingPage(mContext, null).show();
    }

}
