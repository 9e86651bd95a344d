/*
 * Stand-in for the AMap (Gaode) navigation SDK: the guidance view. The real one draws the route
 * with the native map renderer; this one shows the engine's last guidance line and, when its
 * panel is visible, a button that closes the guidance.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AMapNaviView extends LinearLayout {
    private AMapNaviViewOptions options = new AMapNaviViewOptions();
    private AMapNaviViewListener listener;
    private final TextView guidance;
    private final Button close;

    public AMapNaviView(Context context) {
        this(context, null);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        guidance = new TextView(context);
        addView(guidance);
        close = new Button(context);
        close.setText("退出导航");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNaviCancel();
                }
            }
        });
        addView(close);
        AMapNavi.getInstance(context).addAMapNaviListener(new AMapNaviListener() {
            @Override
            public void onInitNaviSuccess() {
            }

            @Override
            public void onCalculateRouteSuccess(int[] routeIds) {
            }

            @Override
            public void onGetNavigationText(String text) {
                guidance.setText(text);
            }
        });
    }

    /**
     * These lifecycle calls do nothing here; the SDK's view needs them from its activity to
     * create, pause and free its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
    }

    public AMapNaviViewOptions getViewOptions() {
        return options;
    }

    public void setViewOptions(AMapNaviViewOptions options) {
        this.options = options;
        // Only the close button hides; the guidance line stays, while the SDK hides its whole
        // panel.
        close.setVisibility(options.layoutVisible ? VISIBLE : GONE);
    }

    public void setTrafficLine(boolean show) {
    }
}
