package host;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

import cn.seldenor.yueyun.ridesharing.presenter.RidesharingOrderDataPresenter;
import vellanix.ezcx.net.apublic.model.entity.EventData;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.WebSocketUtils;

/**
 * The ride sharing part of the app's WebSocket service (not in the build yet), as the home screen
 * starts it: keeps the signed-in user known to the server with a "hitchhiking" message every 20
 * seconds and hands each message that arrives to the ride sharing event presenter.
 */
public class RideSocket implements WebSocketUtils.WebSocketConnectListener {
    private final Context context;
    private final RidesharingOrderDataPresenter presenter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            WebSocketUtils.getInstance().sendMsg(hello());
            handler.postDelayed(this, 20 * 1000);
        }
    };

    public RideSocket(Context context) {
        this.context = context.getApplicationContext();
        presenter = new RidesharingOrderDataPresenter(this.context);
    }

    public void start() {
        EventBus.getDefault().register(this);
        WebSocketUtils.getInstance().connect(this);
        handler.post(heartbeat);
    }

    public void stop() {
        handler.removeCallbacks(heartbeat);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void connectSuccess() {
        WebSocketUtils.getInstance().sendMsg(hello());
    }

    private String hello() {
        Map<String, Object> content = new HashMap<>();
        content.put("uid", SPUtils.get(context, "uid", 0));
        content.put("token", SPUtils.get(context, "token", ""));
        Map<String, Object> message = new HashMap<>();
        message.put("content", content);
        message.put("method", "hitchhiking");
        return JsonUtils.parseMapToJson(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketData(EventData data) {
        presenter.receiverData(data.data);
    }
}
