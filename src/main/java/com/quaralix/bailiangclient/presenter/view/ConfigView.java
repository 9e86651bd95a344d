/*
 * Callback through which a presenter reports that configuration loaded successfully.
 */
package com.quaralix.bailiangclient.presenter.view;

public interface ConfigView {
    void getConfigSuccess();
}
