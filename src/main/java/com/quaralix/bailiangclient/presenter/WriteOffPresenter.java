/*
 * Binds a presenter to WriteOffActivity through BasePresenter, offering writeOffAccount, which
 * takes no arguments.
 */
package com.quaralix.bailiangclient.presenter;

import com.quaralix.bailiangclient.ui.activity.WriteOffActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;

public class WriteOffPresenter extends BasePresenter<WriteOffActivity> {
    public void writeOffAccount() {

    }

}
