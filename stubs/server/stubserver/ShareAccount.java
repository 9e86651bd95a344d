// Stand-in for the app's backend server (for tests and local runs).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's car sharing account: the identity certification (certify 0 none, 3 under review, 1
 * passed, 2 refused), the deposit (paid, and its refund: -1 none asked, 0 under way), the Zhima
 * credit waiver, the open order and the messages (the money movements are WalletApi's records).
 */
public class ShareAccount {
    public int certify;
    public String realName = "";
    public String identityCard = "";
    public String drivingNumber = "";
    public boolean depositPaid;
    public int refundState = -1;
    /** The Zhima credit score the credit service reports for the user (0: none). */
    public int zmScore;
    public boolean zmWaived;
    /** The open order (0 none) and its state: 0 booked, 1 in use, 2 returned and not paid, -1 none. */
    public int orderId;
    public int orderState = -1;
    public int freeAppointments = 3;
    public final List<Message> messages = new ArrayList<>();
    private int nextMessageId = 1;

    public static class Message {
        public int id;
        public int type;
        public String content;
        public String url = "";
        public String imgurl = "";
        public long createdAt;
        public boolean read;
    }

    public Message addMessage(int type, String content) {
        Message m = new Message();
        m.id = nextMessageId++;
        m.type = type;
        m.content = content;
        m.createdAt = ExpressBook.now();
        messages.add(0, m);
        return m;
    }

    /** The car sharing fields of the user object that the profile and sign-in answers carry. */
    void addUserFields(JsonObject user) {
        user.addProperty("shared_certify", certify);
        user.addProperty("shared_certify_pay_state", depositPaid ? 1 : 0);
        user.addProperty("shared_certify_zm_state", zmWaived ? 1 : 0);
        user.addProperty("shared_order_state", orderState);
        user.addProperty("shared_order_type", 2);
        user.addProperty("shared_order_id", orderId);
        user.addProperty("shared_is_recharge_appointment", 1);
        user.addProperty("shared_free_appointment_count", freeAppointments);
        user.addProperty("shared_real_name", realName);
        user.addProperty("shared_identity_card", identityCard);
    }
}
