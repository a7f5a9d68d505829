package core.shared.common.adapter.holder;

/**
 * What a page hands to the holders of a list (CommonSimpleAdapter, CommonMuliteAdapter
 * registerHolderCallBack): each holder reads the callback type that it knows.
 */
public interface HolderCallback {
}
