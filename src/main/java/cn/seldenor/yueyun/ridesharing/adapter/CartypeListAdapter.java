/*
 * Feeds a ListView of vehicle brands: position 0 shows a grid of hot brands, and every other
 * position shows one brand with an initial-letter header at the start of each group. The
 * constructor scans the brand list once to record where each section begins, and getAlphaIndexer
 * exposes that index. Both the constructor and getView reduce initials to section labels with
 * getAlpha. Taps in the hot grid are passed back to the hosting activity.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.ui.activity.SelectCartypeAty;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.model.entity.CartypeBean;

public class CartypeListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<CartypeBean.DataBean.VehiclesBean> list,hotList;
    private Context context;
    final int VIEW_TYPE = 2;
    /**
     * Only the first index of each section receives its label; all other slots stay null.
     */
    private String[] sections;
    /**
     * Maps each section label to its first list index.
     */
    private HashMap<String, Integer> alphaIndexer;

    /**
     * Shared across getView calls and reassigned before each brand row uses it.
     */
    ViewHolder holder;
    public CartypeListAdapter(Context context, List<CartypeBean.DataBean.VehiclesBean> list,List<CartypeBean.DataBean.VehiclesBean> hotList) {
        this.context = context;
        this.list = list;
        this.hotList = hotList;
        inflater = LayoutInflater.from(this.context);
        alphaIndexer = new HashMap<String, Integer>();
        sections = new String[list.size()];
        // An entry starts a section when its label differs from the previous one; the first entry
        // is compared with a space, which getAlpha never returns. For initials A, A, B this gives
        // alphaIndexer {A=0, B=2} and sections [A, null, B].
        for (int i = 0; i < list.size(); i++) {
            String s1 = (i - 1 >= 0 ? getAlpha(list.get(i - 1).getInitial()) : " ");
            if (!getAlpha(list.get(i).getInitial()).equals(s1)) {
                String name = getAlpha(list.get(i).getInitial());
                alphaIndexer.put(name, i);
                sections[i] = name;
            }
        }
    }
    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object getItem(int i) {
        return i;
    }
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is type 0, the hot grid, so list.get(0) is never shown as a brand row.
        return position == 0?position:1;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Log.i("qjb", "getCount: "+list.size());
        final int type = getItemViewType(position);
        if (type == 0) {
            view = inflater.inflate(R.layout.item_carhottype, null);
            TextView textView = (TextView) view.findViewById(R.id.recentHint);
            textView.setText("热门品牌");
            GridView mGridView = (GridView) view.findViewById(R.id.recent_city);
            mGridView.setAdapter(new HotCartypeAdapter(context, hotList));
            // Requires the context to be a SelectCartypeAty, or the cast throws on tap; the grid
            // position indexes hotList directly.
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.i("qjb", "onItemClick: ff"+hotList.get(position).getName());
                    ((SelectCartypeAty)context). click(hotList.get(position).getName(),hotList.get(position).getId());
                }
            });
        }else {
            // Brand rows reuse the convert view's tagged holder, so header, logo and colour are
            // reset on every bind.
            if (view == null) {
                view = inflater.inflate(R.layout.item_allcartype, null);
                holder = new ViewHolder();
                holder.alpha = (TextView) view.findViewById(R.id.alpha);
                holder.name = (TextView) view.findViewById(R.id.cars_name);
                holder.carslogo = (ImageView) view.findViewById(R.id.cars_logo);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.name.setText(list.get(position).getName());
            String currentStr = getAlpha(list.get(position).getInitial());
            String previewStr = (position - 1) >= 0 ? getAlpha(list.get(position - 1).getInitial()) : " ";
            if (!previewStr.equals(currentStr)) {
                holder.alpha.setVisibility(View.VISIBLE);
                holder.alpha.setText(currentStr);
            } else {
                holder.alpha.setVisibility(View.GONE);
            }
            Glide.with(context)
                    .load(list.get(position).getImg())
                    .transform(new GlideCircleTransformer(context))
                    .skipMemoryCache(true)
                    .into(holder.carslogo);
            if (list.get(position).isSelect()) {
                holder.name.setTextColor(Color.parseColor("#1f75fe"));
            } else {
                holder.name.setTextColor(Color.parseColor("#656a73"));
            }
        }
        return view;
    }


    public HashMap<String, Integer> getAlphaIndexer() {
        return alphaIndexer;
    }




    /**
     * Null or blank gives #, and a leading ASCII letter gives that letter upper-cased (" bmw"
     * gives B). Otherwise the whole untrimmed string is compared with the codes 0, 1 and 2, each
     * mapped to a fixed label. Anything else gives #, so " 1" yields #.
     */
    private String getAlpha(String str) {
        if (str == null) {
            return "#";
        }
        if (str.trim().length() == 0) {
            return "#";
        }
        char c = str.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[a-zA-Z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else if(str.equals("0")) {
            return "定位";
        }else if(str.equals("1")){
            return "热门";
        }else if(str.equals("2")){
            return "全部";
        }else{
            return "#";
        }
    }
    class ViewHolder {
        TextView alpha;
        TextView name;
        ImageView carslogo;

    }
}
