/*
 * Lets the user pick a car brand and then a model, and returns the choice to the caller. Brands
 * arrive through GetBrandlistSuccsess and fill a letter-indexed list with a hot section. The side
 * LetterView jumps the list and briefly shows the touched letter in a floating overlay window.
 * Picking a brand asks the presenter for its models, and GetmodellistSuccsess opens a right-hand
 * drawer listing them. Tapping a model puts the ClassifyBean built from both choices into the
 * result and finishes. The drawer stays locked closed except while open, and onDestroy removes the
 * overlay window.
 */
package cn.seldenor.yunda.carrental.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.yunda.carrental.R;
import cn.seldenor.yunda.carrental.adapter.CartypeListAdapter;
import cn.seldenor.yunda.carrental.adapter.TextView3Adapter;
import cn.seldenor.yunda.carrental.adapter.TextView4Adapter;
import cn.seldenor.yunda.carrental.presenter.CartypePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.hong.cityselectlibrary.weiget.LetterView;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener;
import vellanix.ezcx.net.apublic.model.entity.CartypeBean;
import vellanix.ezcx.net.apublic.model.entity.ClassifyBean;
import vellanix.ezcx.net.apublic.model.entity.ColorBean;

public class SelectCartypeAty extends BaseActivity<SelectCartypeAty, CartypePresenter> implements DrawerLayout.DrawerListener {

    ListView lvCartype;
    RecyclerView lvCarclassify;
    RecyclerView lvCarcolor;
    LetterView lvLetter;
    /**
     * Labels fed to the LetterView. A touched label moves the list only if alphaIndexer has an
     * entry for it.
     */
    private String[] indexLetters = {"热门", "全部", "A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W",
            "X", "Y", "Z"};//右侧索引
    DrawerLayout dlBrand;
    TextView titleText;


    //隐藏覆盖字母
    private OverlayThread overlayThread;
    /**
     * True while the overlay TextView is attached to the window manager, so onDestroy removes it
     * only if it was added and only once.
     */
    private boolean mReady;
    //  判断点击事件方式（点击/滑动）
    private boolean isScroll = false;
    //TextView隐藏和消失
    private Handler handler;
    //索引组
    private HashMap<String, Integer> alphaIndexer;
    private ArrayList<CartypeBean.DataBean.VehiclesBean> mCartypes;
    private ArrayList<CartypeBean.DataBean.VehiclesBean> mCartypeHot;
    private ArrayList<CartypeBean.DataBean.VehiclesBean> mClassifys;
    private ArrayList<ColorBean.DataBean> mColors;

    /**
     * The result being built. The brand name is set when a brand is picked, and the model name and
     * id are added when a model is tapped.
     */
    ClassifyBean bean;
    private CartypeListAdapter adapter;
    private TextView3Adapter adapter2;
    private TextView4Adapter adapter3;
    private TextView tvLocationOverlay;

    /**
     * Orders brands by the first character of their initial only. Collections.sort is stable, so
     * initials "BM" and "BY" compare equal on "B" and keep the order the server sent.
     */
    Comparator comparator = new Comparator<CartypeBean.DataBean.VehiclesBean>() {
        @Override
        public int compare(CartypeBean.DataBean.VehiclesBean bean, CartypeBean.DataBean.VehiclesBean bean2) {
            String a = bean.getInitial().substring(0, 1);
            String b = bean2.getInitial().substring(0, 1);
            return a.compareTo(b);
        }
    };

    @Override
    protected void initView() {
        super.initView();
        lvCartype = (ListView) findViewById(R.id.lv_cartype);
        lvLetter = (LetterView) findViewById(R.id.lv_letter);
        lvCarclassify = (RecyclerView) findViewById(R.id.lv_carclassify);
        lvCarcolor = (RecyclerView) findViewById(R.id.lv_carcolor);
        dlBrand = (DrawerLayout) findViewById(R.id.dl_brand);

        // Locked closed so the model drawer cannot be swiped open before any model list has
        // loaded.
        dlBrand.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        dlBrand.addDrawerListener(this);
        lvLetter.setB(indexLetters);
        lvCartype.setOverScrollMode(View.OVER_SCROLL_NEVER);
        lvLetter.setOnTouchingLetterChangedListener(new LetterListViewListener());
    }

