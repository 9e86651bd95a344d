/*
 * Bottom popup where the user picks one option; selectType decides the content. Type 0 lists five
 * weight limits. Type 1 lists six item categories with its own titles. Any other value lists piece
 * counts from 1 to 5. The options appear in a horizontal SendInfoAdapter list unless selectType is
 * 2, which uses a five-column SelectNumAdapter grid with the list's left margin cleared. Both
 * click handlers keep a single choice by rewriting isSelect across the list and redrawing. The
 * choice stays in list, and nothing here passes it out of the window.
 */
package vellanix.ezcx.net.intercitybus.ui.weight

import android.app.Activity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import vellanix.ezcx.net.apublic.base.BaseApplication
import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder
import vellanix.ezcx.net.apublic.utils.DensityUtils
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow
import vellanix.ezcx.net.intercitybus.R
import vellanix.ezcx.net.intercitybus.adapter.SelectNumAdapter
import vellanix.ezcx.net.intercitybus.adapter.SendInfoAdapter
import vellanix.ezcx.net.intercitybus.bean.SendInfoBean

/**
 * 物品重量选择
 */

class SelectWeightWindow(context: Activity, var selectType:Int) : CustomPopupWindow(context) {
    init {
        setPopLayoutId(R.layout.pop_intercitybus_selectweight)
        setPopAnimStyleId(R.style.showBottomPopAnim)
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        popBackgroundAlpha=1F
        create()
        initView()
    }

    private fun initView() {
        val list= ArrayList<SendInfoBean>()
        val tvTitle=contentView.findViewById<TextView>(R.id.tvTitle)
        val title1=contentView.findViewById<TextView>(R.id.title1)
        // Type 0 sets no text, so tvTitle and title1 keep whatever the layout defines.
        if (selectType==0){
            list.add(SendInfoBean(R.drawable.icon_cjc_hw_file,false,"≤1kg"))
            list.add(SendInfoBean(R.drawable.icon_cjc_hw_box,false,"≤3kg"))
            list.add(SendInfoBean(R.drawable.icon_cjc_hw_box_b,false,"≤5kg"))
            list.add(SendInfoBean(R.drawable.icon_cjc_hw_trunk,false,"≤10kg"))
            list.add(SendInfoBean(R.drawable.icon_cjc_hw_shelves,false,"≤20kg"))
        }else if(selectType==1){
            list.add(SendInfoBean(R.drawable.icon_cjc_hw_file,false,"文件"))
            list.add(SendInfoBean(R.drawable.icon_cjc_digit,false,"数码产品"))
            list.add(SendInfoBean(R.drawable.icon_cjc_dress,false,"服饰"))
            list.add(SendInfoBean(R.drawable.icon_cjc_food,false,"食品"))
            list.add(SendInfoBean(R.drawable.icon_cjc_medicine,false,"医药类产品"))
            list.add(SendInfoBean(R.drawable.icon_cjc_other,false,"其他"))
            tvTitle.text="选择类型"
            title1.text="选择物品类型"
        }else{
            tvTitle.text="件量数"
            title1.text="最多件量数不超过5件"
            // item runs from 0 to 4, so the labels read 1件 to 5件, which matches the five-piece
            // limit stated in title1.
            for (item in 0..4){
                list.add(SendInfoBean(0,false,(item+1).toString()+"件"))
            }
        }
        val ryWeightList=contentView.findViewById<RecyclerView>(R.id.ryWeightList)
        // Only 2 takes the grid branch. A value such as 3 builds piece counts but still shows them
        // in the horizontal list.
        if (selectType!=2){
            ryWeightList.layoutManager= LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
            val sendInfoAdapter=SendInfoAdapter(context,list,R.layout.intercity_item_sendinfo)
            ryWeightList.adapter=sendInfoAdapter
            //点击物品类型
            sendInfoAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
                override fun onItemClick(v: View?, holder: RecyclerViewHolder?, position: Int) {
                    // Tapping position 2 sets isSelect true only on item 2 and false on every
                    // other item, which clears any earlier choice. Then all rows are redrawn.
                    for (item in list.indices){
                        list.get(item).isSelect=item==position
                    }
                    sendInfoAdapter.notifyDataSetChanged()
                }
            })
        }else{
            // The cast requires the RecyclerView's parent to be a RelativeLayout; any other parent
            // throws ClassCastException here.
            val params = ryWeightList.layoutParams as RelativeLayout.LayoutParams
                params.leftMargin = DensityUtils.dpTopx(BaseApplication.context, 0F)
            // Assigning layoutParams again makes the view apply the zero-pixel left margin.
            ryWeightList.layoutParams=params

            // Five columns put all five piece counts in one row.
            ryWeightList.layoutManager=GridLayoutManager(context,5)
            val selectNumAdapter=SelectNumAdapter(context,list,R.layout.intercity_item_select_num)
            ryWeightList.adapter=selectNumAdapter
            selectNumAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
                override fun onItemClick(v: View?, holder: RecyclerViewHolder?, position: Int) {
                    for (item in list.indices){
                        list.get(item).isSelect=item==position
                    }
                    selectNumAdapter.notifyDataSetChanged()

                }
            })
        }
        // Closing does not report the selected option anywhere.
        contentView.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
    }
}
