/*
 * Callback that delivers an order's MyOrderBean to a view.
 */
package com.quaralix.bailiangclient.presenter;

import vellanix.ezcx.net.apublic.model.entity.MyOrderBean;

public interface OrderView {

    void getOrderInfo(MyOrderBean order);

}
