package com.obdatix.common.config;

import android.content.Context;

import com.obdatix.common.db.PrefenceDao;
import com.obdatix.common.entity.MapBean;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.TextUtil;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.net.ApiFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.lib.kit.config.JumpJobManager;
import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.POST;

/**
 * The app's switches by slot (ads, entries and pop-ups that the server may turn off), kept in the
 * local store as the server's configuration gives them.
 */
public class AdConfigUtil {

    static final String HIDDEN_KEY = "config_hidden_";
    static final String KEY = "config_";

    /**
     * The server's configuration: each value by its key ("hidden_" + slot: "true" or "false").
     */
    public interface ConfigApi {
        @POST("config/app/list")
        Observable<Response<BaseResponse<Map<String, String>>>> getConfigs();
    }

    /**
     * Fetches the server's configuration and keeps each of its values; the others stay as they
     * were.
     */
    public static void update(Context context) {
        final Context appContext = context.getApplicationContext();
        ApiFactory.create(ConfigApi.class).getConfigs()
                .compose(new DefaultTransformer<>(appContext))
                .subscribe(new BaseObserver<BaseResponse<Map<String, String>>>(appContext) {
                    @Override
                    public void onNext(BaseResponse<Map<String, String>> response) {
                        List<MapBean> values = new ArrayList<>();
                        for (Map.Entry<String, String> config : response.getData().entrySet()) {
                            values.add(new MapBean(KEY + config.getKey(), config.getValue()));
                        }
                        new PrefenceDao(appContext).insertAll(values);
                        JumpJobManager.update(response.getData());
                    }
                });
    }

    public static boolean isHidden(Context context, int slot) {
        return new PrefenceDao(context).getBooleanValue(HIDDEN_KEY + slot, false);
    }

    public static boolean isShow(Context context, int slot) {
        return !isHidden(context, slot);
    }

    /**
     * The templates (ids) whose jobs are signed up for without a confirm popup; null when the
     * server sets none.
     */
    public static String getConfirmSignPop(Context context) {
        String value = new PrefenceDao(context).getValue(KEY + "confirmSignPop");
        return TextUtil.isEmpty(value) ? null : value;
    }

    /**
     * The kind of today's activity ("11": a job is signed up for in the list); "" when none.
     */
    public static String getTodayActivityType(Context context) {
        return text(context, "todayActivityType");
    }

    /**
     * "0" when the employer's WeChat is not offered after a sign-up.
     */
    public static String getContractWechat(Context context) {
        return text(context, "contractWechat");
    }

    public static boolean isShowSignSuccessContract(Context context) {
        return new PrefenceDao(context).getBooleanValue(KEY + "signSuccessContract", false);
    }

    public static boolean isShowSignSuccessExitDialog(Context context) {
        return new PrefenceDao(context).getBooleanValue(KEY + "signSuccessExitDialog", false);
    }

    public static boolean isShowSignSuccessFollowService(Context context) {
        return new PrefenceDao(context).getBooleanValue(KEY + "signSuccessFollowService", false);
    }

    public static boolean isSignInJumpToSuccess(Context context) {
        return new PrefenceDao(context).getBooleanValue(KEY + "signInJumpToSuccess", false);
    }

    /**
     * The value of the key, "" when the server sets none.
     */
    public static String text(Context context, String key) {
        String value = new PrefenceDao(context).getValue(KEY + key);
        return value == null ? "" : value;
    }
}
