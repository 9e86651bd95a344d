/*
 * Carries the face_recognition setting as text; null when the reply omits it.
 */
package vellanix.ezcx.net.apublic.model.entity;

public class FaceConfigBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String face_recognition;
    }
}
