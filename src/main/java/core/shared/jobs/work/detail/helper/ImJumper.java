package core.shared.jobs.work.detail.helper;

import android.content.Context;

import com.obdatix.navigation.router.core.api.Router;

/**
 * Opens the chat with a job's employer ("/im/chat"), whose chat account is given.
 */
public class ImJumper {

    public static void jump2Chat(Context context, String account, long partJobId, long partJobApplyId) {
        Router.newInstance("/im/chat")
                .withString("account", account)
                .withLong("partJobId", partJobId)
                .withLong("partJobApplyId", partJobApplyId)
                .navigation(context);
    }
}
