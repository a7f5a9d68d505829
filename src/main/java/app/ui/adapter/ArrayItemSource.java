/*
 * Serves the elements of an array as item text, with the array's length as the item count.
 */
package app.ui.adapter;

import android.content.Context;

public class ArrayItemSource<T> extends BaseItemSource {

	/**
	 * 项目数组。
	 */
	public T[] items;

	/**
	 * 构造函数。
	 */
	public ArrayItemSource(Context context, T[] items) {

		super(context);

		this.items = items;
	}

	/**
	 * 获取指定索引项的文本。
	 */
	@Override
	public CharSequence getItemText(int index) {

		// Indexes out of range return null; CharSequence elements come back as they are, and other
		// elements go through toString.
		if (index >= 0 && index < this.items.length) {

			T item = this.items[index];

			if (item instanceof CharSequence) {

				return (CharSequence) item;
			}

			return item.toString();
		}

		return null;
	}

	/**
	 * 获取数据源中的项数量。
	 */
	@Override
	public int getItemsCount() {

		return this.items.length;
	}
}
