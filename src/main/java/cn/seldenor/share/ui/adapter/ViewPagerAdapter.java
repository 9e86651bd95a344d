package cn.seldenor.share.ui.adapter;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The car sharing screens' name for the shared pager adapter of prebuilt pages.
 */
public class ViewPagerAdapter extends vellanix.ezcx.net.apublic.adapter.ViewPagerAdapter {
    public ViewPagerAdapter(List<View> viewLists, ArrayList<String> titleContainer) {
        super(viewLists, titleContainer);
    }
}
