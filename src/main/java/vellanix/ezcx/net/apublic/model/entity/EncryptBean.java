/*
 * Holds the data section of a response as public fields: flat values plus two nested groups of
 * voice strings. The code only declares their shape and reads nothing itself.
 */
package vellanix.ezcx.net.apublic.model.entity;

public class EncryptBean extends BaseBean {

  public DataBean data;

  public static class DataBean {
    /**
     * Declared as Object, so no shape for this value is fixed here and readers must cast it.
     */
    public Object automatic_account;
    public String customer_service_site;
    public String encrypt_state;
    public String set_tim;
    public String phone;
    /**
     * The only int among the scalar values here; the others are all Strings.
     */
    public int system_time;
    public String dialing_hidden;
    public DriverVoiceBean driver_voice;
    public PeopleVoiceBean people_voice;
    public String liquidate_damages_amount;//违约金金额
    public String liquidated_damages_time;
    public String face_recognition;

    public static class DriverVoiceBean {
      public String driver_collect;
      public String driver_destination;
      public String driver_get_on;
      public String driver_out;
      public String driver_remind;
    }

    public static class PeopleVoiceBean {
      public String arrive;
      public String confirm;
      public String receive;
      public String remind_passenger_pay;
      public String sfc_appointment;
      public String sfc_destination;
      public String sfc_pay;
      public String sfc_ride;
      public String sfc_start;
      public String sfc_trip;
      public String sfc_wait;
      public String passenger_money_arrive;
    }
  }
}
