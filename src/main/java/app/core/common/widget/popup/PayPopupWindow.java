package app.core.common.widget.popup;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obdatix.common.R;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.net.ApiFactory;
import com.support.track.auto.point.click.ViewClickTracker;

import java.util.HashMap;
import java.util.Map;

import app.jobs.apply.api.JobApi;
import app.main.pay.PayCallback;
import app.main.pay.PaySdk;
import ui.popup.base.BasePopupWindow;

/**
 * Pays a sign-up's fee: the price, the two pay ways (Alipay first), the pay button and a close
 * button. A payment that the pay service answers paid is told to the server, then to the
 * callback as a success; an unpaid one as a failure. Closing by hand is told to the
 * OnManualDismissListener (the page then drops the unpaid sign-up); a dismiss by the program is
 * not.
 */
public class PayPopupWindow extends BasePopupWindow {

    public static final int ALIPAY = 1;
    public static final int WECHAT = 2;

    public interface OnManualDismissListener {
        void onManualDismiss();
    }

    private final Context context;
    private final TextView priceView;
    private final View alipayView;
    private final View wechatView;
    private int state;
    private String price;
    private String applyId;
    private PayCallback callback;
    private OnManualDismissListener manualDismissListener;

    public PayPopupWindow(Context context, Window window) {
        super(context, window);
        this.context = context;
        View view = View.inflate(context, R.layout.pay_popup_window, null);
        setContentView(view);
        priceView = view.findViewById(R.id.tv_pay_price);
        alipayView = view.findViewById(R.id.tv_pay_alipay);
        wechatView = view.findViewById(R.id.tv_pay_wechat);
        alipayView.setOnClickListener(v -> {
            ViewClickTracker.onClick(v);
            choose(ALIPAY);
        });
        wechatView.setOnClickListener(v -> {
            ViewClickTracker.onClick(v);
            choose(WECHAT);
        });
        view.findViewById(R.id.tv_pay).setOnClickListener(v -> {
            ViewClickTracker.onClick(v);
            pay();
        });
        view.findViewById(R.id.ifClose).setOnClickListener(v -> {
            ViewClickTracker.onClick(v);
            dismiss();
            if (manualDismissListener != null) {
                manualDismissListener.onManualDismiss();
            }
        });
        choose(ALIPAY);
    }

    /**
     * The fee and the sign-up it pays; pageId is the caller's trace page (the callers trace the
     * outcome themselves).
     */
    public void setData(String price, String applyId, PayCallback callback, long pageId) {
        this.price = price;
        this.applyId = applyId;
        this.callback = callback;
        priceView.setText(context.getString(R.string.pay_price, price));
    }

    /** The pay way chosen: ALIPAY or WECHAT. */
    public int getState() {
        return state;
    }

    public int getALIPAY() {
        return ALIPAY;
    }

    public void setOnManualDismissListener(OnManualDismissListener listener) {
        manualDismissListener = listener;
    }

    private void choose(int way) {
        state = way;
        alipayView.setSelected(way == ALIPAY);
        wechatView.setSelected(way == WECHAT);
    }

    private void pay() {
        if (callback == null) {
            return;
        }
        callback.onPayWaiting();
        if (!PaySdk.pay(state, applyId, price)) {
            callback.onPayFailure(context.getString(R.string.pay_unpaid), "unpaid");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("partJobApplyId", applyId);
        params.put("payWay", String.valueOf(state));
        ApiFactory.create(JobApi.class).confirmPay(params)
                .compose(new DefaultTransformer<>(context))
                .subscribe(new BaseObserver<BaseResponse<Object>>(context) {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        callback.onPaySuccess();
                    }

                    @Override
                    public void onBusinessError(BusinessException exception) {
                        callback.onPayFailure(exception.getMsg(), String.valueOf(exception.getCode()));
                    }

                    @Override
                    public void onBadNetError(Throwable e) {
                        callback.onPayFailure(e.getMessage(), "");
                    }

                    @Override
                    public void onServerError(Throwable e) {
                        callback.onPayFailure(e.getMessage(), "");
                    }
                });
    }
}
