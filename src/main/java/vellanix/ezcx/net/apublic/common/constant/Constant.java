package vellanix.ezcx.net.apublic.common.constant;

/**
 * Request and result codes shared between screens.
 */
public class Constant {
    /** Request code of the login screen opened from another screen. */
    public static final int TOLOGIN = 0x100;
    /** Result code of a login that succeeded. */
    public static final int TO_MAINACTIVITY = 0x101;
    /** Whether certification photos are read by text recognition (OCR) rather than typed in. */
    public static final boolean OCR_CONTROLLER = true;

    private Constant() {
    }
}
