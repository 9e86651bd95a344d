package vellanix.ezcx.net.apublic.model.entity;

public class BankBean extends BaseBean {
}
