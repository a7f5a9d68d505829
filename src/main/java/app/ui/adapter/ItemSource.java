package app.ui.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 数据源与视图的桥梁，视图显示的数据从此类取出。
 */
public interface ItemSource {

    /**
     * 检索数据源中的项数量。
     */
    public int getItemsCount();

    /**
     * 获取空项视图的视图对象。
     */
    public View getEmptyItem(View view, ViewGroup parent);

    /**
     * 获取指定索引项的视图对象。
     */
    public View getItem(int index, View view, ViewGroup parent);

    /**
     * 将观察者附加到提供程序。
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 从提供程序中取消注册以前附加的观察者。
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
