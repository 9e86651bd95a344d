/*
 * Binds each car picture path to ivCarImg in a recycler row. An empty string marks the slot that
 * adds a picture and shows a fixed image, and any other path is loaded with Glide.
 */
package cn.seldenor.yunda.carrental.ui.adapter

import android.content.Context
import android.widget.ImageView

import cn.seldenor.yunda.carrental.R

import com.bumptech.glide.Glide

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder

/**
 * The car's pictures; an empty path is the slot that adds a picture.
 */
class AddCarImageAdapter(context: Context, layoutId: Int, datas: MutableList<String>) : RecyclerSingleAdapter<String>(context, layoutId, datas) {

    override fun convert(holder: RecyclerViewHolder, path: String, position: Int) {
        val image = holder.getView<ImageView>(R.id.ivCarImg)
        // Only the empty string counts as the add slot. A blank path made of spaces would go to
        // Glide as a path.
        if (path.isEmpty()) {
            image.setImageResource(R.mipmap.carrental_add_image)
        } else {
            // skipMemoryCache(true) makes Glide bypass its memory cache, so a rebind reloads the
            // picture at that path.
            Glide.with(mContext).load(path).skipMemoryCache(true).into(image)
        }
    }
}
