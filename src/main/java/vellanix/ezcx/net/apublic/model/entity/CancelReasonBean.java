package vellanix.ezcx.net.apublic.model.entity;

/**
 * One reason in a cancel-order list and whether it is the chosen one.
 */
public class CancelReasonBean {
    public String reason;
    public boolean isSelect;

    public CancelReasonBean(String reason, boolean isSelect) {
        this.reason = reason;
        this.isSelect = isSelect;
    }
}
