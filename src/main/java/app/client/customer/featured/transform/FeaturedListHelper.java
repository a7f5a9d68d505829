/*
 * Registers a header type and an entry type on a shared CommonMuliteAdapter and turns JumpEntity
 * lists into AdapterItem rows. setDatas replaces the adapter's contents with header rows followed
 * by entry rows, while addDatas appends entry rows for later pages. entryItems is also used by
 * FeaturedListHelper5. HeaderHolder makes its row span both columns of a staggered grid.
 */
package app.client.customer.featured.transform;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galrarel.customer.featured.R;
import com.galrarel.customer.featured.viewholder.FeatureJobViewHolder;
import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.commonadapter.base.ItemViewHolder;
import com.obdatix.common.route.entity.JumpEntity;

import java.util.ArrayList;
import java.util.List;

import app.client.common.adapter.item.AdapterItem;
import app.lib.image.ImageLoaderHelper;
import lib.app.router.core.api.jump.PushJumpHelper;

/**
 * Builds the rows of the two-column featured feed: the header entries across both columns, then
 * the entries.
 */
public class FeaturedListHelper {

    /**
     * These ids pick the holder for each row. TYPE_ENTRY is reused by FeaturedListHelper5, whose
     * TYPE_JOB is 3, so the three values must stay distinct.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ENTRY = 2;

    private final CommonMuliteAdapter adapter;

    public FeaturedListHelper(Context context, CommonMuliteAdapter adapter) {
        this.adapter = adapter;
        // Each type is tied to its holder class and to the class of data that holder binds.
        adapter.registerItemHolder(TYPE_HEADER, HeaderHolder.class, JumpEntity.class);
        adapter.registerItemHolder(TYPE_ENTRY, FeatureJobViewHolder.class, JumpEntity.class);
    }

    /**
     * The first page: entries may be null.
     */
    public void setDatas(List<JumpEntity> headers, List<JumpEntity> entries) {
        List<AdapterItem> items = new ArrayList<>();
        // headers must be non-null, since the loop would throw a NullPointerException on null.
        // Only entries may be null.
        for (JumpEntity header : headers) {
            items.add(new AdapterItem(TYPE_HEADER, header));
        }
        items.addAll(entryItems(entries));
        adapter.setDatas(items);
    }

    public void addDatas(List<JumpEntity> entries) {
        adapter.addDatas(entryItems(entries));
    }

    /**
     * A null list gives an empty one, so a page with no entries appends nothing. The method is
     * package-private static so FeaturedListHelper5 can build the same entry rows.
     */
    static List<AdapterItem> entryItems(List<JumpEntity> entries) {
        List<AdapterItem> items = new ArrayList<>();
        if (entries != null) {
            for (JumpEntity entry : entries) {
                items.add(new AdapterItem(TYPE_ENTRY, entry));
            }
        }
        return items;
    }

    /**
     * A header entry: its image across the columns; a tap opens its target.
     */
    public static class HeaderHolder extends ItemViewHolder<JumpEntity> {

        public HeaderHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.featured_header_item);
        }

        @Override
        public void onBindViewHolder(JumpEntity header, int position) {
            // Full span is set only when the params belong to a staggered grid, so the holder also
            // binds under other layout managers.
            if (itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).setFullSpan(true);
            }
            // itemView is cast to ImageView, so the root of featured_header_item must be an
            // ImageView.
            ImageLoaderHelper.getLoader().displayRoundCornersImage((ImageView) itemView, header.image);
            // The listener is set again on every bind, so a recycled holder opens the entity it
            // currently shows.
            itemView.setOnClickListener(v -> PushJumpHelper.jump(getContext(), header));
        }
    }
}
