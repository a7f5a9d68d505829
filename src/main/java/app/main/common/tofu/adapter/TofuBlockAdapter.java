package app.main.common.tofu.adapter;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.view.component.TofuBlockView;

import java.util.List;

/**
 * The tiles of a TofuBlockContainer: the resources they show, how each tile is laid out and its
 * statistics data.
 */
public abstract class TofuBlockAdapter {

    private final List<JumpEntity> datas;

    public TofuBlockAdapter(List<JumpEntity> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public JumpEntity getItem(int position) {
        return datas.get(position);
    }

    public abstract void viewConfig(TofuBlockView view, int position);

    public abstract TraceData getTraceData(int position);
}
