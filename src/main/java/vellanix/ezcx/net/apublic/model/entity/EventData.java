package vellanix.ezcx.net.apublic.model.entity;

/**
 * A text message that arrived over the WebSocket, posted on EventBus.
 */
public class EventData {
    public String data;

    public EventData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
