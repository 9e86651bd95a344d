/*
 * Callback that delivers a chosen city code, city name and page value.
 */
package com.quaralix.bailiangclient.presenter.view;

public interface SelectCityView {
    void getAddress(String citycode,String city,String page);
}
