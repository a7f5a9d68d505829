package app.main.common.observer;

import android.util.SparseArray;

import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;

import java.util.Map;

/**
 * Hands the answers of a list-module request to onResult, each by its module id. A failed request
 * ends quietly.
 */
public abstract class ResultObserver extends BaseObserver<BaseResponse<Map<Integer, ModuleEntry>>> {

    public ResultObserver() {
        super(null);
    }

    public abstract void onResult(SparseArray<ModuleEntry> result);

    @Override
    public void onNext(BaseResponse<Map<Integer, ModuleEntry>> response) {
        SparseArray<ModuleEntry> result = new SparseArray<>();
        if (response.getData() != null) {
            for (Map.Entry<Integer, ModuleEntry> module : response.getData().entrySet()) {
                result.put(module.getKey(), module.getValue());
            }
        }
        onResult(result);
    }
}
