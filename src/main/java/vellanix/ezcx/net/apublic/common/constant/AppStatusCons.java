package vellanix.ezcx.net.apublic.common.constant;

/**
 * The state the app was started in: normally from its start screen.
 */
public class AppStatusCons {
    public static final int APP_NORMOL_STATE = 1;
    private static int appState;

    private AppStatusCons() {
    }

    public static void setAppState(int state) {
        appState = state;
    }
}
