/*
 * Lays out, in code, a vertical centred column: a 120dp square image, a 16sp dark title and a 13sp
 * lighter content line. Both texts start hidden. setTitle or setContent shows a line only when it
 * gets non-empty text, so an unset line takes no space.
 */
package com.obdatix.mobile.qtsui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.client.common.util.DensityUtil;

/**
 * A page's empty or error state: an image over a title and a line of content. A text shows only
 * once it is set.
 */
public class QtsEmptyView extends LinearLayout {

    private final ImageView imageView;
    private final TextView titleView;
    private final TextView contentView;

    public QtsEmptyView(Context context) {
        this(context, null);
    }

    public QtsEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The gap is in pixels. The title sits one gap below the image and the content half a gap
        // below the title, halved by integer division (e.g. 25px gives 12px).
        int gap = DensityUtil.dp2px(context, 12);
        imageView = new ImageView(context);
        int size = DensityUtil.dp2px(context, 120);
        addView(imageView, new LayoutParams(size, size));
        titleView = addText(context, 16, 0xFF333333, gap);
        contentView = addText(context, 13, 0xFF999999, gap / 2);
    }

    private TextView addText(Context context, int sizeSp, int color, int marginTop) {
        TextView text = new TextView(context);
        text.setTextSize(sizeSp);
        text.setTextColor(color);
        text.setGravity(Gravity.CENTER);
        text.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = marginTop;
        addView(text, params);
        return text;
    }

    public void setImage(int drawableRes) {
        imageView.setImageResource(drawableRes);
    }

    public void setTitle(String title) {
        setText(titleView, title);
    }

    public void setContent(String content) {
        setText(contentView, content);
    }

    /**
     * Null and "" both hide the view, so clearing a title also drops its top margin from the
     * layout.
     */
    private void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }
}
