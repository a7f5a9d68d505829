package app.client.common.adapter.item;

/**
 * One row of a CommonMuliteAdapter: its data and the type of holder that shows it.
 */
public class AdapterItem {

    public int type;
    public Object data;

    public AdapterItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
