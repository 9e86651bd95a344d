/*
 * Wraps a banner reply: data carries a list of BannerBean, each with an image, a link and an
 * is_redirect flag, plus one slogan String; every type here is read only.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * The banner of a carpool tab and its slogan.
 */
public class SlideshowBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BannerBean> banner;
        private String index_slogan;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public String getIndex_slogan() {
            return index_slogan;
        }

        public static class BannerBean {
            private String img;
            private String url;
            /**
             * is_redirect is an int rather than a boolean, and this class fixes no meaning for its
             * values.
             */
            private int is_redirect;

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }

            public int getIs_redirect() {
                return is_redirect;
            }
        }
    }
}
