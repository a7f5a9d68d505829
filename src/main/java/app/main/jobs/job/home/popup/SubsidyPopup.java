/*
 * A popup over the activity's window shows one picture, given by its address, in the same layout
 * as the activity popup. The picture and the close view both only dismiss it, so tapping the
 * picture leads nowhere.
 */
package app.main.jobs.job.home.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obdatix.customer.jobs.R;

import app.lib.image.ImageLoaderHelper;
import ui.popup.base.BasePopupWindow;

/**
 * The cash-subsidy activity's picture.
 */
public class SubsidyPopup extends BasePopupWindow {

    public SubsidyPopup(Activity activity, String popUpImg) {
        super(activity, activity.getWindow());
        View content = LayoutInflater.from(activity).inflate(R.layout.home_image_popup, null);
        ImageView image = content.findViewById(R.id.iv_popup_image);
        ImageLoaderHelper.getLoader().displayImage(image, popUpImg);
        // Unlike the activity popup, a tap on the picture carries no jump.
        image.setOnClickListener(v -> dismiss());
        content.findViewById(R.id.tv_popup_close).setOnClickListener(v -> dismiss());
        setContentView(content);
    }
}
