package vellanix.ezcx.net.intercitybus.ui.activity

/**
 * The ID-card photo screen: the camera screen that crops to the card's outline and answers
 * CameraActivity1.CameraActivityResultCode with the photo's path under "url".
 */
typealias CameraActivity = CameraActivity1
