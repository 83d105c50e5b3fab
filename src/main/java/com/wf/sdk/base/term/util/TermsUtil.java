/*
 * Turns a consent sentence into text with four tappable links in a TextView: user agreement,
 * privacy policy, third-party list and child privacy. initTerms first stores the Activity and the
 * sentence in static fields. It then calls the offset helpers, which read those fields and find
 * each phrase's resource string in the sentence. Each link's click opens its configured URL in a
 * browser, or shows a bundled HTML asset in a TermContentDialog when no URL is set and the asset
 * exists. Each initTerms call replaces the shared static state.
 */
package com.wf.sdk.base.term.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.wf.sdk.base.dialog.TermContentDialog;
import com.wf.sdk.base.term.UserAgreementManager;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

public class TermsUtil {
    private final static String TAG = TermsUtil.class.getSimpleName();

    /**
     * Set by initTerms and read through getAgreeTermsText by every offset helper, so it must be
     * assigned before any offset is computed.
     */
    private static String termContent;//协议内容，默认空

    /**
     * Kept statically only so the offset helpers can look up phrase strings with ResUtil without
     * taking a parameter.
     */
    private static Activity mContext;

    /**
     * The content should contain the four phrase resources; a phrase that is missing is given
     * start and end 0 instead of a real range.
     */
    public static void initTerms(Activity context, final TextView tv, String content) {
        // Both statics are assigned before the offset calls below, because those helpers read them
        // and would otherwise see the previous call's values.
        mContext = context;
        termContent = content;
        LogUtil.iT(TAG, "tv:" + tv);
        // Example: if content were "Read User Agreement" and base_user_agreement were "User
        // Agreement", userStart is 5 and userEnd is 5 + 14 = 19, an exclusive end as setSpan
        // expects.
        final int userStart = getUserAgreementStart();
        final int userEnd = getUserAgreementEnd();
        final int privacyStart = getPrivacyAgreementStart();
        final int privacyEnd = getPrivacyAgreementEnd();
        final int thirdStart = getThirdAgreementStart();
        final int thirdEnd = getThirdAgreementEnd();
        final int childStart = getChildPrivacyStart();
        final int childEnd = getChildPrivacyEnd();
        SpannableStringBuilder style = new SpannableStringBuilder();
        // Local copy of the field just assigned; it shadows the static field for the rest of the
        // method.
        final String termContent = getAgreeTermsText();
        // URLs are read once here and captured by the click handlers, so a later change in
        // UserAgreementManager does not affect this TextView until initTerms runs again.
        final String userAgreement = UserAgreementManager.getInstance().getAgreementUrlByKey("userAgreement");
        final String privacyAgreement = UserAgreementManager.getInstance().getAgreementUrlByKey("privacyAgreement");
        final String sdkAgreement = UserAgreementManager.getInstance().getAgreementUrlByKey("sdkAgreement");
        final String childPrivacy = UserAgreementManager.getInstance().getAgreementUrlByKey("childPrivacy");

        style.append(termContent);

        ClickableSpan userCs = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LogUtil.iT(TAG, "userAgreementUrl:" + userAgreement);
                // The browser is chosen when a URL exists or when no local asset exists. If both
                // are absent, openBrowser gets an empty URL and does nothing. The asset dialog is
                // shown only when the URL is empty and userAgreement.html is present.
                if (!TextUtils.isEmpty(userAgreement) || !existsLocalUserAgreement(context)) {
                    LogUtil.iT(TAG, "用户协议:");
                    CommonUtils.openBrowser(context, userAgreement);
                } else {
                    TermContentDialog dialog = new TermContentDialog(context, "file:///android_asset/userAgreement.html");
                    dialog.show();
                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan privacyCs = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LogUtil.iT(TAG, "privacyAgreementUrl:" + privacyAgreement);
                // Same rule as the user link, using privacyAgreement.html as the local fallback.
                if (!TextUtils.isEmpty(privacyAgreement) || !existsLocalPrivacyAgreement(context)) {
                    LogUtil.iT(TAG, "隐私政策:");
                    CommonUtils.openBrowser(context, privacyAgreement);
                } else {
                    TermContentDialog dialog = new TermContentDialog(context, "file:///android_asset/privacyAgreement.html");
                    dialog.show();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan thirdCs = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LogUtil.iT(TAG, "第三方SDK列表:");
                // Same rule, keyed on sdkAgreement and its asset.
                if (!TextUtils.isEmpty(sdkAgreement) || !existsLocalSdkAgreement(context)) {
                    CommonUtils.openBrowser(context, sdkAgreement);
                } else {
                    TermContentDialog dialog = new TermContentDialog(context, "file:///android_asset/sdkAgreement.html");
                    dialog.show();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan childCs = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LogUtil.iT(TAG, "儿童隐私政策");
                // Same rule, keyed on childPrivacy and its asset.
                if (!TextUtils.isEmpty(childPrivacy) || !existsLocalChildPrivacy(context)) {
                    CommonUtils.openBrowser(context, childPrivacy);
                } else {
                    TermContentDialog dialog = new TermContentDialog(context, "file:///android_asset/childPrivacy.html");
                    dialog.show();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        // Clickable ranges come from the helpers; a phrase that is not found produces the range 0
        // to 0.
        style.setSpan(userCs, userStart, userEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(privacyCs, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(thirdCs, thirdStart, thirdEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(childCs, childStart, childEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // One color value is used for all four links; it is resolved by resource name through
        // ResUtil.
        int color = context.getResources().getColor(ResUtil.getColorId(context, "base_color_text_blue"));

        // Four separate instances are needed because calling setSpan again with the same span
        // object moves it instead of adding a second range.
        ForegroundColorSpan userColorSpan = new ForegroundColorSpan(color);
        ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(color);
        ForegroundColorSpan thirdColorSpan = new ForegroundColorSpan(color);
        ForegroundColorSpan childColorSpan = new ForegroundColorSpan(color);

        style.setSpan(userColorSpan, userStart, userEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(privacyColorSpan, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(thirdColorSpan, thirdStart, thirdEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(childColorSpan, childStart, childEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


        tv.setText(style);
        // LinkMovementMethod is what routes touches to the ClickableSpans; without it the links
        // would not respond.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background that would otherwise flash over a pressed
        // link.
        tv.setHighlightColor(Color.TRANSPARENT);
    }

    private static String getAgreeTermsText() {
        return termContent;
    }

    /**
     * indexOf finds the first occurrence only. The contains check keeps -1 out of the result, and
     * empty content falls back to 0.
     */
    private static int getUserAgreementStart() {
        String agreeTermsTex = getAgreeTermsText();
        String userAgreement = ResUtil.getStringValue(mContext, "base_user_agreement");
        if (!TextUtils.isEmpty(agreeTermsTex) && agreeTermsTex.contains(userAgreement)) {
            return agreeTermsTex.indexOf(userAgreement);
        } else {
            return 0;
        }
    }

    /**
     * Adds the phrase length to the same first index to give the exclusive end offset.
     */
    private static int getUserAgreementEnd() {
        String agreeTermsTex = getAgreeTermsText();
        String userAgreement = ResUtil.getStringValue(mContext, "base_user_agreement");
        if (!TextUtils.isEmpty(agreeTermsTex) && agreeTermsTex.contains(userAgreement)) {
            return agreeTermsTex.indexOf(userAgreement) + userAgreement.length();
        } else {
            return 0;
        }
    }

    /**
     * Same lookup as the user phrase, using base_privacy_agreement.
     */
    private static int getPrivacyAgreementStart() {
        String agreeTermsTex = getAgreeTermsText();
        String privacyAgreement = ResUtil.getStringValue(mContext, "base_privacy_agreement");
        if (!TextUtils.isEmpty(agreeTermsTex) && agreeTermsTex.contains(privacyAgreement)) {
            return agreeTermsTex.indexOf(privacyAgreement);
        } else {
            return 0;
        }
    }

    private static int getPrivacyAgreementEnd() {
        String agreeTermsTex = getAgreeTermsText();
        String privacyAgreement = ResUtil.getStringValue(mContext, "base_privacy_agreement");
        if (!TextUtils.isEmpty(agreeTermsTex) && agreeTermsTex.contains(privacyAgreement)) {
            return agreeTermsTex.indexOf(privacyAgreement) + privacyAgreement.length();
        } else {
            return 0;
        }
    }

    /**
     * Same lookup, using base_privacy_third.
     */
    private static int getThirdAgreementStart() {
        String agreeTermsTex = getAgreeTermsText();
        String thirdAgreement = ResUtil.getStringValue(mContext, "base_privacy_third");
        if (!TextUtils.isEmpty(agreeTermsTex) && agreeTermsTex.contains(thirdAgreement)) {
            return agreeTermsTex.indexOf(thirdAgreement);
        } else {
            return 0;
        }
    }

    private static int getThirdAgreementEnd() {
        String agreeTermsTex = getAgreeTermsText();
        String thirdAgreement = ResUtil.getStringValue(mContext, "base_privacy_third");
        if (!TextUtils.isEmpty(agreeTermsTex) && agreeTermsTex.contains(thirdAgreement)) {
            return agreeTermsTex.indexOf(thirdAgreement) + thirdAgreement.length();
        } else {
            return 0;
        }
    }

    /**
     * Same lookup, using base_child_privacy_agreement.
     */
    private static int getChildPrivacyStart() {
        String agreeTermsTex = getAgreeTermsText();
        String child = ResUtil.getStringValue(mContext, "base_child_privacy_agreement");
        if (!TextUtils.isEmpty(agreeTermsTex) && agreeTermsTex.contains(child)) {
            return agreeTermsTex.indexOf(child);
        } else {
            return 0;
        }
    }

    private static int getChildPrivacyEnd() {
        String agreeTermsTex = getAgreeTermsText();
        String child = ResUtil.getStringValue(mContext, "base_child_privacy_agreement");
        if (!TextUtils.isEmpty(agreeTermsTex) && agreeTermsTex.contains(child)) {
            return agreeTermsTex.indexOf(child) + child.length();
        } else {
            return 0;
        }
    }


    public static boolean existsLocalUserAgreement(Context context) {
        return CommonUtils.isAssetExists(context, "userAgreement.html");
    }

    public static boolean existsLocalPrivacyAgreement(Context context) {
        return CommonUtils.isAssetExists(context, "privacyAgreement.html");
    }

    public static boolean existsLocalSdkAgreement(Context context) {
        return CommonUtils.isAssetExists(context, "sdkAgreement.html");
    }

    public static boolean existsLocalChildPrivacy(Context context) {
        return CommonUtils.isAssetExists(context, "childPrivacy.html");
    }
}
