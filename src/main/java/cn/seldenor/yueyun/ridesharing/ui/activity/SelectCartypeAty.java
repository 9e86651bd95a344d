/*
 * Walks the driver through three lists in turn and fills one ClassifyBean with the picked names.
 * The presenter supplies brands into a ListView. A brand tap records its name and asks the
 * presenter for models, which replace the brand list with a RecyclerView. A model tap records its
 * name and fetches colours straight from ApiModel, and a colour tap records the last name and
 * returns the bean. The ids serve only to ask for the next list.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.CartypeListAdapter;
import cn.seldenor.yueyun.ridesharing.adapter.TextView3Adapter;
import cn.seldenor.yueyun.ridesharing.adapter.TextView4Adapter;
import cn.seldenor.yueyun.ridesharing.presenter.CartypePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.CartypeBean;
import vellanix.ezcx.net.apublic.model.entity.ClassifyBean;
import vellanix.ezcx.net.apublic.model.entity.ColorBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * Picks the driver's car: a brand (the first row is a grid of the hot brands), then one of its
 * models, then a colour. The choice goes back as the "bean" extra (a ClassifyBean) with RESULT_OK.
 */
public class SelectCartypeAty extends BaseActivity<SelectCartypeAty, CartypePresenter> {
    /** How many brands the hot grid shows. */
    private static final int HOT_BRANDS = 8;
    private final List<CartypeBean.DataBean.VehiclesBean> brands = new ArrayList<>();
    private final List<CartypeBean.DataBean.VehiclesBean> models = new ArrayList<>();
    private final List<ColorBean.DataBean> colours = new ArrayList<>();
    private ListView brandList;
    private RecyclerView choiceList;
    /**
     * One bean serves the whole walk, so a later brand or model tap overwrites the earlier name.
     */
    private final ClassifyBean choice = new ClassifyBean();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_select_cartype;
    }

    @Override
    protected CartypePresenter initPresenter() {
        return new CartypePresenter();
    }

    @Override
    protected void initView() {
        brandList = (ListView) findViewById(R.id.lv_brand);
        brandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 holds the hot-brand grid, so a tap on that row is not taken as a brand
                // here.
                if (position > 0) {
                    click(brands.get(position).getName(), brands.get(position).getId());
                }
            }
        });
        choiceList = (RecyclerView) findViewById(R.id.rv_choice);
        choiceList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        mPresenter.Getvehiclebrand();
    }

    public void GetBrandlistSuccsess(List<CartypeBean.DataBean.VehiclesBean> list) {
        brands.clear();
        brands.addAll(list);
        // The hot part is the first HOT_BRANDS brands, capped at the list size so subList never
        // passes the end. Five brands give subList(0, 5) and twenty give subList(0, 8).
        brandList.setAdapter(new CartypeListAdapter(this, brands, brands.subList(0, Math.min(HOT_BRANDS, brands.size()))));
    }

    /** A brand was picked: its models are asked for. */
    public void click(String brandName, int brandId) {
        choice.setBrandName(brandName);
        mPresenter.Getvehiclemodel(brandId);
    }

    public void GetmodellistSuccsess(List<CartypeBean.DataBean.VehiclesBean> list) {
        models.clear();
        models.addAll(list);
        // A new adapter is built for each answer and set on the single choice list.
        TextView3Adapter adapter = new TextView3Adapter(this, models, R.layout.item_textview);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerViewHolder holder, int position) {
                choice.setModelName(models.get(position).getName());
                askColours(models.get(position).getId());
            }
        });
        // Nothing here shows the brand list again, so from now on only the choice list is visible.
        brandList.setVisibility(View.GONE);
        choiceList.setAdapter(adapter);
    }

    private void askColours(int modelId) {
        showLoading();
        // The uid and token stored in SPUtils go with the request, and the casts require them to
        // be stored as an int and a String.
        ApiModel.getInstance().vehiclecolor((int) SPUtils.get(this, "uid", 0), (String) SPUtils.get(this, "token", ""), modelId)
                .compose(new SchedulerMapTransformer<ColorBean>(getApplicationContext()))
                .subscribe(new Action1<ColorBean>() {
                    @Override
                    public void call(ColorBean bean) {
                        hideLoading();
                        // On any status other than 200, the loading indicator is hidden and the
                        // model list stays, so another model can be tapped.
                        if (bean.getStatus() == 200) {
                            showColours(bean.getData());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        onError();
                    }
                });
    }

    private void showColours(List<ColorBean.DataBean> list) {
        colours.clear();
        colours.addAll(list);
        TextView4Adapter adapter = new TextView4Adapter(this, colours, R.layout.item_ride_color);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerViewHolder holder, int position) {
                choice.setColorName(colours.get(position).getName());
                // Only this path sets a result, so leaving earlier gives the caller Activity's
                // default RESULT_CANCELED.
                setResult(RESULT_OK, new Intent().putExtra("bean", choice));
                finish();
            }
        });
        choiceList.setAdapter(adapter);
    }
}
