package vellanix.ezcx.net.apublic.model.entity;

public class InvoiceListBean extends BaseBean {
}