    @Override
    protected CartypePresenter initPresenter() {
        return new CartypePresenter();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.carrental_activity_vehicle_brand;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        if (mReady) {
            // Cancels any pending hide so it cannot run against a detached view, then removes the
            // overlay window so it does not outlive the activity.
            handler.removeCallbacks(overlayThread);
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(tvLocationOverlay);
            mReady = false;
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        super.initData();
        mCartypes = new ArrayList<>();
        mCartypeHot = new ArrayList<>();
        mClassifys = new ArrayList<>();
        mColors = new ArrayList<>();
        // Posts the delayed overlay hide. It is bound to the looper of the thread running
        // initData.
        handler = new Handler();
        overlayThread = new OverlayThread();
        lvCartype.setAdapter(adapter);
        // Adds the overlay window once per activity and sets mReady so onDestroy cleans it up.
        initOverlay();
        mPresenter.Getvehiclebrand();
    }

    private void setAdapter(final List<CartypeBean.DataBean.VehiclesBean> cartypes, List<CartypeBean.DataBean.VehiclesBean> hotCartypes) {
        adapter = new CartypeListAdapter(this, cartypes, hotCartypes);
        // Letter positions come from the adapter, which decides how rows are grouped.
        alphaIndexer = adapter.getAlphaIndexer();
        lvCartype.setAdapter(adapter);
        lvCartype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Row 0 is ignored. Any other position is used directly as an index into cartypes,
                // so adapter rows must line up one-to-one with list entries.
                if (pos > 0) {
                    for (int i = 0; i < cartypes.size(); i++) {
                        // Clears every flag first so only one brand is marked selected.
                        cartypes.get(i).setSelect(false);
                    }
                    cartypes.get(pos).setSelect(true);
                    // A fresh ClassifyBean for each brand pick drops any model fields left from an
                    // earlier pick.
                    bean = new ClassifyBean();
                    bean.setBrandName(cartypes.get(pos).getName());
                    Log.i("qjb", "onItemClick:BrandName== " + bean.getBrandName());
                    adapter.notifyDataSetChanged();
                    mPresenter.Getvehiclemodel(cartypes.get(pos).getId());
                }
            }
        });
    }

    private void setAdapter(final List<CartypeBean.DataBean.VehiclesBean> classifys) {
        // True only on the first model load, while adapter2 is still null.
        boolean first = adapter2 == null;
        lvCarclassify.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        if (first) {
            // The divider is added only once. Adding it on each load would stack another divider
            // on every row.
            lvCarclassify.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
        }
        adapter2 = new TextView3Adapter(SelectCartypeAty.this, classifys, R.layout.carrental_item_pop_area);
        lvCarclassify.setAdapter(adapter2);
        // The click listener is registered only once; later loads just swap the adapter. It keeps
        // seeing current data because classifys is always mClassifys, which GetmodellistSuccsess
        // refills in place.
        if (!first) {
            return;
        }

        lvCarclassify.addOnItemTouchListener(new OnRecyclerItemClickListener(lvCarclassify) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                for (int i = 0; i < classifys.size(); i++) {
                    classifys.get(i).setSelect(false);
                }
                // The layout position indexes classifys directly, so the adapter rows must match
                // that list.
                classifys.get(vh.getLayoutPosition()).setSelect(true);
                bean.setModelName(classifys.get(vh.getLayoutPosition()).getName());
                bean.setModelId(classifys.get(vh.getLayoutPosition()).getId());
                Log.i("qjb", "onItemClick:ModelName== " + bean.getModelName());
                adapter2.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.putExtra("bean", bean);
                // The caller gets brand name, model name and model id together in the "bean"
                // extra.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });

    }


    private void initOverlay() {
        mReady = true;
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent because the view becomes its own window rather than part of
        // the layout.
        tvLocationOverlay = (TextView) inflater.inflate(R.layout.city_overlay, null);
        tvLocationOverlay.setVisibility(View.INVISIBLE);
        // A wrap-content, translucent application window that takes neither focus nor touches, so
        // the list and letter bar underneath still get all input.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(tvLocationOverlay, lp);
    }

    //点击列表事件监听
    private class LetterListViewListener implements LetterView.OnTouchLetterChangedListener {
        @Override
        public void touchLetterChanged(String letter) {
            isScroll = false;
            // Ignores labels with no entry in the index, and any touch that comes before brands
            // have loaded.
            if (alphaIndexer != null && alphaIndexer.get(letter) != null) {
                int position = alphaIndexer.get(letter);
                lvCartype.setSelection(position);
                tvLocationOverlay.setText(letter);
                tvLocationOverlay.setVisibility(View.VISIBLE);
                // Cancels the earlier hide so the one-second timer restarts. Rapid letter changes
                // keep the overlay up until one second after the last change.
                handler.removeCallbacks(overlayThread);
                //1秒后隐藏覆盖字母
                handler.postDelayed(overlayThread, 1000);
            }
        }
    }

    //设置覆盖字母的消失
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            // GONE hides the overlay and also frees its space in the window.
            tvLocationOverlay.setVisibility(View.GONE);
        }
    }


    public void GetBrandlistSuccsess(List<CartypeBean.DataBean.VehiclesBean> cartypes) {
        // An extra entry is added ahead of the server list before sorting, with its constructor
        // values passed exactly as written.
        CartypeBean.DataBean.VehiclesBean bean = new CartypeBean.DataBean.VehiclesBean("2", "", "", 0, false);
        mCartypes.add(bean);
        mCartypes.addAll(cartypes);
        // The hot list is taken before sorting, from the first ten brands in server order. For
        // example, 25 brands give 10 hot ones and 4 brands give all 4.
        mCartypeHot.addAll(cartypes.subList(0, Math.min(10, cartypes.size())));
        Collections.sort(mCartypes, comparator);
        setAdapter(mCartypes, mCartypeHot);
    }

    /**
     * Picks a brand by name and id without going through a list row. It resets the result bean and
     * requests models just as a row click does.
     */
    public void click(String brandName, int brandId) {
        bean = new ClassifyBean();
        bean.setBrandName(brandName);
        mPresenter.Getvehiclemodel(brandId);
    }

    public void GetmodellistSuccsess(List<CartypeBean.DataBean.VehiclesBean> classifys) {
        // Refilling the same list object keeps the listener registered in setAdapter bound to the
        // current data.
        mClassifys.clear();
        mClassifys.addAll(classifys);
        // Opened in code rather than by the user, because the drawer is locked closed until a
        // model list exists.
        dlBrand.openDrawer(Gravity.RIGHT);
        setAdapter(mClassifys);
    }


    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        // Unlocked while open so the user can swipe it shut.
        dlBrand.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        // Locked again so it cannot be swiped open without a new model load.
        dlBrand.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    public void hotCityInit() {
    }


}
