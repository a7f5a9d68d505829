package com.obdatix.common.view.component;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.common.R;
import com.obdatix.common.route.entity.JumpEntity;

import app.lib.image.ImageLoaderHelper;

/**
 * A tile of the hot row: its picture filling it, and its titles over it, each placed and styled
 * by the page (setMainTitleConfig, setSubTitleConfig).
 */
public class TofuBlockView extends FrameLayout {

    public final ImageView imageView;
    public final TextView mainTitle;
    public final TextView subTitle;

    public TofuBlockView(Context context) {
        super(context);
        setBackgroundResource(R.color.qts_ui_theme_color);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mainTitle = new TextView(context);
        addView(mainTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        subTitle = new TextView(context);
        addView(subTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(JumpEntity data) {
        mainTitle.setText(data.title);
        ImageLoaderHelper.getLoader().displayImage(imageView, data.image);
    }

    /**
     * The main title's side (a Gravity, on the tile's bottom edge), its margins (px), its text
     * size (sp) and its colour.
     */
    public void setMainTitleConfig(int gravity, int left, int top, int right, int bottom, int textSize, int textColor) {
        config(mainTitle, gravity, left, top, right, bottom, textSize, textColor);
    }

    public void setSubTitleConfig(int gravity, int left, int top, int right, int bottom, int textSize, int textColor) {
        config(subTitle, gravity, left, top, right, bottom, textSize, textColor);
    }

    private static void config(TextView title, int gravity, int left, int top, int right, int bottom, int textSize, int textColor) {
        LayoutParams params = (LayoutParams) title.getLayoutParams();
        params.gravity = gravity | Gravity.BOTTOM;
        params.setMargins(left, top, right, bottom);
        title.setLayoutParams(params);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        title.setTextColor(textColor);
    }
}
