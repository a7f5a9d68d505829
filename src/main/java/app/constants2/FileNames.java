/*
 * Holds file and folder names for image files, plus one full directory path. businessDirectory is
 * resolved once, at class initialization, from the external storage root, so it is not a
 * compile-time constant. For example, a root of /storage/emulated/0 gives
 * /storage/emulated/0/qts/business.
 */
package app.constants2;

import android.os.Environment;

//项目中SD卡 文件名
public class FileNames {

    // 项目文件夹 内文件名
    public static final String imgFileDir = "ImgFile";
    public static final String downloadImgDir = "DownLoadImgFile";

    //项目中全局使用的临时图片名
    public static final String tempImgDir = "TempImgFile";
    public static final String uploadTempImgName = "uploadTempImg.png";
    public static final String afterCropTempImgName = "afterCropTempImg.png";
    public static final String jobLogoCropName = "jobLogoCrop.png";
    public static final String userAvatarCropName = "user_avatar_crop.png";
    public static final String businessLicenseCropName = "business_license_crop.png";
    public static final String identityCardCropName = "identity_card_crop.png";

    // 业务文件存储目录
    public static final String businessDirectory = Environment.getExternalStorageDirectory().getPath() + "/qts/business";

}
