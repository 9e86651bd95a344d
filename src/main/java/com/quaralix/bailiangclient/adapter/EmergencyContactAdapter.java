/*
 * Feeds a swipe-menu RecyclerView with emergency contacts, showing each name and a selection icon.
 * The swipe library asks onCreateContentView for the row layout and then wraps it, handing the
 * result to onCompatCreateViewHolder. Taps on a contact's name go to the listener set through
 * setOnItemClick, with the row position passed along.
 */
package com.quaralix.bailiangclient.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralix.bailiangclient.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.EmergencyContactListBean;

public class EmergencyContactAdapter extends SwipeMenuAdapter<EmergencyContactAdapter.DefaultViewHolder> {
    /**
     * Only the reference passed to the constructor is kept, so the caller's later edits to that
     * list show up after the adapter is notified.
     */
    private List<EmergencyContactListBean.DataBean.EmergencyContactBean> mContactList;
    private EmergencyItemonListener mEmergencyItemonListener;

    public EmergencyContactAdapter(List<EmergencyContactListBean.DataBean.EmergencyContactBean> contactList) {
        mContactList = contactList;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emergency_contract_list, parent, false);
        return view;
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View itemView, int viewType) {

        return new DefaultViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, final int position) {
        holder.tvName.setText(mContactList.get(position).getContact_name());
        // A checked value of 0 shows the empty choice icon, and any other value shows the selected
        // one.
        holder.iv_select.setBackgroundResource(mContactList.get(position).checked == 0 ? R.mipmap.icon_choice : R.mipmap.icon_choice_on);
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so setOnItemClick must run before a
                // name can be tapped; the position is the one captured when the row was bound.
                mEmergencyItemonListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty and yields zero rows.
        return mContactList == null ? 0 : mContactList.size();
    }


    static class DefaultViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private ImageView iv_select;

        public DefaultViewHolder(View itemView) {
            super(itemView);

            tvName = ((TextView) itemView.findViewById(R.id.tv_contact_name));
            iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }

    public void setOnItemClick(EmergencyItemonListener mEmergencyItemonListener) {
        this.mEmergencyItemonListener = mEmergencyItemonListener;
    }

    public interface EmergencyItemonListener {
        public void onItemClick(int position);
    }
}
