package vellanix.ezcx.net.apublic.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNaviListener;

import java.util.Locale;

/**
 * Voice prompts through the device's text-to-speech engine. Text asked for before the engine is
 * ready is spoken once it is.
 */
public class TTSController implements TextToSpeech.OnInitListener, AMapNaviListener {
    private static TTSController instance;
    private final TextToSpeech mTts;
    private boolean mReady;
    private String mPending;

    private TTSController(Context context) {
        mTts = new TextToSpeech(context.getApplicationContext(), this);
    }

    public static synchronized TTSController getInstance(Context context) {
        if (instance == null) {
            instance = new TTSController(context);
        }
        return instance;
    }

    @Override
    public void onInit(int status) {
        mReady = status == TextToSpeech.SUCCESS;
        if (mReady) {
            mTts.setLanguage(Locale.CHINA);
            if (mPending != null) {
                startSpeaking(mPending);
            }
        }
    }

    public void startSpeaking(String text) {
        if (!mReady) {
            mPending = text;
            return;
        }
        mPending = null;
        mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
    }

    /** Whether a prompt is being spoken. */
    public boolean isPlaying() {
        return mReady && mTts.isSpeaking();
    }

    public void stopSpeaking() {
        mPending = null;
        if (mReady) {
            mTts.stop();
        }
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
    }

    /** As a navigation listener it speaks the guidance. */
    @Override
    public void onGetNavigationText(String text) {
        startSpeaking(text);
    }

    /** Shuts the engine down; the next getInstance starts a new one. */
    public void destroy() {
        synchronized (TTSController.class) {
            if (instance == this) {
                instance = null;
            }
        }
        mTts.shutdown();
    }
}
