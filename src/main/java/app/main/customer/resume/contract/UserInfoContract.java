package app.main.customer.resume.contract;

import android.net.Uri;

import com.obdatix.common.entity.UserEntity;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

/**
 * The user's profile: shown, its base fields saved, and logout.
 */
public class UserInfoContract {

    public interface IPresenter extends BasePresenter {
        void logout();

        void refresh();

        void requestUserInfo();

        /**
         * Empty texts and a profession of 0 are left as they are.
         */
        void updateBaseInfo(String headImg, String name, String mobile, String sex, int profession, String birthday);
    }

    public interface IView extends BaseView<IPresenter> {
        void showUnLogin();

        void showUserInfo(UserEntity userEntity);

        /**
         * The server refused to change the sex, for the reason given.
         */
        void showSexFail(String content);

        void showAvatar(Uri uri);
    }
}
