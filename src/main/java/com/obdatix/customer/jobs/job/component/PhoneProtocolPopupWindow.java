/*
 * Popup with a title, a text, an optional link and a submit button. setProtocolEntity and
 * setConfirmPopInfo both fill the title and text through show; only setProtocolEntity may show the
 * link, which opens the agreement page in the web activity. The submit button hands the stored
 * partJobId to the listener.
 */
package com.obdatix.customer.jobs.job.component;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.navigation.router.core.api.Router;

import ui.popup.base.BasePopupWindow;

/**
 * What the user accepts before a sign-up: the employer's agreement (SignInProtocolEntity) or the
 * job template's confirmation (ConfirmPopInfo), whichever was set last; its button hands the job
 * on to the page.
 */
public class PhoneProtocolPopupWindow extends BasePopupWindow {

    public interface SubmitClickListener {
        void onSubmitClick(String partJobId);
    }

    private final View content;
    private SubmitClickListener submitClickListener;
    private String partJobId;

    public PhoneProtocolPopupWindow(Context context) {
        // Only an Activity context supplies a window; any other context passes null.
        super(context, context instanceof Activity ? ((Activity) context).getWindow() : null);
        content = LayoutInflater.from(context).inflate(R.layout.job_phone_protocol_popup, null);
        // The listener and partJobId are read at tap time, so setOnSubmitClick and setPartJobId
        // may come in any order before the tap; an id that was never set arrives as null.
        content.findViewById(R.id.tv_protocol_submit).setOnClickListener(v -> {
            if (submitClickListener != null) {
                submitClickListener.onSubmitClick(partJobId);
            }
        });
        setContentView(content);
    }

    public void setOnSubmitClick(SubmitClickListener listener) {
        submitClickListener = listener;
    }

    public void setProtocolEntity(SignInProtocolEntity protocol) {
        show(protocol.getTitle(), protocol.getRemark());
        TextView link = content.findViewById(R.id.tv_protocol_link);
        // The link shows only when the protocol link is non-empty.
        link.setVisibility(TextUtils.isEmpty(protocol.getProtocolLink()) ? View.GONE : View.VISIBLE);
        // Sends the link as "prdUrl" to the route that BaseWebActivity answers; no "title" extra
        // is set.
        link.setOnClickListener(v -> Router.newInstance("/common/baseweb")
                .withString("prdUrl", protocol.getProtocolLink()).navigation(v.getContext()));
    }

    public void setConfirmPopInfo(ConfirmPopInfo info) {
        show(info.title, info.content);
        // Hides a link left visible by an earlier setProtocolEntity.
        content.findViewById(R.id.tv_protocol_link).setVisibility(View.GONE);
    }

    private void show(String title, String text) {
        ((TextView) content.findViewById(R.id.tv_protocol_title)).setText(title);
        ((TextView) content.findViewById(R.id.tv_protocol_content)).setText(text);
    }

    public void setPartJobId(String partJobId) {
        this.partJobId = partJobId;
    }
}
