/*
 * Single shared model that sends the friend-shake publish request. getServiceClass names
 * ShakeService for BaseModel. publishOrder turns the option map into a request body with
 * RequestJsonUtil and passes it to getService().publishOrder, returning the observable
 * unsubscribed.
 */
package cn.galtenex.seldenor.shake.model;

import cn.galtenex.seldenor.shake.model.entity.PublishShakeBean;

import java.util.Map;

import vellanix.ezcx.net.apublic.base.BaseModel;
import vellanix.ezcx.net.apublic.utils.RequestJsonUtil;

import rx.Observable;

public class ShakeModel extends BaseModel<ShakeService,ShakeModel>{

    @Override
    protected Class<ShakeService> getServiceClass() {
        return ShakeService.class;
    }

    /**
     * The field is volatile so the double-checked locking in getInstance never hands out a partly
     * built instance.
     */
    private volatile static ShakeModel appModel;
    private ShakeModel() {
    }

    public static ShakeModel getInstance() {
        if (appModel == null) {
            synchronized (ShakeModel.class) {
                if (appModel == null) {
                    appModel = new ShakeModel();
                }
            }
        }
        return appModel;
    }

    public Observable<PublishShakeBean> publishOrder(Map<String, Object> options){
        return getService().publishOrder(RequestJsonUtil.getRequestBody(options));
    }
}
