package app.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 以文本显示每一项的数据源：子类给出每项的文本，这里把它放进一个居中的 TextView。
 */
public abstract class BaseItemSource extends AbstractItemSource {

    public Context context;

    public BaseItemSource(Context context) {
        this.context = context;
    }

    /**
     * 获取指定索引项的文本。
     */
    public abstract CharSequence getItemText(int index);

    /**
     * A TextView handed back for reuse is filled again; any other view is replaced by a new one.
     */
    @Override
    public View getItem(int index, View view, ViewGroup parent) {
        TextView textView;
        if (view instanceof TextView) {
            textView = (TextView) view;
        } else {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
        }
        textView.setText(getItemText(index));
        return textView;
    }
}
