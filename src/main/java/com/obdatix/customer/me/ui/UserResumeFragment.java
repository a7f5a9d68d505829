/*
 * Fragment that lets a user edit their basic profile: avatar, name, gender, profession and
 * birthday, with the phone number shown read-only. initView wires the views and calls
 * presenter.task() last; the presenter answers through showUserInfo, which fills the fields and
 * four validity flags. refreshSaveButton enables saving only while all four flags are true. A new
 * avatar goes through an action sheet, a permission check, a camera or gallery result in
 * onActivityResult and a crop, then a compressed copy is uploaded and the returned URL is saved
 * with the other fields. A Handler on this fragment dismisses warning popups after a delay.
 */
package com.obdatix.customer.me.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.obdatix.common.AppSettings;
import com.app.common.permission.PermissionHintUtil;
import com.app.common.util.BitmapUtil;
import com.app.common.util.CropUtil;
import com.obdatix.common.util.EventStatistics;
import com.app.common.util.KeyboardUtil;
import com.app.common.util.CustomerServiceHelper;
import app.main.common.util.PhotoUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.ToastUtil;
import com.app.common.widget.DatePopupWindow;
import com.obdatix.net.ApiFactory;
import com.app.lib.base.permission.PermissionCallback;
import app.main.customer.resume.service.ResumeService;
import com.app.module.me.callback.CameraPermissionCallback;
import app.main.customer.resume.contract.UserInfoContract;
import app.resume.presenter.UserInfoPresenter;
import com.app.ui.widget.dialog.sheet.ActionSheetBuilder;
import com.support.track.auto.point.click.ViewClickTracker;
import app.lib.image.ImageLoaderHelper;

import com.obdatix.common.component.CommonBottomDialog;
import com.obdatix.common.component.dialog.PermissionDenyDialog;
import com.obdatix.common.component.dialog.resume.ResumeAgeEditDialog;
import com.obdatix.common.entity.PhotoBean;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.UserEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.view.NameWarnPopupWindow;
import com.obdatix.common.view.QTSimpleDialog;
import com.obdatix.customer.me.R;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.mobile.qtsui.dialog.QtsDialog;

