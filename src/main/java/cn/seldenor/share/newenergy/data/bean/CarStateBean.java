package cn.seldenor.share.newenergy.data.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * The rented car's state (shared/getCarState): flameout_state 1 when the engine is off,
 * door_state 1 when the doors are locked.
 */
public class CarStateBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int flameout_state;
        private int door_state;

        public int getFlameout_state() {
            return flameout_state;
        }

        public int getDoor_state() {
            return door_state;
        }
    }
}
