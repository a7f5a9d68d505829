package com.obdatix.common.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obdatix.common.R;

/**
 * A dialog with a title, a content line and two buttons: the negative one closes it, the
 * positive one goes to the positive-button listener, which is also told when the dialog shows.
 */
public class CommonNormalDialog extends Dialog {

    protected final TextView titleView;
    protected final TextView contentView;
    protected final TextView negativeView;
    protected final TextView positiveView;
    protected OnPositiveBtnListener positiveListener;

    public CommonNormalDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_normal_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        titleView = findViewById(R.id.tv_dialog_title);
        contentView = findViewById(R.id.tv_dialog_content);
        negativeView = findViewById(R.id.tv_dialog_negative);
        positiveView = findViewById(R.id.tv_dialog_positive);
        negativeView.setOnClickListener(v -> dismiss());
        positiveView.setOnClickListener(v -> {
            if (positiveListener != null) {
                positiveListener.onPositiveBtnClick(this);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        if (positiveListener != null) {
            positiveListener.onPositiveBtnShow(this);
        }
    }

    /**
     * Fills a text view, hiding it when the text is empty.
     */
    protected static void fill(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public interface OnPositiveBtnListener {
        void onPositiveBtnShow(CommonNormalDialog dialog);

        void onPositiveBtnClick(CommonNormalDialog dialog);
    }
}
