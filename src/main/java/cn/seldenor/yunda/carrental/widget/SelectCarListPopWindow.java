package cn.seldenor.yunda.carrental.widget;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import cn.seldenor.yunda.carrental.R;
import cn.seldenor.yunda.carrental.adapter.SelectCarTypeApdater;
import cn.seldenor.yunda.carrental.model.bean.CarTypeBean;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

/**
 * Popup anchored to the given view that lists car types with single selection.
 */
public class SelectCarListPopWindow extends CustomPopupWindow {

    List<CarTypeBean> list;

    private SelectCarTypeApdater apdater;

    OnItemOnClickListener mOnItemOnClickListener;

    public SelectCarListPopWindow(Activity context,View view, List<CarTypeBean> list) {
        super(context);
        // The caller's list is kept by reference and shared with the adapter. The isSelect flags
        // are written into the caller's objects.
        this.list = list;
        setPopLayoutId(R.layout.carrental_pop_selectcarlist_window);
        setPopGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setPopOutsideTouchable(false);
        setPopAnchor(view);
        setPopHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        create();
        initView();
    }

    private void initView() {
        View popView = getContentView();
        RecyclerView mRecyclerView = (RecyclerView) popView.findViewById(R.id.rv_select);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        apdater = new SelectCarTypeApdater(context,list,R.layout.item_selectcartype_name);
        mRecyclerView.setAdapter(apdater);

        apdater.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerViewHolder holder, int position) {
                // Without a listener a click changes nothing, not even the selection marks.
                if (mOnItemOnClickListener != null) {
                    // After a click exactly the tapped item has isSelect true. The full refresh
                    // redraws both the old and the new selection.
                    for (int i = 0; i < list.size(); i++){
                        if (position == i){
                            list.get(i).isSelect = true;
                        } else {
                            list.get(i).isSelect = false;
                        }
                    }
                    apdater.notifyDataSetChanged();
                    // Called after the flags and refresh, so the listener sees the updated
                    // selection.
                    mOnItemOnClickListener.setOnItemOnClickListener(position);
                }
            }
        });

    }

    public void setOnItemOnClickListener(OnItemOnClickListener onItemOnClickListener){
        this.mOnItemOnClickListener = onItemOnClickListener;
    }

    public interface  OnItemOnClickListener{
        void setOnItemOnClickListener(int position);
    }

}
