package vellanix.ezcx.net.apublic.presenter.view;

public interface PayView {
    /**
     * Whether the payment went through.
     */
    void getRusult(boolean isSuccess);
}
