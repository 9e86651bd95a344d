/*
 * Models a page of followed or following users: data holds a list of ConcernsBean and a more
 * value, each entry a read-only profile with an is_mutually value. ConcernBean answers a follow
 * request with that same value alone.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * A page of the people one follows or who follow one.
 */
public class FollowerBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Returned as is, possibly null when unfilled; no copy is made.
         */
        private List<ConcernsBean> concerns;
        private int more;

        public List<ConcernsBean> getConcerns() {
            return concerns;
        }

        public int getMore() {
            return more;
        }

        public static class ConcernsBean {
            private int user_id;
            private String avatar;
            private String nickname;
            private int gender;
            private String credit;
            private String decade;
            /**
             * An int, not a boolean, so callers compare it to a code; with no setter it stays 0
             * unless filled from outside.
             */
            private int is_mutually;

            public int getUser_id() {
                return user_id;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public int getGender() {
                return gender;
            }

            public String getCredit() {
                return credit;
            }

            public String getDecade() {
                return decade;
            }

            public int getIs_mutually() {
                return is_mutually;
            }
        }
    }
}
