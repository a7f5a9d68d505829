/*
 * A popup over the activity's window shows one image, taken from the jump entity's image address.
 * Tapping the image closes the popup and follows the entity through PushJumpHelper. The close view
 * only closes the popup.
 */
package app.main.jobs.job.home.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;

import app.lib.image.ImageLoaderHelper;
import lib.app.router.core.api.jump.PushJumpHelper;
import ui.popup.base.BasePopupWindow;

/**
 * The day's activity: its image, which opens the activity.
 */
public class ActivityPopup extends BasePopupWindow {

    public ActivityPopup(Activity activity, JumpEntity activityEntity) {
        super(activity, activity.getWindow());
        // Inflated with no parent, because the view becomes the popup's content rather than part
        // of a layout tree.
        View content = LayoutInflater.from(activity).inflate(R.layout.home_image_popup, null);
        ImageView image = content.findViewById(R.id.iv_popup_image);
        ImageLoaderHelper.getLoader().displayImage(image, activityEntity.image);
        image.setOnClickListener(v -> {
            // Dismissing before the jump keeps the popup from staying over the page that the jump
            // opens.
            dismiss();
            PushJumpHelper.jump(activity, activityEntity);
        });
        content.findViewById(R.id.tv_popup_close).setOnClickListener(v -> dismiss());
        setContentView(content);
    }
}
