package com.obdatix.common.component.dialog.resume;

import android.content.Context;

import com.obdatix.common.view.QTSimpleDialog;

/**
 * Asks before the age (birthday) is changed: a text, a left (cancel) and a right (go on) button.
 */
public class ResumeAgeEditDialog extends QTSimpleDialog {

    public ResumeAgeEditDialog(Context context) {
        super(context);
    }

    public void setTvDayContent(String content) {
        setMsg(content);
    }

    public void setLeftBtnText(String text) {
        negativeText = text;
    }

    public void setRightBtnText(String text) {
        positiveText = text;
    }
}
