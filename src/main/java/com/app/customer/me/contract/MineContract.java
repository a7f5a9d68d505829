/*
 * Pairs the "Me" tab's presenter with its view: the presenter's refresh and getModuleRes start
 * loads, and their answers arrive through the view's show methods.
 */
package com.app.customer.me.contract;

import android.net.Uri;

import com.obdatix.common.entity.UserApplyStatisticBean;
import com.obdatix.common.entity.UserEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.me.entity.ApplyInfoEntity;
import com.obdatix.customer.me.entity.QtbMoneyInfoEntity;

import java.util.List;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

/**
 * The "Me" tab: the user (or an invitation to log in), the user's applications and the page's
 * entries.
 */
public class MineContract {

    /**
     * Extends app.mvp's BasePresenter, so task() is part of this presenter too.
     */
    public interface Presenter extends BasePresenter {
        /**
         * The user's applications.
         */
        void refresh();

        /**
         * The entries of the page.
         */
        void getModuleRes();
    }

    /**
     * BaseView is typed with Presenter, so setPresenter receives this contract's presenter.
     */
    public interface MineView extends BaseView<Presenter> {
        void showApplyInfo(ApplyInfoEntity applyInfo);

        void showAvatar(Uri uri);

        void showUserInfo(UserEntity user);

        /**
         * Takes three texts in place of a user, for the logged-out case.
         */
        void showUnLogin(String unLoginTitle, String unLoginPhone, String unLoginText);

        void showSignHistory(UserApplyStatisticBean signHistory);

        void showQtbMoneyInfo(QtbMoneyInfoEntity moneyInfo);

        void showDfkResource(List<JumpEntity> dfkResources);

        void showBanner(List<JumpEntity> banners);

        void showIconResource(List<JumpEntity> resources);

        /**
         * A boxed Boolean, so the view may receive null as well as true or false.
         */
        void showDogGame(Boolean isOpen);

        void showCommander(UserEntity.IntTask task);

        void showOtherInfo(UserEntity user);
    }
}
