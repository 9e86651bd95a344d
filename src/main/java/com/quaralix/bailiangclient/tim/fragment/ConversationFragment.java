package com.quaralix.bailiangclient.tim.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralix.bailiangclient.R;

/**
 * The chat tab of the messages screen, shown when the server turns instant messaging on. The IM
 * service is a stand-in in this build, so no conversation reaches it.
 */
public class ConversationFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView empty = new TextView(getActivity());
        empty.setGravity(Gravity.CENTER);
        empty.setText(R.string.carrental_no_data);
        return empty;
    }
}
