package com.obdatix.common.commonadapter;

import android.content.Context;
import android.util.SparseArray;

import com.obdatix.common.commonadapter.base.ItemViewHolder;

import app.client.common.adapter.item.AdapterItem;
import core.shared.common.adapter.holder.HolderCallback;

/**
 * A list of rows of several types: each AdapterItem is shown by the holder registered for its
 * type, which is handed the item's data and the callback registered for that type.
 */
public class CommonMuliteAdapter extends CommonSimpleAdapter<AdapterItem> {

    private final SparseArray<Class<? extends ItemViewHolder>> holderClasses = new SparseArray<>();
    private final SparseArray<HolderCallback> holderCallbacks = new SparseArray<>();

    public CommonMuliteAdapter(Context context) {
        super(null, context);
    }

    /**
     * dataClass is the type of the data that items of this type carry.
     */
    public void registerItemHolder(int type, Class<? extends ItemViewHolder> holderClass, Class<?> dataClass) {
        holderClasses.put(type, holderClass);
    }

    public void registerHolderCallBack(int type, HolderCallback callback) {
        holderCallbacks.put(type, callback);
    }

    @Override
    protected int getDataViewType(int position) {
        return datas.get(position).type;
    }

    @Override
    protected Class<? extends ItemViewHolder> getHolderClass(int viewType) {
        return holderClasses.get(viewType);
    }

    @Override
    protected HolderCallback getHolderCallback(int viewType) {
        return holderCallbacks.get(viewType);
    }

    @Override
    protected Object getBindData(AdapterItem item) {
        return item.data;
    }
}
