/*
 * Binds colour-picker rows, each with a swatch and a name. The swatch is tinted with the item's
 * value when the value has the #RRGGBB form. The name turns blue when isColorClick is set.
 */
package cn.seldenor.yunda.carrental.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import cn.seldenor.yunda.carrental.R;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.model.entity.ColorBean;

public class TextView4Adapter extends BaseRecyclerAdapter<ColorBean.DataBean> {
    public TextView4Adapter(Context context, List<ColorBean.DataBean> datas, int layoutId) {
        super(context,datas,layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, ColorBean.DataBean item) {
        TextView color_color = (TextView) holder.getView(R.id.color_color);
        TextView color_name = (TextView) holder.getView(R.id.color_name);
        color_name.setText(item.getName());
        // Only a non-empty value of "#" plus six characters from the class is applied. Any other
        // value leaves the swatch background unchanged.
        if (!TextUtils.isEmpty(item.getValue()) && item.getValue().matches("^#[0-9,a-f,A-F]{6}$")) {
            // mutate() gives this view its own drawable state, so tinting one row does not
            // recolour other views built from the same resource. The cast requires the background
            // to be a GradientDrawable.
            GradientDrawable bg = (GradientDrawable) color_color.getBackground().mutate();
            bg.setColor(Color.parseColor(item.getValue()));
        }
        // Both branches set a colour so recycled rows drop the previous item's highlight.
        if (item.isColorClick()) {
            color_name.setTextColor(Color.parseColor("#1f75fe"));
        } else {
            color_name.setTextColor(Color.parseColor("#656a73"));
        }
    }
}
