/*
 * Shows a list of T, each row made by reflection from a holder class and bound through
 * ItemViewHolder, with a single empty row in place of an empty list. Subclasses such as
 * CommonMuliteAdapter change the row type, holder class, callback and bound object per row through
 * the four protected hooks. Load-more is a flag handshake: binding the last data row sets loading
 * and posts the listener's call, and the page must call loadMoreComplete or loadMoreEnd to allow
 * or stop the next request. Attached rows are tracked so that exposure is reported when a row
 * comes on screen and again on onPageResume, but not while paused.
 */
package com.obdatix.common.commonadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.commonadapter.base.ItemViewHolder;
import com.obdatix.common.commonadapter.dataEngine.DataEngineMuliteHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.platform.common.adapter.listener.OnLoadMoreListener;
import core.shared.common.adapter.holder.HolderCallback;

/**
 * A list whose rows all show data of type T in holders of one class. While it holds no data it
 * shows the empty view, if one is set. With load-more on, showing the last row asks the listener
 * for the next page, once, until loadMoreComplete (more may come) or loadMoreEnd (no more).
 */
public class CommonSimpleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type reserved for the empty row; getDataViewType must not return it, or a data row
     * would be made from the empty layout and then skipped by onBindViewHolder.
     */
    private static final int TYPE_EMPTY = Integer.MIN_VALUE;

    /**
     * Null when a subclass supplies a holder class per view type through getHolderClass, as
     * CommonMuliteAdapter does.
     */
    private final Class<? extends ItemViewHolder> holderClass;
    private final Context context;
    protected final List<T> datas = new ArrayList<>();
    private HolderCallback holderCallback;
    private int emptyLayoutId;
    private boolean loadMoreEnable;
    /**
     * True from posting a load-more call until loadMoreComplete or loadMoreEnd; if neither is
     * called, no further page is ever asked for.
     */
    private boolean loading;
    private boolean loadMoreEnd;
    private OnLoadMoreListener loadMoreListener;
    private boolean paused;
    /**
     * The holders now attached to the window, so onPageResume can report them again.
     */
    private final Set<RecyclerView.ViewHolder> shownHolders = new HashSet<>();

    public CommonSimpleAdapter(Class<? extends ItemViewHolder> holderClass, Context context) {
        this.holderClass = holderClass;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getDatas() {
        return datas;
    }

    public int getDataCount() {
        return datas.size();
    }

    /**
     * The list may be the adapter's own (getDatas()).
     */
    public void setDatas(List<T> list) {
        // Copies first because list may be datas itself: clearing datas before reading it would
        // leave the adapter empty.
        List<T> copy = new ArrayList<>(list);
        datas.clear();
        datas.addAll(copy);
        notifyDataSetChanged();
    }

    public void addDatas(List<T> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(T data) {
        datas.add(data);
        notifyDataSetChanged();
    }

    public void addData(int position, T data) {
        datas.add(position, data);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        datas.remove(position);
        notifyDataSetChanged();
    }

    public void removeAll() {
        datas.clear();
        notifyDataSetChanged();
    }

    public void setEmptyView(int layoutId) {
        emptyLayoutId = layoutId;
        notifyDataSetChanged();
    }

    public void registerHolderCallBack(HolderCallback callback) {
        holderCallback = callback;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    /**
     * Also turns load-more on.
     */
    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        loadMoreEnable = true;
    }

    public void loadMoreComplete() {
        loading = false;
        loadMoreEnd = false;
    }

    public void loadMoreEnd() {
        loading = false;
        loadMoreEnd = true;
    }

    /**
     * The rows on screen report their exposure again.
     */
    public void onPageResume() {
        paused = false;
        for (RecyclerView.ViewHolder holder : shownHolders) {
            exposure(holder);
        }
    }

    public void onPagePause() {
        paused = true;
    }

    protected int getDataViewType(int position) {
        return 0;
    }

    protected Class<? extends ItemViewHolder> getHolderClass(int viewType) {
        return holderClass;
    }

    protected HolderCallback getHolderCallback(int viewType) {
        return holderCallback;
    }

    protected Object getBindData(T data) {
        return data;
    }

    private boolean showsEmptyView() {
        // A zero layout id means no empty view was set, so an empty list then has no rows at all.
        return datas.isEmpty() && emptyLayoutId != 0;
    }

    @Override
    public int getItemCount() {
        // For example, no data with an empty layout gives 1 row, no data without one gives 0, and
        // 5 items give 5.
        return showsEmptyView() ? 1 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return showsEmptyView() ? TYPE_EMPTY : getDataViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(emptyLayoutId, parent, false)) {
            };
        }
        try {
            // The holder class must have a public (Context, ViewGroup) constructor, since
            // getConstructor finds only public ones; otherwise creation fails with
            // IllegalStateException.
            return getHolderClass(viewType).getConstructor(Context.class, ViewGroup.class).newInstance(context, parent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no holder for view type " + viewType, e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The empty row is a plain ViewHolder with nothing to bind.
        if (!(holder instanceof ItemViewHolder)) {
            return;
        }
        ItemViewHolder<Object> itemHolder = (ItemViewHolder<Object>) holder;
        // Set before every bind, because a recycled holder is bound again with the callback
        // registered for its type.
        itemHolder.setHolderCallback(getHolderCallback(holder.getItemViewType()));
        itemHolder.onBindViewHolder(getBindData(datas.get(position)), position);
        // Only binding the last data row asks for more: with 20 items, binding position 19 does,
        // once, until a complete or end call resets loading.
        if (loadMoreEnable && loadMoreListener != null && !loading && !loadMoreEnd && position == datas.size() - 1) {
            loading = true;
            // Posted so the listener runs after this bind, outside RecyclerView's layout pass,
            // where adapter changes are not allowed.
            holder.itemView.post(loadMoreListener::loadMore);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        shownHolders.add(holder);
        // While the page is paused the row is only recorded; onPageResume reports it.
        if (!paused) {
            exposure(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        shownHolders.remove(holder);
    }

    private static void exposure(RecyclerView.ViewHolder holder) {
        // Only DataEngineMuliteHolder rows report exposure; other holders are ignored.
        if (holder instanceof DataEngineMuliteHolder) {
            ((DataEngineMuliteHolder<?>) holder).onExposure();
        }
    }
}
