/*
 * Data for one SendInfoAdapter row: drawable resource id, selected flag and shown text.
 */
package vellanix.ezcx.net.intercitybus.bean;

public class SendInfoBean {

    public int drawable;
    public boolean isSelect;
    public String content;

    public SendInfoBean (int drawable, boolean isSelect, String content) {
        this.drawable = drawable;
        this.isSelect = isSelect;
        this.content = content;
    }
}
