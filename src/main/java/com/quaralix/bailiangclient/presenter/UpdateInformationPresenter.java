/*
 * Presenter attached to the personal-center activity, with an update method that takes a phone, an
 * avatar and a start location.
 */
package com.quaralix.bailiangclient.presenter;

import com.quaralix.bailiangclient.ui.activity.PersonalCenterAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;

/**
 * 个人中心
 */

public class UpdateInformationPresenter extends BasePresenter<PersonalCenterAty> {

    public void UpdateInformation(final String phone, final String avatar, double start_lon, double start_lat) {
    }


}
