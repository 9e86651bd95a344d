/*
 * A ListView adapter for picking a vehicle brand. Position 0 is a header holding a grid of hot
 * brands. Every other position shows one brand from list, with a letter heading where its initial
 * differs from the row before. The constructor builds alphaIndexer, which maps each heading to the
 * first position that carries it. Taps in the hot grid are sent to the SelectCartypeAty that is
 * passed in as the context.
 */
package cn.seldenor.yunda.carrental.adapter;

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

import cn.seldenor.yunda.carrental.R;
import cn.seldenor.yunda.carrental.ui.activity.SelectCartypeAty;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.model.entity.CartypeBean;


public class CartypeListAdapter extends BaseAdapter   {

    final int VIEW_TYPE=2;
    private Context context;
    private LayoutInflater inflater;
    private List<CartypeBean.DataBean.VehiclesBean> list;
    private List<CartypeBean.DataBean.VehiclesBean> hotList;
    /**
     * A single shared holder. getView reassigns it on every bind of a brand row.
     */
    ViewHolder holder;
    /**
     * Heading → first position. For example, initials A, A, B give {A:0, B:2}.
     */
    private HashMap<String, Integer> alphaIndexer;
    private String[] sections;
    public CartypeListAdapter(Context context, List<CartypeBean.DataBean.VehiclesBean> list, List<CartypeBean.DataBean.VehiclesBean> hotList) {
        this.context = context;
        this.list = list;
        this.hotList = hotList;
        inflater = LayoutInflater.from(this.context);
        alphaIndexer = new HashMap<String, Integer>();
        // Sized to the whole list. Only the slots where a heading starts are filled; the rest stay
        // null.
        sections = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            String currentStr = getAlpha(list.get(i).getInitial());
            // The first row compares against " ", which getAlpha never returns, so position 0
            // always starts a heading.
            String previewStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1).getInitial()) : " ";

            if (!previewStr.equals(currentStr)) {
                String name = getAlpha(list.get(i).getInitial());
                // If a heading shows up again after a different one, put replaces its earlier
                // position with the later one.
                alphaIndexer.put(name, i);
                sections[i] = name;
            }
        }
    }
    @Override
    public int getCount() {
        return list.size() ;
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
        // Only position 0 is the header. getCount stays list.size(), so the header takes the slot
        // of list element 0.
        if (position == 0) {
            return TYPE_HOT;
        } else {
            return TYPE_ALL;
        }
    }
    final int TYPE_HOT = 0;
    final int TYPE_ALL = 1;
    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Log.i("qjb", "getCount: "+list.size());
        int type = getItemViewType(i);
        // The header is inflated and given a new HotCartypeAdapter on every bind. The recycled
        // view is ignored.
        if (type == 0) {
            view = inflater.inflate(R.layout.carrental_item_carhottype, null);
            TextView tv_recenthint = (TextView) view.findViewById(R.id.recentHint);
            tv_recenthint.setText("热门品牌");
            GridView recentcity = (GridView) view.findViewById(R.id.recent_city);
            HotCartypeAdapter adapter = new HotCartypeAdapter(context, hotList);
            recentcity.setAdapter(adapter);
            // The grid position indexes hotList directly. The cast fails unless the context passed
            // in is a SelectCartypeAty.
            recentcity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Log.i("qjb", "onItemClick: ff"+hotList.get(i).getName());
                    ((SelectCartypeAty)context).click(hotList.get(i).getName(),hotList.get(i).getId());
                }
            });
        } else {
            // ListView recycles views per view type, so a non-null view here is always a brand row
            // carrying a ViewHolder tag.
            if (view == null) {
                view = inflater.inflate(R.layout.carrental_item_allcartype,null );
                holder = new ViewHolder();
                holder.alpha = (TextView) view.findViewById(R.id.alpha);
                holder.name = (TextView) view.findViewById(R.id.cars_name);
                holder.carslogo = (ImageView) view.findViewById(R.id.cars_logo);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.name.setText(list.get(i).getName());
            String currentStr = getAlpha(list.get(i).getInitial());
            String previewStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1).getInitial()) : " ";
            // Uses the same neighbour comparison as the constructor, so headings appear exactly at
            // the positions stored in alphaIndexer.
            if (!previewStr.equals(currentStr)) {
                holder.alpha.setVisibility(View.VISIBLE);
                holder.alpha.setText(currentStr);
            } else {
                holder.alpha.setVisibility(View.GONE);
            }
            // Skipping the memory cache means each bind loads the logo again through Glide.
            Glide.with(context).load(list.get(i).getImg())
                    .transform(new GlideCircleTransformer(context)).skipMemoryCache(true)
                    .into(holder.carslogo);
            // Both branches set a colour because recycled rows keep the colour from their last
            // bind.
            if (list.get(i).isSelect()){
                holder.name.setTextColor(Color.parseColor("#1f75fe"));//蓝
            }else{
                holder.name.setTextColor(Color.parseColor("#656a73"));//默认灰色
            }
        }
        return view;
    }
    public HashMap<String, Integer> getAlphaIndexer() {
        return alphaIndexer;
    }
    class ViewHolder {
        TextView alpha;
        TextView name;
        ImageView carslogo;
    }

    /**
     * Returns "#" for null or blank input. A leading Latin letter is returned in upper case, for
     * example "bmw" → "B". Otherwise the whole untrimmed string "0", "1" or "2" maps to the
     * location, hot or all label, and any other value gives "#".
     */
    private String getAlpha(String str) {
        if (str == null) {
            return "#";
        }else if (str.trim().length() == 0) {
            return "#";
        }
            char c = str.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            if (str.equals("0")) {
                return "定位";
            } else if (str.equals("1")) {
                return "热门";
            } else if (str.equals("2")) {
                return "全部";
            }
            return "#";
        }
    }


}
