/*
 * The emergency contacts sit in a data object. id, name and phone have only getters after parsing,
 * while checked is a public field that screens can change locally.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * Reply of user/emergencycontactlists: the user's emergency contacts.
 */
public class EmergencyContactListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<EmergencyContactBean> emergency_contact;

        public List<EmergencyContactBean> getEmergency_contact() {
            return emergency_contact;
        }

        public static class EmergencyContactBean {
            private int id;
            private String contact_name;
            /**
             * The phone number is kept as text, which keeps leading zeros and symbols.
             */
            private String contact_phone;
            /** 1 while the contact is the one told in an emergency. */
            public int checked;

            public int getId() {
                return id;
            }

            public String getContact_name() {
                return contact_name;
            }

            public String getContact_phone() {
                return contact_phone;
            }
        }
    }
}
