/*
 * A grid adapter for hot vehicle brands, used as the header grid in CartypeListAdapter. Each cell
 * shows the brand name and a round logo loaded with Glide. The name is drawn blue when the brand
 * is selected and grey otherwise.
 */
package cn.seldenor.yunda.carrental.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yunda.carrental.R;

import com.bumptech.glide.Glide;
import com.taobao.accs.ACCSManager;

import java.util.List;

import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.model.entity.CartypeBean;

public class HotCartypeAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;
    private List<CartypeBean.DataBean.VehiclesBean> hotCitys;
    public HotCartypeAdapter(Context context, List<CartypeBean.DataBean.VehiclesBean> hotCitys){
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.hotCitys = hotCitys;

    }
    @Override
    public int getCount() {
        return hotCitys.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the bean. Callers read hotCitys entries from their own list.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Every call inflates a new cell; convertView is replaced, never reused.
        convertView = inflater.inflate(R.layout.carrental_item_allcartype2, null);

        ImageView carlogo = (ImageView) convertView.findViewById(R.id.carhot_logo);

        TextView carhotname = (TextView) convertView.findViewById(R.id.carhot_name);

        carhotname.setText(hotCitys.get(position).getName());
        // The circle transformer is built with the ACCSManager static context, not the adapter's
        // context. The memory cache is skipped, so each bind reloads the logo.
        Glide.with(context).load(hotCitys.get(position).getImg())
                .transform(new GlideCircleTransformer(ACCSManager.mContext)).skipMemoryCache(true)
                .into(carlogo);
        if (hotCitys.get(position).isSelect()){
            carhotname.setTextColor(Color.parseColor("#1f75fe"));//蓝
        }else{
            carhotname.setTextColor(Color.parseColor("#656a73"));//默认灰色
        }
        return convertView;
    }


}
