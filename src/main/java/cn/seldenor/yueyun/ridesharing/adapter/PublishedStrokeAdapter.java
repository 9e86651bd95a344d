/*
 * Builds a multi-type adapter for trip (StrokeBean) lists by registering two item delegates, one
 * for each trip state noted beside it; the delegates decide which items they display.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;

import cn.seldenor.yueyun.ridesharing.adapter.itemdelegate.StrokeStatusPublished;
import cn.seldenor.yueyun.ridesharing.adapter.itemdelegate.StrokeStatusToBeLeft;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter;

public class PublishedStrokeAdapter extends RecyclerMultiAdapter<StrokeBean> {
    public PublishedStrokeAdapter(Context context, List<StrokeBean> mDatas) {
        super(context,mDatas);
        addItemViewDelegate(new StrokeStatusPublished());//已发布
        addItemViewDelegate(new StrokeStatusToBeLeft());//待确认
    }

}
