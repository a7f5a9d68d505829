/*
 * Serves a list of strings as item text, with the list's size as the item count.
 */
package app.ui.adapter;

import android.content.Context;

import java.util.ArrayList;

public class StringItemSource extends BaseItemSource {

    // 数据列表
    public ArrayList<String> items;

    // 构造函数
    public StringItemSource(Context context, ArrayList<String> items) {
        super(context);
        this.items = items;
    }

    // 获取指定索引项的文本
    @Override
    public CharSequence getItemText(int index) {
        // Indexes outside 0 to size-1 give null; a String is always a CharSequence, so a non-null
        // item is returned unchanged.
        if (index >= 0 && index < this.items.size()) {
            String item = items.get(index);
            if (item instanceof CharSequence) {
                return item;
            }
            return item.toString();
        }
        return null;
    }

    // 获取数据源中的项数量
    @Override
    public int getItemsCount() {
        return items.size();
    }
}
