/*
 * Model of the bank card list reply, filled from its JSON. The data object holds the cards, and
 * each card has an id, a name, a card number and a card type, the last two as text.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * Reply of bankcard/bankcardlists: the user's bank cards.
 */
public class BankBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BankcardsBean> bankcards;

        public List<BankcardsBean> getBankcards() {
            return bankcards;
        }

        /**
         * The fields have only getters and are filled from the reply's JSON, so each field name
         * must match its key.
         */
        public static class BankcardsBean {
            private int id;
            private String name;
            private String bank_card;
            private String bank_card_type;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getBank_card() {
                return bank_card;
            }

            public String getBank_card_type() {
                return bank_card_type;
            }
        }
    }
}
