/*
 * Lets a user build a resume photo album and edit the resume's basic information, and keeps the
 * server photo paths in sync on the client. A photo flow starts with takePhoto or
 * takePhotoByLocal, which show progress and set imageFile. The matching callback then compresses
 * that file in place and calls uploadAlbum. That upload sends the file, records its local path and
 * returned server path in photoMap, and registers the server path in the album. photoIds maps
 * album ids to server paths, filled by uploads and getPercentage, so deletePhoto(String) can drop
 * the right photoMap entry.
 */
package app.resume.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.base.RespHelper;
import app.main.common.util.ImageUtil;
import app.main.common.util.PhotoUtil;
import app.main.customer.resume.contract.ResumePhotoContract;
import app.main.customer.resume.service.ResumeService;
import com.obdatix.net.ApiFactory;

import com.obdatix.common.entity.PhotoBean;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.entity.UserBean;
import com.obdatix.customer.me.service.response.SimpleInfoResp;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;

public class ResumePhotoPresenter extends RespHelper<ResumePhotoContract.IView> implements ResumePhotoContract.IPresenter {


    /**
     * Retrofit service created by ApiFactory; every network call in this presenter goes through
     * this one instance.
     */
    public ResumeService api = ApiFactory.create(ResumeService.class);
    /**
     * Being a LinkedHashMap, it keeps insertion order, so getPhotos lists server paths in the
     * order photos were added; initMap adds entries whose key and value are both the URL.
     */
    public LinkedHashMap<String, String> photoMap = new LinkedHashMap<>();//key是原图路径,value是服务器返回的路径
    /**
     * The server image path of each album photo by its userImageId, so deletePhoto(String) can
     * find its photoMap entry.
     */
    public HashMap<String, String> photoIds = new HashMap<>();
    public Stack<String> pendingPaths = new Stack<>();
    /**
     * Set by takePhoto or takePhotoByLocal, or lazily in takePhotoByLocalCallBack, then read by
     * the callbacks and uploadAlbum, so those calls only work after one of the take methods has
     * run.
     */
    public File imageFile;

    public ResumePhotoPresenter(ResumePhotoContract.IView view) {
        super(view);
    }

    /**
     * A missing file yields an error Observable, so the subscriber's onError runs and no request
     * is made; otherwise the file is sent as a multipart part named "image" and the response gets
     * its local path attached.
     */
    private Observable<Response<BaseResponse<PhotoBean>>> uploadImage(File imageFile) {
        if (!imageFile.exists()) {
            return Observable.error(new IllegalArgumentException());
        }
        RequestBody photoBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", imageFile.getName(), photoBody);
        return api.requestUploadHealthImage(part)
                .map(rsp -> attachOriginFileName(imageFile, rsp));
    }

    /**
     * Uses a raw Response so it can serve as a static map step; it writes the file's absolute path
     * into the PhotoBean's originFileName, which commitPhoto then uses as the photoMap key, and
     * leaves rsp unchanged when the body or its data is null.
     */
    public static Response attachOriginFileName(File imageFile, Response rsp) throws Exception {
        if (rsp.body() != null && ((BaseResponse) rsp.body()).getData() != null) {
            ((PhotoBean) ((BaseResponse) rsp.body()).getData()).setOriginFileName(imageFile.getAbsolutePath());
        }
        return rsp;
    }

    @Override
    public Observable<Response<BaseResponse<PhotoBean>>> commitPhoto(File imageFile) {
        // subscribeOn(io) moves the file read and upload off the main thread; the map step records
        // only successful bodies and passes every response on unchanged, so callers still see
        // failures.
        return uploadImage(imageFile)
                .subscribeOn(Schedulers.io())
                .map(rsp -> {
                    if (rsp.body() != null && rsp.body().getSuccess()) {
                        // Example: uploading /sdcard/a.jpg whose response has imageMax "img/9.jpg"
                        // puts the pair ("/sdcard/a.jpg", "img/9.jpg").
                        photoMap.put(rsp.body().getData().getOriginFileName(), rsp.body().getData().getImageMax());
                    }
                    return rsp;
                });
    }

