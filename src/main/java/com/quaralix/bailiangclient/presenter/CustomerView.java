/*
 * Callback the complaint presenter uses to report an accepted complaint.
 */
package com.quaralix.bailiangclient.presenter;

/**客服中心接口
 *
 */
public interface CustomerView{
	void onComplainSuccess();
}