import com.yalantis.ucrop.UCrop;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class UserResumeFragment extends AbsFragment<UserInfoContract.IPresenter> implements UserInfoContract.IView, View.OnClickListener, Handler.Callback{

    ImageView ivAvatar;
    EditText etName;
    TextView tvSex;
    TextView tvBirthday;
    TextView tvProfession;
    TextView tvPhone;
    TextView tvHeadTips;
    LinearLayout llHeadItem;
    LinearLayout llSex;
    LinearLayout llProfession;
    LinearLayout llBirthday;
    Button btnSave;
    private Context context;
    /**
     * Target file of the current photo step. It is replaced when a photo is taken or picked, and
     * again on Android R and later when the crop output gets its own file. The upload reads it
     * after the crop returns.
     */
    File photoFile;
    /**
     * Stays empty until a camera or gallery result sets it. compressAndUploadAvatar refuses to
     * upload while it is empty.
     */
    private String avatarPath = "";
    /**
     * Null until an upload returns an image URL, so a save without a new avatar passes null to
     * updateBaseInfo.
     */
    private String avatarUrl;
    private String extraInfo;
    /**
     * The four flags below are each set by data loading or a picker, and together they drive
     * refreshSaveButton.
     */
    private boolean nameValid;
    private boolean genderValid;
    private boolean professionValid;
    private boolean birthdayValid;
    private UserEntity userEntity;
    /**
     * Shown in the confirm dialog that opens before an already-set birthday can be changed.
     */
    private String birthdayTip = "为保证报名信息准确\n只能修改一次年龄哦～";
    private CommonBottomDialog genderDialog;
    private CommonBottomDialog professionDialog;
    /**
     * Created in initView with this fragment as its Callback, so delayed messages 101 and 102
     * arrive in handleMessage.
     */
    private Handler handler;
    private NameWarnPopupWindow namePopup;
    private DatePopupWindow dayPopup;
    /**
     * These request codes are routed by onActivityResult: take photo, then pick photo, then crop.
     */
    public static final int REQUEST_TAKE_PHOTO = 113;
    public static final int REQUEST_PICK_PHOTO = 114;
    public static final int REQUEST_CROP_PHOTO = 119;
    private String name = "";
    /**
     * Null until a gender is known; otherwise holds "MALE" or "FEMALE". checkGenderSelected treats
     * null as unselected.
     */
    private String gender;
    private String birthday = "";
    /**
     * 0 means no profession chosen. The pickers and showUserInfo map student to 1, worker to 2 and
     * the freelance entry to 5.
     */
    private int professionType = 0;
    /**
     * Set in initView and called by the date popup's confirm button, so initView must run before
     * the picker is shown.
     */
    private BirthdaySetListener birthdayListener;
    private QTSimpleDialog logoutDialog;
    private View rootView;
    NameWarnPopupWindow tipPopup;
    TextView tvLogout;
    /**
     * Shared by every statistics call in this fragment: page view, avatar click and save click.
     */
    private TrackPositionIdEntity trackPosition = new TrackPositionIdEntity(1304L, 1001L);

    @Override
    public void showUnLogin() {
        // A not-logged-in result closes the host activity, so the form is not left empty on
        // screen.
        if (getActivity() != null) getActivity().finish();
    }

    @Override
    public void showUserInfo(UserEntity userEntity) {
        // Kept so the birthday click can tell whether a birthday already exists.
        this.userEntity = userEntity;
        if (!TextUtils.isEmpty(userEntity.getHeadImg())) {
            tvHeadTips.setText(getString(R.string.me_resume_modify_avatar));
        } else {
            tvHeadTips.setText(getString(R.string.me_resume_add_avatar));
        }
        if (!TextUtils.isEmpty(userEntity.getName())) {
            // setText fires the TextWatcher added in initView, which copies the text into name,
            // sets nameValid and runs the name check. An invalid stored name therefore shows the
            // warning popup as soon as data arrives.
            etName.setText(userEntity.getName());
            // Moves the cursor to the end of the loaded name.
            etName.setSelection(etName.getText().toString().length());
            nameValid = true;
        } else {
            nameValid = false;
        }
        // A value that is neither male nor female leaves gender and genderValid unchanged, which
        // is false on first load.
        if (userEntity.isMale()) {
            genderValid = true;
            tvSex.setText(getString(R.string.me_resume_gender_male));
            gender = "MALE";
        } else if (userEntity.isFemale()) {
            genderValid = true;
            tvSex.setText(getString(R.string.me_resume_gender_female));
            gender = "FEMALE";
        }
        if (!TextUtils.isEmpty(userEntity.getBirthday())) {
            birthday = userEntity.getBirthday();
            tvBirthday.setText(userEntity.getBirthday());
            birthdayValid = true;
        } else {
            birthdayValid = false;
        }
        // Only codes 2, 1 and 5 are recognised. Any other code leaves professionValid and
        // professionType as they were, so Save stays disabled until one is picked.
        if (userEntity.getProfession() == 2) {
            professionValid = true;
            tvProfession.setText(getString(R.string.me_resume_profession_worker));
            professionType = 2;
        } else if (userEntity.getProfession() == 1) {
            professionValid = true;
            tvProfession.setText(getString(R.string.me_resume_profession_student));
            professionType = 1;
        } else if (userEntity.getProfession() == 5) {
            professionValid = true;
            tvProfession.setText("自由职业");
            professionType = 5;
        }
        if (!TextUtils.isEmpty(userEntity.getMobile())) {
            tvPhone.setText(userEntity.getMobile());
        }


        // Runs once after all the flags above are set, so the button reflects the loaded data.
        refreshSaveButton();


    }


    @Override
    public void showSexFail(String content) {
        // Failure dialog whose positive button only closes it, while the negative button opens
        // customer service.
        new QtsDialog.Builder(context)
                .withTitle("修改失败")
                .withContent(content)
                .withPositive("我知道了")
                .withNegative("联系客服")
                .withOnNegativeClickListener(new QtsDialog.NegativeClickListener() {
                    @Override
                    public void onClick(@NotNull View view, @NotNull AlertDialog dialog) {
                        CustomerServiceHelper.getInstance().toMeiqia(context);
                    }
                })
                .show();
    }

    @Override
    public void showAvatar(Uri uri) {
        // The image view exists only after initView, so a call that comes earlier is ignored.
        if (ivAvatar != null) {
            ImageLoaderHelper.getLoader().displayCircleWithBorderImage(ivAvatar, uri, 1f, getResources().getColor(R.color.c_line), R.drawable.resume_default_head, R.drawable.resume_default_head);
        }
    }


    /**
     * Returns true when name passes isValidName. Otherwise it shows a warning popup under the name
     * field and returns false. The popup is created once and is not focusable, so the user can
     * keep typing. Each failing call removes any pending message 101 before posting a new one, so
     * the popup closes 3 seconds after the last invalid keystroke.
     */
    private boolean checkNameAndWarn(){
        if (!isValidName(name)) {
            if (namePopup == null) {
                namePopup = new NameWarnPopupWindow(getActivity());
                namePopup.setFocusable(false);
                namePopup.setOutsideTouchable(false);
            }

            // message 101 dismisses the name warning after 3 seconds
            handler.removeMessages(101);
            handler.sendEmptyMessageDelayed(101, 3000);
            // Skips showing when the popup is already up or the activity is finishing or
            // destroyed, so it is never attached to a window that is going away.
            if (!namePopup.isShowing() && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                namePopup.showAsDropDown(etName);
            }
            return false;
        }
        return true;
    }

    /**
     * Sets both clickable and enabled, so a disabled button looks disabled and also ignores taps.
     */
    private void refreshSaveButton(){
        if (nameValid && birthdayValid && genderValid && professionValid) {
            btnSave.setClickable(true);
            btnSave.setEnabled(true);
        } else {
            btnSave.setClickable(false);
            btnSave.setEnabled(false);
        }
    }

    /**
     * A toast explains why the save is blocked when no profession has been chosen.
     */
    private boolean checkProfessionSelected(){
        if (professionType == 0) {
            ToastUtil.showShortStr("请选择您的职业");
            return false;
        }

        return true;
    }


    /**
     * The whole string must consist of ASCII letters or CJK ideographs from U+4E00 to U+9FA5. For
     * example "Anna" and a two-character Chinese name pass, but "Anna Li" (space), "Li3" (digit)
     * and "" fail, because + needs at least one character.
     */
    private boolean isValidName(String name){
        String nameRegex = "[a-zA-Z\u4e00-\u9fa5]+";
        Pattern p = Pattern.compile(nameRegex);
        Matcher m = p.matcher(name);
        if (m.matches()) {
            return true;
        }

        return false;
    }




/**
 * Message 101 closes the name warning and 102 closes tipPopup. Returning false lets the Handler
 * continue to its own handleMessage.
 */
@Override
public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 101:
                if (namePopup!=null){
                    namePopup.dismiss();
                }
                break;
            case 102:
                if (tipPopup!=null){
                    tipPopup.dismiss();
                }
                break;
        }
    return false;
    }

    /**
     * Builds the birthday popup starting at shownDate. The first listener only closes it. The
     * second reads the chosen date, stores it in birthday and passes it to birthdayListener, which
     * updates the label and the flags.
     */
    public void initDayPop(String shownDate){
        dayPopup = new DatePopupWindow(context, shownDate);
        dayPopup.setTitleContent("请选择生日");
        dayPopup.setClickListener(view -> {
            dayPopup.dismiss();
        },  view -> {
            String pickedDate = dayPopup.getDateString();
            birthday = pickedDate;
            birthdayListener.setBirthDay(pickedDate);
            dayPopup.dismiss();
        });
    }
