/*
 * Builds the terms sentence shown under a TextView, with the user-agreement and privacy-policy
 * phrases turned into blue, un-underlined links. Each link opens a TermContentDialog with its URL
 * from UserAgreementManager. The TermPoint picks which sentence resource is used. The link
 * positions are found by searching the sentence for each phrase resource. Every offset helper
 * re-reads the same sentence, so its indices match the text placed in the builder.
 */
package com.wf.sdk.account.utils;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.wf.sdk.base.constants.TermPoint;
import com.wf.sdk.base.dialog.TermContentDialog;
import com.wf.sdk.base.term.UserAgreementManager;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

public class TermsUtil {

    private static final String TAG = TermsUtil.class.getSimpleName();

    public static void initTerms(final Activity context, final TextView tv, final TermPoint termPoint) {
        LogUtil.iT(TAG, "tv:" + tv);

        // The offsets are computed against the same resource that getAgreeTermsText appends below.
        // This is why they line up with the builder, which starts empty and holds only that
        // sentence.
        int userAgreementStart = getUserAgreementStart(context, termPoint);
        int userAgreementEnd = getUserAgreementEnd(context, termPoint);
        int privacyAgreementStart = getPrivacyAgreementStart(context, termPoint);
        int privacyAgreementEnd = getPrivacyAgreementEnd(context, termPoint);
        String shouldAgree = getAgreeTermsText(context, termPoint);
        // The URLs are read once here and captured by the click spans. A later click opens
        // whatever URL was current when initTerms ran.
        String userAgreementUrl = UserAgreementManager.getInstance().getAgreementUrlByKey("userAgreement");
        String privacyAgreementUrl = UserAgreementManager.getInstance().getAgreementUrlByKey("privacyAgreement");
        UserAgreementManager.getInstance().getAgreementUrlByKey("sdkAgreement");

        SpannableStringBuilder span = new SpannableStringBuilder();


        span.append(shouldAgree);
        // A tap opens a TermContentDialog on the calling activity with the captured URL.
        // updateDrawState keeps the default link paint from super and only turns the underline
        // off.
        ClickableSpan userAgreementClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LogUtil.iT(TAG, "userAgreementUrl:" + userAgreementUrl);
                new TermContentDialog(context, userAgreementUrl).show();
                LogUtil.iT(TAG, "用户协议:");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan privacyAgreementClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LogUtil.iT(TAG, "privacyAgreementUrl:" + privacyAgreementUrl);
                new TermContentDialog(context, privacyAgreementUrl).show();
                LogUtil.iT(TAG, "隐私政策:");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };



        span.setSpan(userAgreementClick, userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(privacyAgreementClick, privacyAgreementStart, privacyAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A span object can sit at only one range of a Spannable, so each link gets its own color
        // span built from the same blue.
        int blueColor = context.getResources().getColor(ResUtil.getColorId(context, "ac_text_blue"));
        ForegroundColorSpan userAgreementColor = new ForegroundColorSpan(blueColor);
        ForegroundColorSpan privacyAgreementColor = new ForegroundColorSpan(blueColor);
        new ForegroundColorSpan(blueColor);

        span.setSpan(userAgreementColor, userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(privacyAgreementColor, privacyAgreementStart, privacyAgreementEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        tv.setText(span);
        // ClickableSpan only gets taps when the TextView uses LinkMovementMethod.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // A highlight color of 0 is fully transparent, so a pressed link shows no background
        // highlight.
        tv.setHighlightColor(0);
    }

    /**
     * Only REGISTER selects the registration sentence. Any other TermPoint, including null, gets
     * the general sentence, because REGISTER.equals(null) is false.
     */
    private static String getAgreeTermsText(Activity context, TermPoint termPoint) {
        if (TermPoint.REGISTER.equals(termPoint)) {
            return ResUtil.getStringValue(context, "account_agree_register_terms");
        }else{
            return ResUtil.getStringValue(context, "account_agree_terms");
        }

    }


    /**
     * Returns the first index of the phrase in the sentence. It returns 0 when the sentence is
     * empty or lacks the phrase, so 0 alone can't tell "missing" from "at the start".
     */
    private static int getUserAgreementStart(Activity context, TermPoint termPoint) {
        String shouldAgree = getAgreeTermsText(context, termPoint);
        String userAgreement = ResUtil.getStringValue(context, "account_user_agreement");
        int start = 0;
        if (!TextUtils.isEmpty(shouldAgree) && shouldAgree.contains(userAgreement)) {
            start = shouldAgree.indexOf(userAgreement);
        }
        return start;
    }

    /**
     * Returns first index plus phrase length, an exclusive end for setSpan. Example: phrase of
     * length 14 at index 11 gives 25. It returns 0 when the sentence is empty or the phrase is
     * absent.
     */
    private static int getUserAgreementEnd(Activity context, TermPoint termPoint) {
        String shouldAgree = getAgreeTermsText(context, termPoint);
        String userAgreement = ResUtil.getStringValue(context, "account_user_agreement");
        int end = 0;

        if (!TextUtils.isEmpty(shouldAgree) && shouldAgree.contains(userAgreement)) {
            end = shouldAgree.indexOf(userAgreement) + userAgreement.length();
        }
        return end;
    }

    /**
     * Same search as the user-agreement start, for the privacy-policy phrase. It returns 0 if the
     * phrase is absent or the sentence is empty.
     */
    private static int getPrivacyAgreementStart(Activity context, TermPoint termPoint) {
        String shouldAgree = getAgreeTermsText(context, termPoint);
        String privacyAgreement = ResUtil.getStringValue(context, "account_privacy_agreement");
        int start = 0;
        if (!TextUtils.isEmpty(shouldAgree) && shouldAgree.contains(privacyAgreement)) {
            start = shouldAgree.indexOf(privacyAgreement);
        }
        return start;
    }

    /**
     * Exclusive end of the privacy-policy phrase: first index plus length, or 0 when not found.
     */
    private static int getPrivacyAgreementEnd(Activity context, TermPoint termPoint) {
        String shouldAgree = getAgreeTermsText(context, termPoint);
        String privacyAgreement = ResUtil.getStringValue(context, "account_privacy_agreement");
        int end = 0;

        if (!TextUtils.isEmpty(shouldAgree) && shouldAgree.contains(privacyAgreement)) {
            end = shouldAgree.indexOf(privacyAgreement) + privacyAgreement.length();
        }
        return end;
    }

    /**
     * Same first-occurrence search for the "account_privacy_third" phrase, with 0 when absent.
     */
    private static int getThirdAgreementStart(Activity context, TermPoint termPoint) {
        String shouldAgree = getAgreeTermsText(context, termPoint);
        String third = ResUtil.getStringValue(context, "account_privacy_third");
        int start = 0;
        if (!TextUtils.isEmpty(shouldAgree) && shouldAgree.contains(third)) {
            start = shouldAgree.indexOf(third);
        }
        return start;
    }

    /**
     * Exclusive end of the "account_privacy_third" phrase, or 0 when absent.
     */
    private static int getThirdAgreementEnd(Activity context, TermPoint termPoint) {
        String shouldAgree = getAgreeTermsText(context, termPoint);
        String third = ResUtil.getStringValue(context, "account_privacy_third");
        int end = 0;

        if (!TextUtils.isEmpty(shouldAgree) && shouldAgree.contains(third)) {
            end = shouldAgree.indexOf(third) + third.length();
        }
        return end;
    }

}
