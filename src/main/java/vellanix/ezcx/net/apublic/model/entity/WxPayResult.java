package vellanix.ezcx.net.apublic.model.entity;

/**
 * Posted on EventBus with the WeChat payment result: errCode 0 paid, -1 failed, -2 cancelled by
 * the user.
 */
public class WxPayResult {
    public int errCode;

    public WxPayResult(int errCode) {
        this.errCode = errCode;
    }
}
