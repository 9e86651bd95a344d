package vellanix.ezcx.net.apublic.model.entity;

public class TransactionRecordBean extends BaseBean {
}
