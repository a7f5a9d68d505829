// Stand-in for the customer-service chat SDK, an outside service that this program cannot reach:
// opening the chat tells the user, in a toast, that it is not available in this build.
package com.app.common.util;

import android.content.Context;

import com.obdatix.common.util.ToastUtil;

public class CustomerServiceHelper {

    private static final CustomerServiceHelper INSTANCE = new CustomerServiceHelper();

    public static CustomerServiceHelper getInstance() {
        return INSTANCE;
    }

    public void toMeiqia(Context context) {
        ToastUtil.showCustomizeToast(context, "在线客服暂未开通");
    }
}
