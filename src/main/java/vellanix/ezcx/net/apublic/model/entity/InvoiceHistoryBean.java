package vellanix.ezcx.net.apublic.model.entity;

public class InvoiceHistoryBean extends BaseBean {
}
