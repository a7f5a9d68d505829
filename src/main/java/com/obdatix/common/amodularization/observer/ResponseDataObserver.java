package com.obdatix.common.amodularization.observer;

import android.content.Context;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.obdatix.common.entity.LikeQueryBean;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands the answers of a module request to onResult, each by its module id, its data read as
 * the type that module answers (so RespHelper.getRespCast gives it back as such).
 */
public abstract class ResponseDataObserver<T extends HomePageModleEntry> extends ToastObserver<BaseResponse<T>> {

    /** The data type of each module's answer; a module not named here answers plain maps and lists. */
    private static final Map<Integer, Type> DATA_TYPES = new HashMap<>();

    static {
        DATA_TYPES.put(1177, LikeQueryBean.class);
        DATA_TYPES.put(1124, WorkListEntity.class);
    }

    private static final Gson GSON = new Gson();

    public ResponseDataObserver(Context context) {
        super(context);
    }

    public abstract void onResult(SparseArray<BaseResponse<?>> responses);

    @Override
    public void onNext(BaseResponse<T> response) {
        SparseArray<BaseResponse<?>> responses = new SparseArray<>();
        T entry = response.getData();
        if (entry != null && entry.getModules() != null) {
            for (Map.Entry<Integer, JsonElement> module : entry.getModules().entrySet()) {
                Type dataType = DATA_TYPES.containsKey(module.getKey()) ? DATA_TYPES.get(module.getKey()) : Object.class;
                responses.put(module.getKey(), GSON.fromJson(module.getValue(),
                        TypeToken.getParameterized(BaseResponse.class, dataType).getType()));
            }
        }
        onResult(responses);
    }
}
