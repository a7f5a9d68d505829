/*
 * Declares the view and presenter interfaces for an address screen. The view is typed to its
 * presenter through BaseView, and the presenter hands its results back through view callbacks such
 * as the address entity, an agreement flag and location messages.
 */
package app.contract;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;

import androidx.annotation.NonNull;

import com.obdatix.common.entity.AddressDetailResp;
import com.obdatix.common.entity.ChooseDialogInfoEntity;
import com.obdatix.common.entity.WorkDetailEntity;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

public class AddressContract {
    public interface AddressView extends BaseView<AddressPresenter> {

        void getApplyValidateState(String jobId, boolean isTest);

        boolean getIsEvaluation();

        /**
         * finish and setResult(int, Intent) have the same signatures as Android Activity methods,
         * so an implementing Activity satisfies them with its inherited ones.
         */
        void finish();

        void showToast(String msg);

        void setAdress2View(AddressDetailResp addressEntity);

        void setAgreen(boolean isSelect);

        void setRemainingApplyCount(boolean isShow, int remainingApplyCount);

        void setResult(int result, Intent intent);

        void showLocationError(String info);

        void showLocationTip(@NonNull Spannable spannable);

        void showOfflineTip(boolean isShow);
    }

    public interface AddressPresenter extends BasePresenter {

        void location(Context context);

        void getAdressInfo();

        void toSave(String isSelect, ChooseDialogInfoEntity chooseDialogInfoEntity);

        void toAgree();

        void destroy(Context context);

        WorkDetailEntity getDetailClass();

    }
}
