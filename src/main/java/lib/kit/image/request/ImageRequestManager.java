package lib.kit.image.request;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Image requests of a context, built as with Glide:
 * with(context).load(url).transforms(..).transition(..).placeholder(..).into(view).
 */
public class ImageRequestManager {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
