/*
 * Gives ItemSource implementations their observer bookkeeping: observers are kept in a list that
 * is created on the first registration. notifyChanged and notifyInvalidated call every registered
 * observer in order. Subclasses still supply the item count and item views, and getEmptyItem
 * returns null unless overridden.
 */
package app.ui.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class AbstractItemSource implements ItemSource {

    /**
     * 观察者列表。
     */
    public List<DataSetObserver> observers;

    /**
     * 通知修改的数据集。
     */
    public void notifyChanged() {

        // The list stays null until the first registerDataSetObserver, so notifying before any
        // registration does nothing.
        if (this.observers != null) {

            for (DataSetObserver ob : this.observers) {

                ob.onChanged();
            }
        }
    }

    /**
     * 通知无效的数据集。
     */
    public void notifyInvalidated() {

        if (this.observers != null) {

            for (DataSetObserver ob : this.observers) {

                ob.onInvalidated();
            }
        }
    }

    /**
     * 将观察者附加到提供程序。
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

        if (this.observers == null) {

            this.observers = new LinkedList<>();
        }

        // Adding the same observer twice gives it two calls per notify, and one unregister removes
        // only the first copy.
        this.observers.add(observer);
    }

    /**
     * 从提供程序中取消注册以前附加的观察者。
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

        if (this.observers != null) {

            this.observers.remove(observer);
        }
    }

    /**
     * 获取空项的视图对象。
     */
    @Override
    public View getEmptyItem(View view, ViewGroup parent) {
        return null;
    }
}
