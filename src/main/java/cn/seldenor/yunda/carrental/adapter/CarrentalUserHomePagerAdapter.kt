/*
 * Feeds a ViewPager with one page per recommend entry, and each page is inflated fresh with its
 * image, title and body. instantiateItem adds the page view to the container and returns that same
 * view as the page key. This lets isViewFromObject compare by identity and lets destroyItem remove
 * the view directly.
 */
package cn.seldenor.yunda.carrental.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.model.bean.UserHomeBean

import com.bumptech.glide.Glide

class CarrentalUserHomePagerAdapter constructor(var recommend: MutableList<UserHomeBean.DataBean.RecommendBean>) : PagerAdapter() {
    override fun getCount(): Int {
        // Both branches give the list size, so an empty list yields 0 pages either way.
        return if (recommend!!.size > 0) {
            recommend!!.size
        } else {
            0
        }
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    /**
     * 滑动过程中，划出屏幕之外
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * 加载对应的View并且给我们的页面填充数据
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated with no parent so that it can be added to the container explicitly below; no
        // view is reused between pages.
        var view = View.inflate(container.context, R.layout.item_user_home_pager, null)
        var iv_page: ImageView = view.findViewById(R.id.iv_page)
        var tv_title: TextView = view.findViewById(R.id.tv_title)
        var tv_body: TextView = view.findViewById(R.id.tv_body)
        Glide.with(container.context)
                .load(recommend!![position].image)
                .into(iv_page)
        tv_title.text = recommend!![position].title
        tv_body.text = recommend!![position].body
        container.addView(view)
        return view
    }
}
