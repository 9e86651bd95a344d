package vellanix.ezcx.net.apublic.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are prebuilt views held in the list. They are added to and removed from the pager but
 * never recreated.
 */
public class ViewPagerAdapter extends PagerAdapter {

    List<View> viewLists;
    ArrayList<String> titleContainer;

    public ViewPagerAdapter(List<View> viewLists, ArrayList<String> titleContainer) {
        this.viewLists = viewLists;//构造方法，参数是我们的页卡，这样比较方便。
        this.titleContainer = titleContainer;
    }

    @Override
    public int getCount() {
        return viewLists.size();//返回页卡的数量
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //删除页卡
        ((ViewPager) container).removeView(viewLists.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //添加页卡
        ((ViewPager) container).addView((viewLists.get(position)));

        // The view itself serves as the page key, and isViewFromObject compares it by identity.
        return viewLists.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // The default keeps existing pages in place, so notifyDataSetChanged does not rebuild
        // them.
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titleContainer needs an entry for every page index.
        return titleContainer.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return (arg0 == arg1);
    }
}
