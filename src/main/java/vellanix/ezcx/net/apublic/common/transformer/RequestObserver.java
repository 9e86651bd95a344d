package vellanix.ezcx.net.apublic.common.transformer;

/**
 * 自定义观察者接口，封装了统一的处理操作
 */

public interface RequestObserver<T> {

    /**
     * 返回操作结果
     *
     * @param t 返回结果
     */
    void onNext(T t);

    /**
     * 错误回调
     *
     * @param e 异常
     */
    void onError(Throwable e);

    /**
     * 请求结束
     */
    void onCompleted();
}
