package vellanix.ezcx.net.apublic.common.constant;

import java.util.ArrayList;
import java.util.List;

/**
 * Connection settings that the server hands out at run time (config/redisConfiguration).
 */
public class NetConfig {
    /** WebSocket server address (ws://host) and port. */
    public static String wokerman_host = "";
    public static int wokerman_port;
    /** Whether the WebSocket has delivered data since it last opened. */
    public static boolean receiveData;
    /** Redis server with the drivers' tracks, its port and the prefix of its keys. */
    public static String redis_host = "";
    public static String redis_port = "6379";
    public static String redis_perfix = "";
    /** Whether instant messaging with the driver is offered. */
    public static boolean isOpenTim;
    /** Voice prompts: the driver accepted, the driver is at the pick-up point, the trip arrived. */
    public static String receive = "";
    public static String confirm = "";
    public static String arrive = "";
    /** Whether drivers confirm their face against their ID before certifying. */
    public static boolean isOpenFace;
    /** Ride sharing voice prompts: to the driver (start, remind to pay, paid, money arrived), to the passenger (trip, appointment, ride, destination). */
    public static String sfcStart = "";
    public static String remindPassengerPay = "";
    public static String sfcPay = "";
    public static String passengerMoneyArrive = "";
    public static String sfcTrip = "";
    public static String sfcAppointment = "";
    public static String sfcRide = "";
    public static String sfcDestination = "";

    /** Ride-sharing voice prompts, and the prompts about paying. */
    public static String sfcWait = "";
    /** Customer-service phone number and web page (config/systemSettings). */
    public static String phone = "";
    public static String kefu = "";
    /** Whether the home screen has shown its first prompt (emergency contacts or advert) this session. */
    public static boolean isShowFirst;
    /** Names of the services the server offers, in tab order (the start screen fills it). */
    public static List<String> carType = new ArrayList<>();

    private NetConfig() {
    }
}
