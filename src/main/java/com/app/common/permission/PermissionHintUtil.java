package com.app.common.permission;

import android.content.Context;
import android.content.DialogInterface;

import com.obdatix.common.db.PrefenceDao;
import com.obdatix.common.entity.MapBean;
import com.obdatix.common.view.QTSimpleDialog;

/**
 * Explains a permission before the system asks for it, at most once in 48 hours for each key.
 */
public class PermissionHintUtil {

    private static final long HINT_INTERVAL = 48L * 60 * 60 * 1000;
    private static final String HINT_TIME = "permission_hint_time_";

    /**
     * Whether 48 hours have passed since the hint of the key was last shown (or it never was).
     */
    public static boolean is48Time(Context context, String key) {
        String last = new PrefenceDao(context).getValue(HINT_TIME + key);
        return last == null || last.isEmpty() || System.currentTimeMillis() - Long.parseLong(last) >= HINT_INTERVAL;
    }

    public static void showPermissionDialog(String key, Context context, String msg, DialogInterface.OnClickListener ok) {
        showPermissionDialog(key, context, msg, null, ok);
    }

    public static void showPermissionDialog(String key, Context context, String msg,
                                            DialogInterface.OnClickListener cancel, DialogInterface.OnClickListener ok) {
        new PrefenceDao(context).insert(new MapBean(HINT_TIME + key, String.valueOf(System.currentTimeMillis())));
        QTSimpleDialog dialog = new QTSimpleDialog(context);
        dialog.setTitle("权限申请");
        dialog.setMsg(msg);
        dialog.setPositiveText("去开启");
        dialog.setClickListener(cancel, ok);
        dialog.show();
    }
}