@Override
public void onActivityResult(int requestCode, int resultCode,
        @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, including a cancelled camera, gallery or crop, is ignored, and
        // the earlier state is kept.
        if(resultCode != Activity.RESULT_OK){
            return;
        }
        switch (requestCode){
            case REQUEST_TAKE_PHOTO:
                if (photoFile != null && photoFile.exists()){
                    avatarPath = photoFile.getAbsolutePath();
                    Uri uri;

                    // Up to Android M a plain file URI is handed to the crop step. On newer
                    // versions a FileProvider content URI is used instead, because exposing file
                    // URIs to other apps throws FileUriExposedException from Android N. The
                    // authority must match a provider declared as package name plus
                    // ".fileprovider".
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M){
                        uri= Uri.fromFile(photoFile);
                    }else {
                        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photoFile);
                    }
                    // From Android R the crop writes to a separate file with the same name from
                    // PhotoUtil.getCropImageFile. photoFile now points there, and that is the file
                    // the upload reads later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                        photoFile = PhotoUtil.getCropImageFile(context, photoFile.getName());
                    }
                    CropUtil.cropImageFragment(this,uri,photoFile,REQUEST_CROP_PHOTO , false);

                }else {
                    ToastUtil.showShortStr("文件不存在");
                }
                break;
            case REQUEST_PICK_PHOTO:
                if (getActivity() == null ){
                    return;
                }
                // The gallery flow always crops into a file named "avatar.jpg". avatarPath is set
                // before the checks below, so it is non-empty even if cropping never starts.
                photoFile = PhotoUtil.getCropImageFile(context,"avatar.jpg");
                avatarPath = photoFile.getAbsolutePath();
                if (photoFile != null && photoFile.exists() && data != null){
                    Uri uri = data.getData();
                    if (uri != null){
                        try {

                            CropUtil.cropImageFragment(this,uri,photoFile,REQUEST_CROP_PHOTO , false);
                        } catch (Exception e){
                            // Starts UCrop directly when CropUtil throws, limiting the result to
                            // 720 by 720 pixels and returning with the same crop request code.
                            UCrop uCrop = UCrop.of(uri, Uri.fromFile(photoFile)).withMaxResultSize(720, 720);
                            uCrop.start(getActivity(), REQUEST_CROP_PHOTO);
                        }

                    }
                }
                break;
            case REQUEST_CROP_PHOTO:
                // A finished crop goes straight to upload. This relies on photoFile still pointing
                // at the crop output set in one of the branches above.
                requestStoragePermissionAndUpload();

                break;
            default:
                break;
        }
        }

    /**
     * From Android R, write-storage permission is asked through the host activity, so the host
     * must be a UserResumeActivity or the cast fails. A denial shows a toast and nothing is
     * uploaded. Older versions upload at once.
     */
    private void requestStoragePermissionAndUpload() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ((UserResumeActivity) context).requestRunPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
                @Override
                public void onDenied(List<String> permission) {
                    ToastUtil.showLongStr("你已拒绝存储权限，无法使用该功能");
                }

                @Override
                public void onGranted() {

                    compressAndUploadAvatar();
                }
            });
        } else {
            compressAndUploadAvatar();
        }

    }

    /**
     * Compresses the cropped image to at most 500 by 500, writes it as a sibling copy, and uploads
     * that copy as multipart part "image" under the cropped file's name. On a returned image URL
     * it saves every current field through the presenter. The loading dialog opens on subscribe
     * and is closed in onComplete. bindToLifecycle ties the request to this fragment's lifecycle.
     */
    private void compressAndUploadAvatar() {

        if (StringUtil.isEmpty(avatarPath)) {
            ToastUtil.showShortStr("获取图片失败");
            return;
        }
        try {
            Bitmap bitmap = BitmapUtil.compressPhoto(photoFile.getAbsolutePath(), 500, 500);
            // Builds the copy's name from the text before and after the first dot, so "avatar.jpg"
            // becomes "avatarcopy.jpg". A name without a dot throws
            // ArrayIndexOutOfBoundsException, which the catch below reports, and nothing is
            // uploaded.
            String copyName = photoFile.getName().split("\\.")[0]+"copy."+ photoFile.getName().split("\\.")[1];
            File file = new File(photoFile.getParentFile().getAbsolutePath(),copyName);
            PhotoUtil.saveBitmapFile(bitmap, file);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("image", photoFile.getName(), requestBody);
            ApiFactory.create(ResumeService.class).requestUploadHealthImage(part)
                    .compose(new DefaultTransformer<Response<BaseResponse<PhotoBean>>, BaseResponse<PhotoBean>>(context) {
                        @Override
                        public boolean isErrorResponse(@Nullable Integer errorCode, @Nullable String errorMsg, @Nullable Boolean success) {
                            // A response whose success flag is null or false counts as an error,
                            // whatever its error code.
                            if (success == null || !success) {
                                return true;
                            }
                            return false;
                        }
                    })
                    .compose(bindToLifecycle())
                    .doOnSubscribe(disposable -> {
                        showLoadingDialog();
                    })
                    .map(BaseResponse::getData)
                    .subscribe(new ToastObserver<PhotoBean>(context) {
                        @Override
                        public void onComplete() {
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onNext(PhotoBean photoBean) {
                            if (photoBean!=null && !TextUtils.isEmpty(photoBean.getImageMax())){
                                avatarUrl=photoBean.getImageMax();
                                // The avatar change is saved right away with the name, gender,
                                // profession and birthday currently in the form. The fragment is
                                // named explicitly to reach its own name field from inside the
                                // observer.
                                presenter.updateBaseInfo(avatarUrl,UserResumeFragment.this.name,extraInfo,gender,professionType,birthday);
                            } else {
                                ToastUtil.showShortStr(getString(R.string.connect_server_fail_retry));
                            }

                            // remove the compressed copy once the upload has answered
                            Observable.create(new ObservableOnSubscribe<String>() {
                                @Override
                                public void subscribe(ObservableEmitter<String> e) throws Exception {
                                    if (file != null) {
                                        file.delete();
                                    }
                                }
                            })
                                    .compose(bindToLifecycle())
                                    .subscribe();
                        }
                    });

        } catch (Exception ex) {
            // Any failure while compressing, naming, saving or building the request ends here with
            // the same toast as a missing path.
            ex.printStackTrace();
            ToastUtil.showShortStr("获取图片失败");
        }



    }



    @Override
    public void onClick(View v) {
        // Reports the click to the tracker before routing by view id.
        ViewClickTracker.onClick(v);
        int vId = v.getId();
        // Tapping the avatar row or the avatar image both open the photo action sheet, and count
        // as event 2.
        if (vId == R.id.ll_resume_head_item||vId==R.id.avatar) {
            EventStatistics.statisticEventActionC(trackPosition, 2L);
            changeHead(v);
        } else if (vId == R.id.btn_save) {
            // The name format is checked first for every app type. A failure records an
            // ineffective click and shows a toast.
            if (!isValidName(name)) {
                EventStatistics.statisticEventActionC(trackPosition, 3L, "isEffectiveClick : false");
                ToastUtil.showShortStr("姓名格式限汉字和英文字符，请重新填写");
                return;
            }
            // App type "4" needs only the name and birthday flags. Other types must first pass the
            // gender and then the profession check, each showing its own toast when unmet.
            if (AppSettings.appType.equals("4")) {
                if (nameValid && birthdayValid) {
                    EventStatistics.statisticEventActionC(trackPosition, 3L, "isEffectiveClick : true");
                    presenter.updateBaseInfo(avatarUrl, name, extraInfo, gender, professionType, birthday);
                }
            } else if (checkGenderSelected() && checkProfessionSelected()) {
                // Even after the selections pass, nothing is saved or tracked unless the name and
                // birthday flags are both set.
                if (nameValid && birthdayValid) {
                    EventStatistics.statisticEventActionC(trackPosition, 3L, "isEffectiveClick : true");
                    presenter.updateBaseInfo(avatarUrl, name, extraInfo, gender, professionType, birthday);
                }
            } else {
                EventStatistics.statisticEventActionC(trackPosition, 3L, "isEffectiveClick : false");
            }
        } else if (vId == R.id.ll_sex) {
            genderDialog.show();
        } else if (vId == R.id.ll_profession) {
            professionDialog.show();
        } else if (vId == R.id.ll_birthday) {

            // a birthday that is already set may only be changed after confirming
            if (userEntity == null || !TextUtils.isEmpty(userEntity.getBirthday())) {

                ResumeAgeEditDialog resumeAgeDialog = new ResumeAgeEditDialog(context);
                resumeAgeDialog.setTitle("提示");
                resumeAgeDialog.setTvDayContent(birthdayTip);
                resumeAgeDialog.setLeftBtnText("取消");
                resumeAgeDialog.setRightBtnText("我要修改");
                // The left button has no listener. The right button closes the dialog and opens
                // the date picker on the tapped view.
                resumeAgeDialog.setClickListener(null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ViewClickTracker.onClick(this, dialog, which);
                        dialog.dismiss();
                        showBirthdayPicker(v);
                    }
                });
                // Back and outside taps cannot close the dialog, so the user must choose one of
                // the two buttons.
                resumeAgeDialog.setCancelable(false);
                resumeAgeDialog.show();
                return;

            }
            showBirthdayPicker(v);


        }
    }

    private void showBirthdayPicker(View v) {
        // Hides the keyboard first so it does not cover the popup anchored to the bottom.
        KeyboardUtil.hideSoftInput(getActivity());

        // The popup is built once, starting at the label's text at that time. Later opens reuse it
        // and keep the last chosen date.
        if (dayPopup == null) {
            initDayPop(tvBirthday.getText().toString());
        }
        dayPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    private boolean checkGenderSelected(){
        if (TextUtils.isEmpty(gender)) {
            ToastUtil.showShortStr("请选择您的性别");
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is the host activity. It is used for dialogs, permission checks and the casts to
        // UserResumeActivity.
        context = getActivity();

        // Constructed with this view here in onCreate, before initView and onClick use the
        // presenter field.
        new UserInfoPresenter(this);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired only once per fragment instance, with the layout chosen
        // by the app type. Later calls return the cached view.
        if (rootView == null) {
            if (AppSettings.appType.equals("4")) {
                rootView = inflater.inflate(R.layout.me_userinfo_fragment4, container, false);
            } else {
                rootView = inflater.inflate(R.layout.me_userinfo_fragment, container, false);
            }
            initView(rootView);
        }
        // Detaches the cached view from its old container. Returning a view that still has a
        // parent makes the framework throw IllegalStateException when it adds it.
        if (rootView.getParent() != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void pickPhoto() {
        // The gallery result later replaces this value with the crop target.
        photoFile = PhotoUtil.takePhotoByLocal(UserResumeFragment.this, REQUEST_PICK_PHOTO);
    }

    /**
     * Runtime camera permission is checked only from Android M. When it is missing, is48Time
     * chooses between an explanation dialog that then requests the permission through the host
     * activity, and a deny dialog.
     */
    public void checkCameraPermission(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (PermissionHintUtil.is48Time(context, "CAMERA_UPBA")) {
                    PermissionHintUtil.showPermissionDialog("CAMERA_UPBA", view.getContext(), "选择、拍摄照片和视频，\n需要先开启摄像头/相册/存储权限",
                            null, (dialog, which) -> ((UserResumeActivity) context).requestRunPermission(new String[]{Manifest.permission.CAMERA}, new CameraPermissionCallback(UserResumeFragment.this)));
                } else {
                    showCameraDenyDialog();
                }
            } else {
                takePhoto();
            }
        } else {
            takePhoto();
        }
    }

    private void takePhoto() {
        photoFile = PhotoUtil.takePhoto(UserResumeFragment.this, REQUEST_TAKE_PHOTO);
    }

    private void showCameraDenyDialog() {
        final PermissionDenyDialog cameraDenyDialog = new PermissionDenyDialog();
        // The deny dialog continues only when the camera permission is granted at the moment of
        // the tap. Otherwise it stays open.
        cameraDenyDialog.setPermissionDialogListener(() -> {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                cameraDenyDialog.dismiss();
                takePhoto();
            }
        });
        cameraDenyDialog.setSubTitle(getString(R.string.camera_denied_title));
        if (getActivity() != null) {
            cameraDenyDialog.show(getActivity().getSupportFragmentManager(), "PermissionDenyDialog");
        }
    }

    /**
     * Same flow as the camera check, but for write-storage before opening the gallery. A denial in
     * the request callback does nothing.
     */
    private void checkHeadPermission(View view){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                if (PermissionHintUtil.is48Time(context, "STORAGE_UPBA")) {
                    PermissionHintUtil.showPermissionDialog("STORAGE_UPBA", view.getContext(), "选择、拍摄照片和视频，\n需要先开启摄像头/相册/存储权限", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ViewClickTracker.onClick(this, dialog, which);
                            ((UserResumeActivity) context).requestRunPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {

                                @Override
                                public void onGranted() {
                                    pickPhoto();
                                }

                                @Override
                                public void onDenied(List<String> permission) {

                                }
                            });
                        }
                    });
                } else {
                    showStorageDenyDialog();
                }

            } else {
                pickPhoto();
            }
        } else {

            pickPhoto();
        }


    }

    private void showStorageDenyDialog() {
        final PermissionDenyDialog storageDenyDialog = new PermissionDenyDialog();
        // Continues to the gallery only when storage permission is granted at the moment of the
        // tap.
        storageDenyDialog.setPermissionDialogListener(() -> {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                storageDenyDialog.dismiss();
                pickPhoto();
            }
        });
        storageDenyDialog.setSubTitle(getString(R.string.storage_denied_title));
        if (getActivity() != null) {
            storageDenyDialog.show(getActivity().getSupportFragmentManager(), "PermissionDenyDialog");
        }
    }

    public void changeHead(View view) {
        // The two items map in order to the camera and gallery handlers, and each receives the
        // tapped view.
        ActionSheetBuilder.with(context)
                .withItemTexts(
                        getString(R.string.me_feedback_take_photo),
                        getString(R.string.me_feedback_choose_photo)
                )
                .withItemClicks(this::checkCameraPermission, this::checkHeadPermission)
                .show();
    }

    private void initView(View rootView) {
        // Created before anything that can post messages 101 or 102.
        handler = new Handler(this);
        ivAvatar = rootView.findViewById(R.id.avatar);
        etName = rootView.findViewById(R.id.ed_name);
        tvSex = rootView.findViewById(R.id.sex_content);
        tvBirthday = rootView.findViewById(R.id.tv_birthday);
        tvProfession = rootView.findViewById(R.id.profession_content);
        tvPhone = rootView.findViewById(R.id.tv_phone);
        tvHeadTips = rootView.findViewById(R.id.resume_head_tips);
        llHeadItem = rootView.findViewById(R.id.ll_resume_head_item);
        llSex = rootView.findViewById(R.id.ll_sex);
        llProfession = rootView.findViewById(R.id.ll_profession);
        llBirthday = rootView.findViewById(R.id.ll_birthday);
        llSex.setOnClickListener(this);
        llProfession.setOnClickListener(this);
        llBirthday.setOnClickListener(this);
        ivAvatar.setImageResource(R.drawable.resume_default_head);
        btnSave = rootView.findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);
        llHeadItem.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);

        // Only the "4" layout has a logout entry. Its confirm dialog is built on the first tap and
        // reused afterwards.
        if (AppSettings.appType.equals("4")) {
            tvLogout = rootView.findViewById(R.id.logout_tv);
            tvLogout.setOnClickListener(v -> {
                if (logoutDialog == null) {
                    logoutDialog = new QTSimpleDialog(getViewActivity());
                    logoutDialog.setMsg("确定要退出登录");
                    logoutDialog.setTitle("提示");
                    logoutDialog.setClickListener(null, (dialog, which) -> {
                        logoutDialog.cancel();
                        presenter.logout();
                    });
                }
                logoutDialog.show();
            });
        }

        // Runs when the date popup confirms: it updates the label, the stored birthday and the
        // birthday flag, then refreshes Save.
        setOnSetBirthdayListener(birthday -> {
            tvBirthday.setText(birthday);
            this.birthday = birthday;
            birthdayValid = true;
            refreshSaveButton();
        });

        // Maps the chosen display string back to "MALE" or "FEMALE". A string matching neither
        // still sets genderValid but leaves gender unchanged.
        genderDialog = new CommonBottomDialog(context);
        genderDialog.setDataSet(new String[]{getString(R.string.me_resume_gender_male), getString(R.string.me_resume_gender_female)});
        genderDialog.setBottomListener(new CommonBottomDialog.BottomListener() {
            @Override
            public void onComplete(String str) {
                tvSex.setText(str);

                genderValid = true;
                if (getString(R.string.me_resume_gender_male).equals(str)) {
                    gender = "MALE";
                } else if (getString(R.string.me_resume_gender_female).equals(str)) {

                    gender = "FEMALE";
                }
                refreshSaveButton();
            }
        });

        professionDialog = new CommonBottomDialog(context);
        // Three entries map to codes 1, 2 and 5 in the listener below.
        professionDialog.setDataSet(new String[]{getString(R.string.me_resume_profession_student), getString(R.string.me_resume_profession_worker), "自由职业"});
        professionDialog.setBottomListener(new CommonBottomDialog.BottomListener() {
            @Override
            public void onComplete(String str) {
                tvProfession.setText(str);

                professionValid = true;
                if (getString(R.string.me_resume_profession_student).equals(str)) {
                    professionType = 1;
                } else if (getString(R.string.me_resume_profession_worker).equals(str)) {
                    professionType = 2;
                } else if ("自由职业".equals(str)) {
                    professionType = 5;
                }
                refreshSaveButton();
            }
        });


        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                name = s.toString();
                // Only requires non-empty text. The character rules are applied separately by the
                // popup warning and on Save.
                nameValid = !TextUtils.isEmpty(name);

                // the "4" layout has no gender, profession or birthday input to wait for
                if (AppSettings.appType.equals("4")) {
                    birthdayValid = true;
                    professionValid = true;
                    genderValid = true;
                }

                refreshSaveButton();
                checkNameAndWarn();
            }
        });

        // Called last, so that the views, flags and name watcher all exist before showUserInfo
        // fills them.
        presenter.task();
    }

    /**
     * Replaces any earlier listener. Only one is held at a time.
     */
    public void setOnSetBirthdayListener(BirthdaySetListener birthdayListener) {
        this.birthdayListener = birthdayListener;
    }

    /**
     * Receives the date string chosen in the birthday popup.
     */
    public interface BirthdaySetListener {
        void setBirthDay(String birth);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the page view (event 1) each time the fragment resumes.
        EventStatistics.statisticEventActionP(trackPosition, 1L);
    }


}
