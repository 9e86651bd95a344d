package cn.seldenor.share.newenergy.bluetooth;

/**
 * What the car's Bluetooth link reports on EventBus. state is the adapter's state
 * (BluetoothAdapter.STATE_ON, 12) or the link's (STATE_CONNECTED, 3; STATE_NONE, 0 when it
 * failed or dropped); event says what happened on a connected link: READY (21) commands can be
 * sent, DATA (22) the box answered with data, NOT_CONNECTED (0) no link could be made.
 */
public class BlueEvent {
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTED = 3;
    public static final int EVENT_NOT_CONNECTED = 0;
    public static final int EVENT_READY = 21;
    public static final int EVENT_DATA = 22;

    private final int state;
    private final int event;
    private final String data;

    public BlueEvent(int state, int event, String data) {
        this.state = state;
        this.event = event;
        this.data = data;
    }

    public int getState() {
        return state;
    }

    public int getEvent() {
        return event;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BlueEvent{state=" + state + ", event=" + event + ", data=" + data + "}";
    }
}
