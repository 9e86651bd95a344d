/*
 * Retrofit interface with one POST call that sends a request body to the friend-shake publish path
 * and emits the reply as a PublishShakeBean.
 */
package cn.galtenex.seldenor.shake.model;

import cn.galtenex.seldenor.shake.model.entity.PublishShakeBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ShakeService {
    @POST("friendshake/publishFriendshake")
    Observable<PublishShakeBean> publishOrder(@Body RequestBody body);
}
