/*
 * Declares the two halves of the resume photo page on the app's MVP base types. IPresenter holds
 * what the page asks for: starting a camera shot or a pick from an Activity and receiving their
 * results, compressing and uploading an image, deleting photos, fetching completeness and saving
 * the base fields. IView holds what the presenter hands back to the page.
 */
package app.main.customer.resume.contract;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obdatix.common.entity.PhotoBean;
import com.obdatix.customer.me.entity.UserBean;
import com.obdatix.customer.me.service.response.SimpleInfoResp;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.io.File;
import java.util.List;

import app.mvp.BasePresenter;
import app.mvp.BaseView;
import io.reactivex.Observable;
import retrofit2.Response;

/**
 * The resume page: its photo album (take or pick, upload, delete), its completeness and its other
 * base fields.
 */
public class ResumePhotoContract {

    public interface IPresenter extends BasePresenter {
        /**
         * Returns the upload as an Observable of the raw Retrofit Response, so the caller
         * subscribes itself and can read the HTTP status along with the body.
         */
        Observable<Response<BaseResponse<PhotoBean>>> commitPhoto(File imageFile);

        void compressImageFile(String photoPath, File newImageFile);

        void deletePhoto(String photoId);

        /**
         * Deletes the photo from the album; its view goes with it.
         */
        void deletePhoto(View view, PhotoBean photo);

        void getPercentage();

        /**
         * The addresses of the photos already in the album.
         */
        void initMap(List<String> data);

        void takePhoto(Activity activity);

        void takePhotoByLocal(Activity activity);

        void takePhotoByLocalCallBack(Intent data);

        void takePhotoCallBack();

        /**
         * The second overload takes the same fields plus a leading autoSave flag. Profession and
         * isOpenResume travel as ints and the rest as text.
         */
        void updateBaseInfo(String headImg, String name, String mobile, String sex, String email, String remarks,
                            int profession, String birthday, int isOpenResume, String wechatContact, String qqContact);

        void updateBaseInfo(boolean autoSave, String headImg, String name, String mobile, String sex, String email,
                            String remarks, int profession, String birthday, int isOpenResume, String wechatContact,
                            String qqContact);
    }

    public interface IView extends BaseView<IPresenter> {
        void updateList(PhotoBean photoBean);

        void addImageFile(File imageFile);

        void showPercentage(SimpleInfoResp info);

        void showSexFail(String content);

        void showResumeBaseDataUpdate(UserBean userBean);

        void autoSave(boolean autoSave);

        void removeView(View view, PhotoBean photoBean);
    }
}
