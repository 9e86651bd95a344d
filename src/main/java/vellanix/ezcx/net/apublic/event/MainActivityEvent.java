package vellanix.ezcx.net.apublic.event;

/**
 * Posted on EventBus to the car sharing home: show or hide its "continue" button, hide the car
 * cards, or fetch the cars again when it comes back.
 */
public class MainActivityEvent {
    public enum EventType {
        HIDDEN_CONTINUE_BTN, SHOW_CONTINUE_BTN, HIDDEN_CAR_INFO, REFRESH_CAR_DATA
    }

    private final EventType type;

    public MainActivityEvent(EventType type) {
        this.type = type;
    }

    public EventType getType() {
        return type;
    }
}
