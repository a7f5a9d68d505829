package app.main.customer.resume.service;

import com.obdatix.common.entity.PhotoBean;
import com.obdatix.common.entity.UserEntity;
import com.obdatix.customer.me.entity.UserBean;
import com.obdatix.customer.me.service.response.SimpleInfoResp;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The logged-in user's resume API.
 */
public interface ResumeService {

    @FormUrlEncoded
    @POST("resume/detail")
    Observable<Response<BaseResponse<UserEntity>>> getResumeDetail(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("account/user/logout")
    Observable<Response<BaseResponse>> requestLogout(@FieldMap HashMap<String, Object> params);

    /**
     * The base fields to store (headImg, name, sex, birthday, profession, email, introduction...).
     */
    @FormUrlEncoded
    @POST("resume/base/update")
    Observable<Response<BaseResponse<UserBean>>> updateResumeBaseData(@FieldMap Map<String, String> params);

    /**
     * An image, as part "image"; answers its address (imageMax) and id.
     */
    @Multipart
    @POST("file/image/upload")
    Observable<Response<BaseResponse<PhotoBean>>> requestUploadHealthImage(@Part MultipartBody.Part image);

    /**
     * Adds an uploaded image to the album; answers the new photo.
     */
    @FormUrlEncoded
    @POST("resume/album/add")
    Observable<Response<BaseResponse<List<PhotoBean>>>> requestUploadAlbum(@Field("imageMax") String imageMax);

    @FormUrlEncoded
    @POST("resume/album/delete")
    Observable<Response<BaseResponse>> delPhoto(@Field("userImageId") String photoId);

    /**
     * The resume's completeness and its album.
     */
    @FormUrlEncoded
    @POST("resume/info/simple")
    Observable<Response<BaseResponse<SimpleInfoResp>>> getSimpleInfo(@FieldMap HashMap<String, Object> params);
}
