package com.quaralix.bailiangclient.presenter;

import com.quaralix.bailiangclient.service.WebSocketService;

import vellanix.ezcx.net.apublic.base.BasePresenter;

/**
 * socket全局
 */

public class SokectObtainOrderPresenter extends BasePresenter<WebSocketService> {
}
