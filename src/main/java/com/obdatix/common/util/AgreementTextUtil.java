package com.obdatix.common.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.obdatix.common.AppSettings;
import com.obdatix.navigation.router.core.api.Router;

/**
 * Agreement lines such as "注册即同意《…协议》": the text from a given index on opens the user
 * agreement.
 */
public class AgreementTextUtil {

    /**
     * @param start     where the agreement's title begins in text
     * @param currentId the page that opens the agreement
     */
    public static void setAgreementText(Context context, TextView textView, String text, int start, final String currentId) {
        final String title = text.substring(start);
        SpannableString agreement = new SpannableString(text);
        agreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Router.newInstance("/common/baseweb").withString("prdUrl", AppSettings.AGREEMENT_URL)
                        .withString("title", title).withString("currentId", currentId).navigation(context);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(agreement);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
