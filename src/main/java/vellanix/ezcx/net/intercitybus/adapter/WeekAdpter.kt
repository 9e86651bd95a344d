/*
 * Shows a strip of dates from today to six days ahead as day-of-month numbers with a single
 * selection. The constructor fills dateDay and isSelect in step with betweenDates, so all three
 * share indices. On bind, each row is styled as selected or not and given an arc-shaped top
 * margin. A click moves the selection, passes that date to listener, then rebinds every row.
 * listener is lateinit, so setOnDateSelectListener must be called before the first click.
 */
package vellanix.ezcx.net.intercitybus.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import java.text.SimpleDateFormat
import java.util.Date

import vellanix.ezcx.net.apublic.base.BaseApplication
import vellanix.ezcx.net.apublic.utils.DensityUtils
import vellanix.ezcx.net.apublic.utils.TimeUtil
import vellanix.ezcx.net.intercitybus.R

class WeekAdpter : RecyclerView.Adapter<WeekAdpter.ViewHolder>() {
    private val dateDay = ArrayList<String>()
    private val isSelect = ArrayList<Boolean>()
    private val betweenDates: List<Date>
    lateinit var listener: (Date) -> Unit
    init {
        // Six days is 1000*60*60*24*6 = 518,400,000 ms, which fits in Int arithmetic. The size of
        // the returned list drives getItemCount.
        betweenDates = TimeUtil.getBetweenDates(Date(), Date(System.currentTimeMillis() + 1000 * 60 * 60 * 24 * 6))
        val simpleDateFormat = SimpleDateFormat("dd日")
        for (i in betweenDates.indices) {
            val format = simpleDateFormat.format(betweenDates[i])
            // For example, "dd日" formats to "05日", and removing "日" leaves "05" with its leading
            // zero.
            dateDay.add(format.replace("日",""))
            // Only index 0 starts selected.
            isSelect.add(i == 0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_week, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvWeek.text = dateDay[position]
        // Both branches set the background and the text color, so a recycled view never keeps
        // another row's styling.
        if (isSelect[position]) {
            holder.tvWeek.setBackgroundResource(R.drawable.shap_white)
            holder.tvWeek.setTextColor(BaseApplication.context.resources.getColor(R.color.app_color))
        } else {
            holder.tvWeek.setBackgroundColor(BaseApplication.context.resources.getColor(R.color.transparent))
            holder.tvWeek.setTextColor(BaseApplication.context.resources.getColor(R.color.white))
        }
        // Positions 0 to 6 get margins of 0, 7, 12, 17, 12, 7 and 0 dp, which rise to the middle
        // and fall back. The cast requires tvWeek's layout params to be LinearLayout.LayoutParams.
        if (position == 1 || position == 5) {
            var params = holder.tvWeek.layoutParams as LinearLayout.LayoutParams
            params.topMargin = DensityUtils.dpTopx(BaseApplication.context,7f)
            holder.tvWeek.layoutParams = params
        }
        if (position == 2 || position == 4) {
            var params = holder.tvWeek.layoutParams as LinearLayout.LayoutParams
            params.topMargin = DensityUtils.dpTopx(BaseApplication.context,12f)
            holder.tvWeek.layoutParams = params
        }
        if (position == 3) {
            var params = holder.tvWeek.layoutParams as LinearLayout.LayoutParams
            params.topMargin = DensityUtils.dpTopx(BaseApplication.context,17f)
            holder.tvWeek.layoutParams = params
        }
        if (position == 0 || position == 6) {
            var params = holder.tvWeek.layoutParams as LinearLayout.LayoutParams
            params.topMargin = DensityUtils.dpTopx(BaseApplication.context,0f)
            holder.tvWeek.layoutParams = params
        }
        holder.tvWeek.setOnClickListener {
            // Every flag is rewritten, so only the clicked position stays true.
            for (i in isSelect.indices) {
                isSelect[i] = position == i
            }
            // The position captured at bind time is still valid here because the date lists never
            // change after the constructor.
            listener.invoke(betweenDates[position])
            // A full rebind repaints both the old and the new selected row.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return betweenDates.size
    }

    fun setOnDateSelectListener(listener: (Date) -> Unit) {
        this.listener= listener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvWeek: TextView

        init {
            tvWeek = itemView.findViewById(R.id.tvWeek)
        }
    }
}