    /**
     * Chains two requests: the image upload, then the album registration using the returned
     * imageMax, with results delivered on the main thread because they touch the view.
     */
    private void uploadAlbum() {
            commitPhoto(imageFile)
                    .flatMap(rsp -> {
                        // All three checks must pass before the second request is made; otherwise
                        // a BusinessException built from the HTTP status code and message ends the
                        // chain and the album request is skipped.
                        if (rsp.isSuccessful() && rsp.body().getSuccess() && rsp.body().getData() != null) {
                            return api.requestUploadAlbum(rsp.body().getData().getImageMax());
                        }
                        return Observable.error(new BusinessException(rsp.code(), rsp.message()));
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ToastObserver<Response<BaseResponse<List<PhotoBean>>>>(mView.getViewActivity()) {

                        @Override
                        public void onComplete() {
                            // Hides the progress that takePhoto or takePhotoByLocal showed at the
                            // start of the flow.
                            mView.hideProgress();
                        }

                        @Override
                        public void onNext(Response<BaseResponse<List<PhotoBean>>> data) {
                            // Each returned PhotoBean is indexed by its userImageId in photoIds,
                            // so a later deletePhoto(String) can find its server path, and is then
                            // handed to the view.
                            if (data.isSuccessful() && data.body().getSuccess()) {
                                if (data.body().getData() != null) {
                                    for (PhotoBean photoBean : data.body().getData()) {
                                        photoIds.put(String.valueOf(photoBean.getUserImageId()), photoBean.getImageMax());
                                        mView.updateList(photoBean);
                                    }
                                }
                                // Runs once per successful response, after the loop, even when the
                                // returned list is null.
                                mView.addImageFile(imageFile);
                            }
                        }
                    });

    }

    @Override
    public void compressImageFile(String photoPath, File newImageFile) {
        if (!TextUtils.isEmpty(photoPath)) {//图片路径为空时跳过压缩
            // Decodes the photo within bounds of 500 and 800 and writes the result to
            // newImageFile; takePhotoCallBack passes the same file as source and target, so the
            // camera image is replaced by its compressed copy.
            Bitmap bitmap = ImageUtil.compressPhoto(photoPath, 500, 800);
            ImageUtil.saveBitmapFile(bitmap, newImageFile);
        }
    }

    @Override
    public void deletePhoto(String photoId) {
        // Progress is shown before the request and hidden in onComplete.
        mView.showProgress();
        api.delPhoto(photoId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastObserver<Response<BaseResponse>>(mView.getViewActivity()) {

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(Response<BaseResponse> data) {
                        if (data.isSuccessful() && data.body().getSuccess()) {
                            // Removing the id from photoIds returns its server path, which is then
                            // matched against photoMap values; values().remove drops only the
                            // first entry with that value.
                            photoMap.values().remove(photoIds.remove(photoId));
                        }
                    }
                });
    }

    @Override
    public void getPercentage() {
        HashMap<String, Object> params = new HashMap<>();
        // Sends an empty parameter map through RespHelper's transform; onComplete does nothing, so
        // this request never changes the progress indicator.
        transform(api.getSimpleInfo(params))
                .subscribe(new ToastObserver<BaseResponse<SimpleInfoResp>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse<SimpleInfoResp> baseResponse) {
                        if (baseResponse.getSuccess()) {
                            if (baseResponse.getData().getAlbum() != null) {
                                for (PhotoBean photo : baseResponse.getData().getAlbum()) {
                                    // Indexes album photos that are already on the server by their
                                    // id, so they can be deleted later through
                                    // deletePhoto(String).
                                    photoIds.put(String.valueOf(photo.getUserImageId()), photo.getImageMax());
                                }
                            }
                            mView.showPercentage(baseResponse.getData());
                        }
                    }
                });
    }

    @NonNull
    public List<String> getPhotos() {
        // Returns a new list of server paths in insertion order; it is never null and is empty
        // when no photo is recorded.
        List<String> photos = new ArrayList<>();
        if (photoMap != null) {
            for (Map.Entry<String, String> entry : photoMap.entrySet()) {
                photos.add(entry.getValue());
            }
        }
        return photos;
    }

    @Override
    public void initMap(List<String> data) {
        // A null list is ignored; a repeated URL overwrites its own entry, so duplicates collapse
        // to one.
        if (null != data) {
            for (String url : data) {
                photoMap.put(url, url);
            }
        }

    }

    @Override
    public void takePhoto(Activity activity) {
        // Progress shown here is hidden either by the callback on failure or by uploadAlbum's
        // onComplete.
        mView.showProgress();
        imageFile = PhotoUtil.takePhoto(activity, 101);
    }

    @Override
    public void takePhotoByLocal(Activity activity) {
        mView.showProgress();
        imageFile = PhotoUtil.takePhotoByLocal(activity, 100);
    }

    @Override
    public void takePhotoByLocalCallBack(Intent data) {
        // A null Intent means nothing was picked, so the flow stops here with a toast and hides
        // the progress shown by takePhotoByLocal.
        if (null == data || "".equals(data)) {
            ToastUtil.showShortStr("选择图片失败");
            mView.hideProgress();
            return;
        }
        if (imageFile == null) {
            // When takePhotoByLocal did not leave a file, one is taken from PhotoUtil so
            // compression has a target and uploadAlbum has something to send.
            imageFile = PhotoUtil.getImageFile(mView.getViewActivity());
        }
        String photoPath = ImageUtil.getPhotoPath(mView.getViewActivity(), data);

        //图片路径可能为空
        if (!TextUtils.isEmpty(photoPath)) {
            // Compression runs on the calling thread and must finish before uploadAlbum, which
            // uploads imageFile as written here.
            compressImageFile(photoPath,imageFile);
            uploadAlbum();
        } else {
            ToastUtil.showShortStr("选择图片失败");
            mView.hideProgress();
        }

    }

    @Override
    public void takePhotoCallBack() {
        // Both a null field and a file that was never written end in the same toast and hide the
        // progress.
        if (imageFile != null && imageFile.exists()) {
            compressImageFile(imageFile.getAbsolutePath(), imageFile);
            uploadAlbum();
        } else {
            ToastUtil.showShortStr("文件不存在");
            mView.hideProgress();
        }
    }

    @Override
    public void updateBaseInfo(String headImg, String name, String mobile, String sex, String email,
                               String remarks, int profession, String birthday, int isOpenResume, @Nullable String wechatContact,
                               @Nullable String qqContact) {
        // Only non-empty strings and non-zero ints are sent, so blank fields are left out rather
        // than cleared; for example, sex "" and profession 3 give a map with "profession" = "3"
        // and no "sex". remarks is sent under the key "introduction".
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(headImg)) {
            params.put("headImg", headImg);
        }
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
        }
        if (!TextUtils.isEmpty(sex)) {
            params.put("sex", sex);
        }
        if (!TextUtils.isEmpty(email)) {
            params.put("email", email);
        }
        if (!TextUtils.isEmpty(remarks)) {
            params.put("introduction", remarks);
        }
        if (!TextUtils.isEmpty(birthday)) {
            params.put("birthday", birthday);
        }
        if (!TextUtils.isEmpty(wechatContact)){
            params.put("wechatContact", wechatContact);
        }
        if (!TextUtils.isEmpty(qqContact)){
            params.put("qqContact", qqContact);
        }
        if (profession != 0) {
            params.put("profession", String.valueOf(profession));
        }
        if (isOpenResume != 0) {
            params.put("openResume", String.valueOf(isOpenResume));
        }
        // Progress is shown at subscription time through doOnSubscribe and hidden in onComplete.
        transform(api.updateResumeBaseData(params))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<UserBean>>(mView.getViewActivity()) {
                    @Override
                    public void onBusinessError(BusinessException exception) {
                        // Business error code 4007 goes to showSexFail; every other code falls
                        // back to ToastObserver's default handling.
                        if (exception.getCode() == 4007) {
                            mView.showSexFail(exception.getMsg());
                        } else {
                            super.onBusinessError(exception);
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse<UserBean> baseResponse) {
                        if (baseResponse.getSuccess()) {
                            ToastUtil.showShortStr(baseResponse.getMsg());
                            mView.showResumeBaseDataUpdate(baseResponse.getData());
                        }
                    }
                });
    }

    //删除照片
    public void deletePhoto(final View view, final PhotoBean photo) {
        mView.showProgress();
        // Deletes by the photo's userImageId and, on success, removes its photoMap entry, its
        // view, and shows a toast.
        api.delPhoto(Integer.toString(photo.getUserImageId()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastObserver<Response<BaseResponse>>(mView.getViewActivity()) {

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(Response<BaseResponse> data) {
                        if (data.isSuccessful() && data.body().getSuccess()) {
                            // Removes by imageMax, the value of every entry, whether keyed by a
                            // local path (uploads) or by the URL itself (initMap).
                            photoMap.values().remove(photo.getImageMax());
                            mView.removeView(view, photo);
                            ToastUtil.showShortStr("删除成功");

                        }
                    }
                });
    }

    @Override
    public void updateBaseInfo(final boolean autoSave, String headImg, String name, String mobile, String sex, String email,
                               String remarks, int profession, String birthday, int isOpenResume,
                               @Nullable String wechatContact, @Nullable String qqContact) {
        // Builds the same parameter map as the other overload.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(headImg)) {
            params.put("headImg", headImg);
        }
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
        }
        if (!TextUtils.isEmpty(sex)) {
            params.put("sex", sex);
        }
        if (!TextUtils.isEmpty(email)) {
            params.put("email", email);
        }
        if (!TextUtils.isEmpty(remarks)) {
            params.put("introduction", remarks);
        }
        if (!TextUtils.isEmpty(birthday)) {
            params.put("birthday", birthday);
        }
        if (!TextUtils.isEmpty(wechatContact)){
            params.put("wechatContact", wechatContact);
        }
        if (!TextUtils.isEmpty(qqContact)){
            params.put("qqContact", qqContact);
        }
        if (profession != 0) {
            params.put("profession", String.valueOf(profession));
        }
        if (isOpenResume != 0) {
            params.put("openResume", String.valueOf(isOpenResume));
        }
        transform(api.updateResumeBaseData(params))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<UserBean>>(mView.getViewActivity()) {
                    @Override
                    public void onBusinessError(BusinessException exception) {
                        if (exception.getCode() == 4007) {
                            mView.showSexFail(exception.getMsg());
                        } else {
                            super.onBusinessError(exception);
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse<UserBean> baseResponse) {
                        if (baseResponse.getSuccess()) {
                            ToastUtil.showShortStr(baseResponse.getMsg());
                            // The only difference from the other overload: the autoSave flag goes
                            // to the view before the updated data is shown.
                            mView.autoSave(autoSave);
                            mView.showResumeBaseDataUpdate(baseResponse.getData());

                        }
                    }
                });
    }

}
