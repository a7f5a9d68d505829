/*
 * Shows the completeness of the resume, builds the photo album as a row of image-and-delete items,
 * and saves four text fields, while ResumePhotoPresenter does the loading and the photo work and
 * calls back into the view methods here. initView binds the views and then asks for the
 * percentage. The first answer that carries an album fills the row and hands its URLs to the
 * presenter through initMap. Photos come back through onActivityResult into the presenter's
 * callbacks. addImageFile, removeView and the saved base fields each ask for the percentage again,
 * so the completeness text keeps up.
 */
package com.obdatix.customer.me.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.PhotoBean;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.entity.UserBean;
import com.obdatix.customer.me.service.response.SimpleInfoResp;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.lib.image.ImageLoaderHelper;
import app.main.customer.resume.contract.ResumePhotoContract;
import app.resume.presenter.ResumePhotoPresenter;

/**
 * The resume page: its completeness, its photo album (take or pick a photo, delete one) and its
 * other base fields.
 */
@Route(path = "/me/resume_step_one", name = "完善简历")
public class ResumePhotoActivity extends AbsBackActivity<ResumePhotoContract.IPresenter>
        implements ResumePhotoContract.IView, View.OnClickListener {

    /**
     * Public, so that code which starts the gallery picker or the camera can use the same codes
     * that onActivityResult filters on.
     */
    public static final int REQUEST_PICK_PHOTO = 100;
    public static final int REQUEST_TAKE_PHOTO = 101;
    /**
     * Private, because only this activity asks for the camera permission under it.
     */
    private static final int REQUEST_CAMERA = 102;

    public TextView percentageView;
    public LinearLayout albumView;
    public EditText emailEdit;
    public EditText introductionEdit;
    public EditText wechatEdit;
    public EditText qqEdit;
    /**
     * Set once the album has been filled, so later percentage answers do not add the same photos a
     * second time.
     */
    private boolean albumShown;

    @Override
    public int getLayoutId() {
        return R.layout.me_resume_photo_activity;
    }

    @Override
    public void initView() {
        setTitle(R.string.me_resume_title);
        // The presenter field is inherited and is used at the end of this method, so this line
        // must run before that call.
        new ResumePhotoPresenter(this);
        percentageView = findViewById(R.id.tv_percentage);
        albumView = findViewById(R.id.ll_album);
        emailEdit = findViewById(R.id.ed_email);
        introductionEdit = findViewById(R.id.ed_introduction);
        wechatEdit = findViewById(R.id.ed_wechat);
        qqEdit = findViewById(R.id.ed_qq);
        findViewById(R.id.btn_take_photo).setOnClickListener(this);
        findViewById(R.id.btn_pick_photo).setOnClickListener(this);
        findViewById(R.id.btn_save_resume).setOnClickListener(this);
        presenter.getPercentage();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_take_photo) {
            // When the camera permission is already held, the photo is taken at once. Otherwise
            // the system's answer arrives in onRequestPermissionsResult, which takes the photo if
            // the permission was granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                presenter.takePhoto(this);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
        } else if (id == R.id.btn_pick_photo) {
            presenter.takePhotoByLocal(this);
        } else if (id == R.id.btn_save_resume) {
            // Only email, introduction, WeChat and QQ come from this page, in the fifth, sixth,
            // tenth and eleventh slots; every other slot gets null or 0.
            presenter.updateBaseInfo(null, null, null, null, emailEdit.getText().toString(),
                    introductionEdit.getText().toString(), 0, null, 0, wechatEdit.getText().toString(),
                    qqEdit.getText().toString());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, because this code requests only the camera permission. A
        // denial does nothing, and the user can tap again.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            presenter.takePhoto(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left to super, which has already seen them.
        if (requestCode != REQUEST_TAKE_PHOTO && requestCode != REQUEST_PICK_PHOTO) {
            return;
        }
        // the presenter shows its progress when the camera or the picker opens
        if (resultCode != RESULT_OK) {
            hideProgress();
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            presenter.takePhotoCallBack();
        } else {
            presenter.takePhotoByLocalCallBack(data);
        }
    }

    @Override
    public void updateList(PhotoBean photoBean) {
        LinearLayout item = new LinearLayout(this);
        item.setOrientation(LinearLayout.VERTICAL);
        // Converts 80 dp to pixels: at density 2.0 each thumbnail is 160 by 160 px, and at density
        // 1.5 it is 120.
        int size = Math.round(80 * getResources().getDisplayMetrics().density);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        item.addView(image, new LinearLayout.LayoutParams(size, size));
        ImageLoaderHelper.getLoader().displayImage(image, photoBean.getImageMax());
        TextView delete = new TextView(this);
        delete.setText("删除");
        // The item and its bean are passed together, and removeView takes the same pair, so the
        // view it drops is this item.
        delete.setOnClickListener(v -> presenter.deletePhoto(item, photoBean));
        item.addView(delete);
        albumView.addView(item);
    }

    @Override
    public void addImageFile(File imageFile) {
        // The file is not added to the row here; only the completeness is asked for again.
        presenter.getPercentage();
    }

    @Override
    public void removeView(View view, PhotoBean photoBean) {
        albumView.removeView(view);
        presenter.getPercentage();
    }

    /**
     * The first answer also brings the photos already in the album.
     */
    @Override
    public void showPercentage(SimpleInfoResp info) {
        percentageView.setText(getString(R.string.me_resume_percentage, info.getPercentage()));
        if (!albumShown && info.getAlbum() != null) {
            albumShown = true;
            // urls keeps the album's order, and the presenter gets the list only after every photo
            // has its view.
            List<String> urls = new ArrayList<>();
            for (PhotoBean photo : info.getAlbum()) {
                urls.add(photo.getImageMax());
                updateList(photo);
            }
            presenter.initMap(urls);
        }
    }

    @Override
    public void showSexFail(String content) {
        ToastUtil.showShortStr(content);
    }

    @Override
    public void showResumeBaseDataUpdate(UserBean userBean) {
        emailEdit.setText(userBean.getEmail());
        introductionEdit.setText(userBean.getIntroduction());
        wechatEdit.setText(userBean.getWechatContact());
        qqEdit.setText(userBean.getQqContact());
        // The saved fields can change the completeness, so the percentage is asked for again.
        presenter.getPercentage();
    }

    @Override
    public void autoSave(boolean autoSave) {
    }
}
