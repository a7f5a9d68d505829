/*
 * Pairs a presenter that submits a job sign-up from form fields, manages selected and deleted
 * photos, and checks member chat with a view that shows the sign result, the failure page and
 * photo updates.
 */
package app.contract;

import android.view.View;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.PhotoBean;

import java.util.List;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

public class SignPhotoContract {
    public interface SignPhotoPresenter extends BasePresenter {

        /**
         * Each form value travels as a separate String or boolean parameter, so adding a field
         * changes the signature for every implementer.
         */
        void signJob(String mJobId, String userName, String userPhone, String userEmail, String userAddress, String choiceProvince, String choiceCity, String choiceCounty,
                     boolean isE, String enlistReason, boolean experience, String resumePath, String jobName, boolean isScanSign);

        void selectPhotoslCallBack(List<String> paths);

        void deletePhoto(View view, PhotoBean photo);

        void checkMemberChat(String jobId);
    }

    public interface SignPhotoView extends BaseView<SignPhotoPresenter> {
        void signResult(ApplyResponseEntity applyResponseEntity);

        void jumpToFiledPage(String jobTitle, int signFailedType);

        void removeView(View v, PhotoBean photoBean);

        void updatePhoto(PhotoBean photoBean);

        void updateResumeSuccess();
    }

}
