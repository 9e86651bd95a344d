package vellanix.ezcx.net.apublic.model.entity;

/**
 * Every server reply: its status (200 is success) and, when the server encrypts, the whole reply
 * wrapped in privDecrypts. Each reply type adds its own data.
 */
public class BaseBean {
    public int status;
    public String privDecrypts;

    public int getStatus() {
        return status;
    }
}
