package host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.pickerView.lib.WheelView;
import com.quaralix.bailiangclient.ui.activity.MainActivity;
import com.quaralix.bailiangclient.ui.activity.SplashActivity;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.CarBox;
import stubserver.ShareBook;
import stubserver.Store;
import stubserver.StubServer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device the app runs on, under Robolectric: it launches screens, starts the screens and
 * services the app asks for, hands results back when a screen finishes, and lets a user tap,
 * type, go back, shake the phone, move the phone (its location) and let time pass.
 * The backend is the stub server on this machine.
 */
public class Device {
    private static StubServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Running services by class name: as on a phone, a service runs once however often it is started. */
    private final java.util.Map<String, ServiceController<? extends Service>> services = new java.util.HashMap<>();

    /** Starts the stub server once per JVM and points the app's settings at it. */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(Integer.getInteger("stub.port", 0));
            System.setProperty("api.base.url", server.apiBaseUrl());
            System.setProperty("amap.service.url", server.amapUrl());
            System.setProperty("baidu.aip.url", server.baiduUrl());
        }
        return server;
    }

    public Device() {
        server();
        if (Boolean.getBoolean("device.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        SensorManager sensors = (SensorManager) app().getSystemService(android.content.Context.SENSOR_SERVICE);
        if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        }
        // The user has allowed what the app asks for in its manifest.
        try {
            String[] asked = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app()).grantPermissions(asked);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // The speaker plays any sound the app asks for (each lasts a second).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Bluetooth is on; each car's box is on from the start, as the server is (see DeviceBluetooth).
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        boxes.clear();
    }

    /** The Bluetooth boxes of the cars, by device id. */
    private static final java.util.Map<String, CarBox> boxes = new java.util.concurrent.ConcurrentHashMap<>();

    /** The Bluetooth box of the car with this address (its doors and power as the driver left them), null for no car. */
    public static CarBox carBox(String mac) {
        for (ShareBook.Car car : server().store().share.cars()) {
            if (car.bluetoothMac.replace('-', ':').equalsIgnoreCase(mac.replace('-', ':'))) {
                return boxes.computeIfAbsent(car.deviceId, id -> new CarBox(car.deviceId, car.bluetoothPass));
            }
        }
        return null;
    }

    /** The last code the server sent by SMS (to the phone in use). */
    public String smsCode() {
        return server().store().lastSmsCode();
    }

    /** The account signed in on this device signs in on another phone: the server ends this one's session. */
    public void signInElsewhere() {
        Store.User user = server().store().user((int) SPUtils.get(app(), "uid", 0));
        ApiModel.getInstance().Login(user.mobilePhone, user.password, 0, 0, "other-phone", "", "", "").toBlocking().first();
    }

    /** Calls an admin endpoint of the stub server (/_stub/path), with a JSON body or none. */
    public JsonObject admin(String path, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://" + StubServer.HOST + ":" + server().port() + "/_stub/" + path).openConnection();
            if (json != null) {
                connection.setDoOutput(true);
                connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The driver app moves an order on (order_status; a strokeStatus of 0 is left out). */
    public void orderStatus(int orderId, int orderStatus, int strokeStatus) {
        admin("order_status", "{\"order_id\":" + orderId + ",\"order_status\":" + orderStatus
                + (strokeStatus > 0 ? ",\"stroke_status\":" + strokeStatus : "") + "}");
    }

    /** A driver's position as nearby searches see it, his service the code after "uid-" (2 express, 12 taxi, 3 special car). */
    public void placeDriver(int uid, String service, double lat, double lon) {
        admin("driver_location", "{\"uid\":" + uid + ",\"lat\":" + lat + ",\"lon\":" + lon + ",\"service\":\"" + service + "\"}");
    }

    /** The signed-in user's wallet balance on the server. */
    public double balance() {
        int uid = (int) SPUtils.get(app(), "uid", 0);
        return admin("balance", "{\"uid\":" + uid + "}").getAsJsonObject("data").get("balance").getAsDouble();
    }

    /** The bodies the server received on /api/path, oldest first. */
    public JsonArray received(String path) {
        return admin("requests?path=" + path, null).getAsJsonArray("data");
    }

    /** The last body the server received on /api/path. */
    public JsonObject lastReceived(String path) {
        JsonArray all = received(path);
        return all.get(all.size() - 1).getAsJsonObject();
    }

    /**
     * Registers a user on the server through the app's API and keeps the session the way the
     * app's sign-in screens do. Returns the user's id.
     */
    public int signIn(String phone) {
        UserEntry entry = register(phone);
        Application app = app();
        SPUtils.put(app, "uid", entry.getData().getUser().getId());
        SPUtils.put(app, "token", entry.getData().getToken());
        SPUtils.put(app, "isLogin", true);
        SPUtils.putBean(app, "user", entry.getData().getUser());
        return entry.getData().getUser().getId();
    }

    /** Registers a user on the server through the app's API without signing the device in (another phone's user). */
    public UserEntry register(String phone) {
        ApiModel api = ApiModel.getInstance();
        api.ObtainCode(phone, 0).toBlocking().first();
        String code = admin("sms?mobile_phone=" + phone, null).get("code").getAsString();
        return api.Register(phone, "123456", "123456", "乘客" + phone.substring(7), code, "device", 0, 0, "", "", "")
                .toBlocking().first();
    }

    /**
     * Starts the app from its launcher as someone who has seen the guide, and waits until the
     * start screen has gone on (home, or sign-in when the code decides so).
     */
    public Activity home() {
        SPUtils.put(app(), "isFirstRunLead", false);
        open(new Intent(app(), launcherClass()));
        waitUntil(() -> !(current() instanceof SplashActivity));
        return current();
    }

    /**
     * Starts the app (home()) and shows a service on the home screen by its button (an id name
     * such as "main_taxi") or by its tab's title; returns the service's fragment.
     */
    public Fragment service(String buttonOrTab) {
        home();
        tapIdOrText(buttonOrTab);
        return homeFragment();
    }

    /** The service fragment the home screen shows. */
    public Fragment homeFragment() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get() instanceof MainActivity) {
                return ((MainActivity) stack.get(i).get()).getSupportFragmentManager().findFragmentById(R.id.container);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> launcherClass() {
        try {
            return (Class<? extends Activity>) Class.forName(launcher());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the view with this id name, or, when no view has that id name, the one showing this text. */
    public void tapIdOrText(String idNameOrText) {
        if (find(idNameOrText) != null) {
            tap(idNameOrText);
        } else {
            tapText(idNameOrText);
        }
    }

    /**
     * Taps the shown view whose text is this (a tab, a row of a menu), in the top-most window that
     * has it: as a finger there, it reaches the nearest view around the text that takes clicks,
     * or else the view under the text.
     */
    public void tapText(String text) {
        // A typed space stands for a no-break space too (the English Designated driver, Car rental).
        View found = findOnScreen(v -> v instanceof TextView && text.equals(((TextView) v).getText().toString().replace('\u00A0', ' ')));
        if (found == null) {
            throw new IllegalArgumentException("No view shows " + text);
        }
        View target = found;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        if (!target.isClickable()) {
            // Nothing around the text takes clicks (a word over an image button): the finger
            // touches the window there, and the view under the word gets it.
            reachable(found, text);
            int[] at = new int[2];
            found.getLocationInWindow(at);
            float x = at[0] + found.getWidth() / 2f;
            float y = at[1] + found.getHeight() / 2f;
            drag(found.getRootView(), x, y, x, y);
            return;
        }
        reachable(target, text);
        press(target);
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The manifest's launcher activity, or null when the manifest names none. */
    public String launcher() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, PackageManager.MATCH_ALL);
        return found.isEmpty() ? null : found.get(0).activityInfo.name;
    }

    /** Opens a screen the way the launcher or another app would. */
    public Activity open(Intent intent) {
        launch(intent);
        settle();
        return current();
    }

    public Activity open(Class<? extends Activity> cls) {
        return open(new Intent(app(), cls));
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ActivityInfo info = app().getPackageManager().resolveActivity(intent, 0).activityInfo;
            component = new ComponentName(info.packageName, info.name);
            intent.setComponent(component);
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("No screen " + component.getClassName(), e);
        }
    }

    /**
     * Runs what is due on the main thread, then starts the screens and services the app asked
     * for and closes finished screens, handing their results back, until nothing changes.
     */
    public void settle() {
        boolean changed = true;
        while (changed) {
            ShadowLooper.idleMainLooper();
            changed = showSurface();
            Intent service;
            while ((service = shadowOf(app()).getNextStartedService()) != null) {
                startService(service);
                changed = true;
            }
            while ((service = shadowOf(app()).getNextStoppedService()) != null) {
                ServiceController<? extends Service> running = service.getComponent() == null ? null
                        : services.remove(service.getComponent().getClassName());
                if (running != null) {
                    running.destroy();
                }
                changed = true;
            }
            Activity top = current();
            if (top == null) {
                return;
            }
            ShadowActivity shadow = shadowOf(top);
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            if (next != null) {
                // As on a phone, only screens the manifest declares can be opened.
                if (canResolve(next.intent)) {
                    launch(next.intent);
                    changed = true;
                } else {
                    // The system's share panel is no screen of the app: the text it offers is shown.
                    Intent shared = sharedBy(next.intent);
                    System.out.println(shared != null ? "(share panel: " + shared.getStringExtra(Intent.EXTRA_TEXT) + ")"
                            : "(no screen for " + next.intent + ")");
                    unanswered = next.intent;
                }
            } else if (top.isFinishing()) {
                closeTop();
                changed = true;
            }
        }
    }

    /** The last screen the app asked for that no app on this device has (the contacts app's pick). */
    private Intent unanswered;

    /** The contacts app answers the pick the app asked for: the user chose this contact (name and number). */
    public void pick(String name, String number) {
        if (unanswered == null || !Intent.ACTION_PICK.equals(unanswered.getAction())) {
            throw new IllegalStateException("the app asked for no pick");
        }
        ContentValues row = new ContentValues();
        row.put(ContactsContract.Contacts._ID, "1");
        row.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        Contacts.row = row;
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(current()).receiveResult(unanswered, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
        unanswered = null;
        settle();
    }

    /** Surface callbacks told that their surface exists. */
    private final java.util.Set<SurfaceHolder.Callback> surfaced = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    /**
     * As a phone's display does, gives the top screen's surface view (a camera preview) its
     * surface once it is shown, and tells the view's callbacks so.
     */
    private boolean showSurface() {
        SurfaceView view = current() == null ? null : findOfType(current().getWindow().getDecorView(), SurfaceView.class);
        boolean told = false;
        if (view != null && view.isShown()) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                if (surfaced.add(callback)) {
                    callback.surfaceCreated(holder);
                    told = true;
                }
            }
        }
        return told;
    }

    private boolean canResolve(Intent intent) {
        return app().getPackageManager().resolveActivity(intent, 0) != null;
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        if (intent.getComponent() == null) {
            return;
        }
        try {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> running = services.get(name);
            if (running == null) {
                running = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, running);
            }
            running.withIntent(intent).startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void closeTop() {
        ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
        Intent startedWith = done.getIntent();
        Activity finished = done.get();
        done.pause().stop().destroy();
        if (stack.isEmpty()) {
            return;
        }
        ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
        try {
            shadowOf(back.get()).receiveResult(startedWith, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        } catch (RuntimeException notForResult) {
            // The finished screen was not started for a result.
        }
        back.restart().resume();
    }

    /** The user closes every screen (at the end of a session). */
    public void closeAll() {
        // Answers still on their way from the map SDK land first, while their screens are open;
        // a screen that comes back to the top may ask again before it is closed in turn.
        drainMapAnswers();
        while (!stack.isEmpty()) {
            current().finish();
            closeTop();
            if (!stack.isEmpty()) {
                drainMapAnswers();
            }
        }
        // Answers still on their way have no screen left: they land in this session's queue,
        // which ends with it, rather than in the next session's.
        long end = System.currentTimeMillis() + 10000;
        while (mapAnswerPending() && System.currentTimeMillis() < end) {
            sleep(20);
        }
    }

    private static final java.util.Set<String> MAP_SDK = new java.util.HashSet<>(java.util.Arrays.asList(
            "AMapLocationClient", "GeocodeSearch", "PoiSearch", "NearbySearch", "RouteSearch", "DistrictSearch"));

    private static boolean mapAnswerPending() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.isAlive() && MAP_SDK.contains(t.getName()));
    }

    /** Waits until the map SDK's answers in flight have reached their screens. */
    public void stillMap() {
        drainMapAnswers();
    }

    private void drainMapAnswers() {
        do {
            waitUntil(() -> !mapAnswerPending());
            settle();
        } while (mapAnswerPending());
    }

    /**
     * Lets time pass on the device: the main thread's clock and the app's timers move on in steps
     * of 100 ms, and background work (network, sockets, the timers' tasks) gets a little real time
     * at each step.
     */
    public void waitFor(long millis) {
        waitFor(millis, false);
    }

    /**
     * As waitFor(millis); in real time, the app's own threads (a trip screen that reads Redis
     * every 3 s of real time) get as much real time as the device's clock moves on, as on a phone.
     */
    public void waitFor(long millis, boolean realTime) {
        long step = 100;
        long start = System.currentTimeMillis();
        for (long done = 0; done < millis; done += step) {
            ShadowLooper.idleMainLooper(Math.min(step, millis - done), java.util.concurrent.TimeUnit.MILLISECONDS);
            advanceTimers(Math.min(step, millis - done));
            sleep(realTime ? Math.max(10, start + Math.min(done + step, millis) - System.currentTimeMillis()) : 10);
            settle();
            draw();
        }
        settle();
    }

    /**
     * The app's java.util.Timer tasks run on their timers' threads against real time: as the
     * device's clock moves on, each task still to run comes as much nearer, and its timer wakes
     * to run it when it is due.
     */
    private static void advanceTimers(long millis) {
        try {
            Class<?> timerThread = Class.forName("java.util.TimerThread");
            Field queueField = timerThread.getDeclaredField("queue");
            Field tasksField = Class.forName("java.util.TaskQueue").getDeclaredField("queue");
            Field sizeField = Class.forName("java.util.TaskQueue").getDeclaredField("size");
            Field next = java.util.TimerTask.class.getDeclaredField("nextExecutionTime");
            for (Field field : new Field[]{queueField, tasksField, sizeField, next}) {
                field.setAccessible(true);
            }
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (timerThread.isInstance(thread)) {
                    Object queue = queueField.get(thread);
                    synchronized (queue) {
                        Object[] tasks = (Object[]) tasksField.get(queue);
                        for (int i = 1; i <= sizeField.getInt(queue); i++) {
                            next.setLong(tasks[i], next.getLong(tasks[i]) - millis);
                        }
                        queue.notify();
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Where the display draws. */
    private Bitmap frame;

    /** The display draws a frame of each window on screen, so that scrolls and animations (a drawer's slide) go on. */
    private void draw() {
        for (View root : rootViews()) {
            if (frame == null || frame.getWidth() < root.getWidth() || frame.getHeight() < root.getHeight()) {
                frame = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            }
            root.draw(new Canvas(frame));
        }
        settle();
    }

    /** Waits (real time, up to 10 s) until the condition holds, running the main thread meanwhile. */
    public boolean waitUntil(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            settle();
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(20);
        }
        return false;
    }

    /** What the app handed to the system's share panel (the chooser's intent), waited for; null when nothing was shared. */
    public Intent shared() {
        Intent[] shared = new Intent[1];
        waitUntil(() -> {
            for (Intent started; (started = shadowOf(app()).getNextStartedActivity()) != null; ) {
                Intent offered = sharedBy(started);
                if (offered != null) {
                    shared[0] = offered;
                }
            }
            return shared[0] != null;
        });
        return shared[0];
    }

    /** The intent a started share panel (a chooser) offers, null for any other start. */
    private static Intent sharedBy(Intent started) {
        return Intent.ACTION_CHOOSER.equals(started.getAction()) ? started.<Intent>getParcelableExtra(Intent.EXTRA_INTENT) : null;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The user leaves the app and comes back to the same screen. */
    public void leaveAndReturn() {
        stack.get(stack.size() - 1).pause().stop().restart().resume();
        settle();
    }

    /** Presses the back key (down, then up) on the top screen. */
    public void back() {
        Activity top = current();
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** Taps the view with this id name (e.g. "tv_cancel"), in the top-most window that has it. */
    public void tap(String idName) {
        tap(find(idName), idName);
    }

    /** Taps the view with this id name inside row `position` of the list (a row's own button), the row scrolled to as tapRow does. */
    public void tapInRow(String listIdName, int position, String idName) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        tap(findShown(row(find(listIdName), listIdName, position), v -> v.getId() == id), listIdName + " row " + position + " " + idName);
    }

    private void tap(View view, String idName) {
        reachable(view, idName);
        press(view);
    }

    /** A finger can reach neither a view not on screen, nor a disabled one, nor one with no size on screen: nothing is tapped. */
    private static void reachable(View view, String name) {
        if (view == null) {
            throw new IllegalArgumentException("No view " + name + " on screen");
        }
        if (!view.isEnabled()) {
            throw new IllegalArgumentException(name + " is disabled: nothing tapped");
        }
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            throw new IllegalArgumentException(name + " has no size on screen: nothing tapped");
        }
    }

    /**
     * A finger on the view: a click where it takes clicks and hears no touches, else a touch down
     * and up in its middle (a touch listener hears it; as on a phone, a view that does not take
     * the touch down, not clickable and its listener returning false, does not get the up).
     */
    private void press(View view) {
        Object listeners = ReflectionHelpers.getField(view, "mListenerInfo");
        if (view.isClickable() && (listeners == null || ReflectionHelpers.getField(listeners, "mOnTouchListener") == null)) {
            view.performClick();
            settle();
        } else {
            drag(view, view.getWidth() / 2f, view.getHeight() / 2f, view.getWidth() / 2f, view.getHeight() / 2f);
        }
    }

    /**
     * A finger goes down on the view at (x0, y0) and lets go there at once (a tap), or moves to
     * (x1, y1), rests there a moment (no fling) and lets go.
     */
    private void drag(View view, float x0, float y0, float x1, float y1) {
        long now = SystemClock.uptimeMillis();
        long up = now + 10;
        if (!view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x0, y0, 0))) {
            settle();
            return;
        }
        if (x1 != x0 || y1 != y0) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_MOVE, x1, y1, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 990, MotionEvent.ACTION_MOVE, x1, y1, 0));
            up = now + 1000;
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, up, MotionEvent.ACTION_UP, x1, y1, 0));
        settle();
    }

    /**
     * Taps row `position` of the list with this id name: a RecyclerView's row is touched, a
     * ListView's or GridView's goes to its item click listener; a row below the shown ones is
     * scrolled to first.
     */
    public void tapRow(String listIdName, int position) {
        View list = find(listIdName);
        View row = row(list, listIdName, position);
        if (list instanceof AdapterView) {
            ((AdapterView<?>) list).performItemClick(row, position, ((AdapterView<?>) list).getItemIdAtPosition(position));
            settle();
            return;
        }
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        drag(list, x, y, x, y);
    }

    /** Row `position` of the list (a ListView's or GridView's too), scrolled to and laid out, that a finger can reach. */
    private static View row(View list, String listIdName, int position) {
        reachable(list, listIdName);
        View row;
        if (list instanceof AdapterView) {
            AdapterView<?> items = (AdapterView<?>) list;
            layOut(items);
            if (position < items.getFirstVisiblePosition() || position > items.getLastVisiblePosition()) {
                items.setSelection(position);
                layOut(items);
            }
            row = items.getChildAt(position - items.getFirstVisiblePosition());
        } else {
            row = row((RecyclerView) list, position);
        }
        reachable(row, listIdName + " row " + position);
        return row;
    }

    /** Swipes row `position` of the list with this id name to the left (a swipe menu opens). */
    public void swipeRow(String listIdName, int position) {
        RecyclerView list = (RecyclerView) find(listIdName);
        View row = row(list, position);
        float y = row.getTop() + row.getHeight() / 2f;
        drag(list, row.getLeft() + row.getWidth() * 0.9f, y, row.getLeft() + row.getWidth() * 0.1f, y);
    }

    /**
     * A finger drags the list with this id name from the middle of what shows of it, down (`down`
     * true: a refresh) or up (the next page), 150 dp, through its window, so that a refresh
     * container around the list takes the pull.
     */
    public void pull(String listIdName, boolean down) {
        View list = find(listIdName);
        reachable(list, listIdName);
        android.graphics.Rect shown = new android.graphics.Rect();
        list.getGlobalVisibleRect(shown);
        float far = 150 * list.getResources().getDisplayMetrics().density;
        drag(list.getRootView(), shown.exactCenterX(), shown.exactCenterY(), shown.exactCenterX(), shown.exactCenterY() + (down ? far : -far));
    }

    /** The row at this position of the list, laid out; a row below the shown ones is scrolled to. */
    private static View row(RecyclerView list, int position) {
        layOut(list);
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            layOut(list);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Turns the picker wheel with this id name to item `item` with a finger; it settles and tells its listener. */
    public void wheel(String idName, int item) throws ReflectiveOperationException {
        WheelView wheel = (WheelView) find(idName);
        Field itemHeight = WheelView.class.getDeclaredField("itemHeight");
        itemHeight.setAccessible(true);
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        // A finger moving up by one item's height turns the wheel on by one item.
        drag(wheel, x, y, x, y - (item - wheel.getCurrentItem()) * itemHeight.getFloat(wheel));
        // The wheel settles on its own thread, as on a phone.
        sleep(100);
        settle();
    }

    /** Drags the thumb of the seek bar with this id name to `value` (in the bar's own units) and lets go. */
    public void slide(String idName, int value) {
        SeekBar bar = (SeekBar) find(idName);
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        float x = thumbX(bar, bar.getProgress());
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x + 50, y, 0));
        // The bar's range is read once the drag has begun (a listener may set it then).
        x = thumbX(bar, value);
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Taps a marker of the map on screen, by its title or its index (in the order it was added); the map's marker click listener hears it. */
    @SuppressWarnings("unchecked")
    public void tapMarker(String titleOrIndex) throws ReflectiveOperationException {
        View view = findOnScreen(v -> v instanceof MapView || v instanceof TextureMapView);
        AMap map = view instanceof MapView ? ((MapView) view).getMap() : ((TextureMapView) view).getMap();
        java.lang.reflect.Method markers = AMap.class.getDeclaredMethod("markers");
        java.lang.reflect.Method clicked = AMap.class.getDeclaredMethod("markerClicked", Marker.class);
        markers.setAccessible(true);
        clicked.setAccessible(true);
        List<Marker> all = (List<Marker>) markers.invoke(map);
        Marker marker = titleOrIndex.matches("\\d+") ? all.get(Integer.parseInt(titleOrIndex))
                : all.stream().filter(m -> titleOrIndex.equals(m.getTitle())).findFirst().orElseThrow(() -> new IllegalArgumentException("No marker " + titleOrIndex));
        clicked.invoke(map, marker);
        settle();
    }

    /** Swipes the pager with this id name on to page `page`. */
    public void page(String idName, int page) {
        ((ViewPager) find(idName)).setCurrentItem(page);
        settle();
    }

    private static float thumbX(SeekBar bar, int value) {
        int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        return bar.getPaddingLeft() + width * (value - bar.getMin()) / (float) Math.max(1, bar.getMax() - bar.getMin());
    }

    /** How many rows the list with this id name shows (0 while it has none). */
    public int rows(String listIdName) {
        RecyclerView list = (RecyclerView) find(listIdName);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The text of the view with this id name, "" when none is shown. */
    public String text(String idName) {
        TextView view = (TextView) find(idName);
        return view == null ? "" : view.getText().toString();
    }

    /** Types text into the field with this id name, replacing what it held. */
    public void type(String idName, String text) {
        ((TextView) find(idName)).setText(text);
        settle();
    }

    /** Moves the device: its location fix becomes latitude,longitude. */
    public void moveTo(double latitude, double longitude) {
        System.setProperty("amap.location", latitude + "," + longitude);
    }

    /** Shakes the phone: one strong reading of the accelerometer. */
    public void shake() {
        SensorManager manager = (SensorManager) app().getSystemService(android.content.Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(manager);
        Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{25f, 3f, 9.8f}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
        settle();
    }

    /** The camera of a scanning screen sees a QR code that holds text. */
    public void scan(String text) throws ReflectiveOperationException {
        BarcodeView camera = findOfType(current().getWindow().getDecorView(), DecoratedBarcodeView.class).getBarcodeView();
        Field callback = BarcodeView.class.getDeclaredField("callback");
        callback.setAccessible(true);
        Result seen = new Result(text, text.getBytes(StandardCharsets.UTF_8), null, BarcodeFormat.QR_CODE);
        ((BarcodeCallback) callback.get(camera)).barcodeResult(new BarcodeResult(seen, null));
        settle();
    }

    /**
     * The camera of the photo screen on top (the shared library's) takes a picture: the host has
     * no camera, so a plain picture is written to the file the screen was asked for, and the
     * screen answers with it as it does once the user confirms.
     */
    public void photo() throws java.io.IOException {
        Activity camera = current();
        if (!(camera instanceof vellanix.ezcx.net.apublic.ui.TackPictureActivity)) {
            throw new IllegalStateException("no camera screen on top");
        }
        java.io.File file = new java.io.File(camera.getIntent().getStringExtra("dir"), camera.getIntent().getStringExtra("fileName"));
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(android.graphics.Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        camera.setResult(100, new Intent().putExtra("filePath", file.getAbsolutePath()));
        camera.finish();
        settle();
    }

    private static <T extends View> T findOfType(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findOfType(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public View find(String idName) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        if (id == 0) {
            return null;
        }
        // A pager keeps the page beside the current one laid out, its views sharing the ids: the one on screen first.
        View seen = findOnScreen(v -> v.getId() == id && v.getGlobalVisibleRect(new android.graphics.Rect()));
        return seen != null ? seen : findOnScreen(v -> v.getId() == id);
    }

    /** The first shown view that matches, in the top-most window that has one. */
    private View findOnScreen(java.util.function.Predicate<View> match) {
        List<View> roots = rootViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = findShown(roots.get(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first shown view that matches (steps of one screen may share ids, hidden but one). */
    private static View findShown(View view, java.util.function.Predicate<View> match) {
        if (!view.isShown()) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findShown(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The windows on screen, bottom first: the top screen, then its dialogs and popups. */
    @SuppressWarnings("unchecked")
    public List<View> rootViews() {
        List<View> roots = new ArrayList<>();
        if (current() == null) {
            return roots;
        }
        View screen = current().getWindow().getDecorView();
        roots.add(screen);
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            for (View view : new ArrayList<>((List<View>) views.get(instance))) {
                if (view != screen && view.isShown() && unwrap(view) == current()) {
                    roots.add(view);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return roots;
    }

    private Activity unwrap(View view) {
        android.content.Context context = view.getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** What is on screen: the screen's name, then each text shown, with its id name. */
    public String screen() {
        StringBuilder out = new StringBuilder("[" + (current() == null ? "no screen" : current().getClass().getSimpleName()) + "]\n");
        for (View root : rootViews()) {
            texts(root, out);
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            out.append("  toast: ").append(toast).append('\n');
        }
        return out.toString();
    }

    /** The texts shown in one view and its children, as screen() lists them. */
    public String textsOf(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    private void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String name = view.getId() > 0 ? safeName(view.getId()) : "";
            out.append("  ").append(name.isEmpty() ? "" : name + ": ").append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private String safeName(int id) {
        try {
            return app().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Saves a picture of the top window as a PNG file. */
    public void screenshot(String path) throws Exception {
        List<View> roots = rootViews();
        View root = roots.get(roots.size() - 1);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
