/*
 * A fragment that shows only a centred message saying the service is not yet open in the current
 * city. It builds a single TextView in code and uses no layout.
 */
package cn.seldenor.yunda.bus.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BusFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView textView = new TextView(getContext());
        textView.setText("当前城市暂未开通此业务");
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
}
