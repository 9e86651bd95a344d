/*
 * Maps a reply status code to the Chinese message shown to the user. Each known code has a fixed
 * text, and any other code falls back to a generic request-failed text that carries the number
 * itself.
 */
package vellanix.ezcx.net.apublic.common.constant;

/**
 * The message shown to the user for a reply status other than 200.
 */
public class StatusCons {
    private StatusCons() {
    }

    /**
     * Cases match by value, so the order does not matter and 16 can sit after 30. Example:
     * getString(7) has no case of its own and returns the fallback text ending in (7).
     */
    public static String getString(int status) {
        switch (status) {
            case -1:
                return "网络错误";
            case 1:
                return "该订单不存在";
            case 2:
                return "参数错误";
            case 3:
                return "密码错误";
            case 4:
                return "验证码错误";
            case 5:
                return "该手机号已注册";
            case 10:
                return "没有权限";
            case 11:
                return "用户不存在";
            case 20:
                return "该行程不存在";
            case 24:
                return "订单状态不符合";
            case 26:
                return "提现金额超过可提现余额";
            case 27:
                return "兑换码错误或已使用";
            case 30:
                return "余额不足";
            case 16:
                return "账号已在其他设备登录，请重新登录";
            default:
                return "请求失败（" + status + "）";
        }
    }
}
