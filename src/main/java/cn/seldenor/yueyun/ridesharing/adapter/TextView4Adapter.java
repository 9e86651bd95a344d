/*
 * Shows color choices as a swatch and a name: the swatch is filled from the bean's value string,
 * and the name is blue when the bean's click flag is set, grey otherwise.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.model.entity.ColorBean;

public class TextView4Adapter extends BaseRecyclerAdapter<ColorBean.DataBean> {



    public TextView4Adapter(Context context, List<ColorBean.DataBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, ColorBean.DataBean listBean) {
        TextView tv_color = (TextView) holder.getView(R.id.color_color);
        TextView tv_name = (TextView) holder.getView(R.id.color_name);
        tv_name.setText(listBean.getName());

        // A value reaches parseColor only if it is # followed by six characters from the pattern's
        // class, such as "#1f75fe"; an empty or three-digit value like "#fff" skips the recolor.
        // mutate() keeps the new color from reaching other views that share the same background
        // drawable.
        if(!TextUtils.isEmpty(listBean.getValue()) &&listBean.getValue().matches("^#[0-9,a-f,A-F]{6}$")){
            ((GradientDrawable) tv_color.getBackground().mutate()).setColor(Color.parseColor(listBean.getValue()));
        }


        if (listBean.isColorClick()) {
            tv_name.setTextColor(Color.parseColor("#1f75fe"));
        } else {
            tv_name.setTextColor(Color.parseColor("#656a73"));
        }

    }
}
