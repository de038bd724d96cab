/*
 * Shows a list of shipment tracking entries inside this vertical layout, through a RecyclerView
 * and an inner adapter. setData hands the list to the adapter, then refreshView attaches the
 * adapter with a LinearLayoutManager if it is not already attached and asks for a full redraw. The
 * adapter picks a row layout from each entry's logisticsType, caps the rows at three, turns an
 * entry's phone number into a clickable span, and colors the row at selectedIndex; a tap on the
 * footer arrow clears that selection. The color fields are read when rows are created or bound, so
 * a change reaches only rows created or bound afterwards.
 */
package com.ixrovo.support.ui.widget.logistics

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixrovo.support.ui.R

import java.util.regex.Pattern

class JKLogisticsView : LinearLayout {
    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs: AttributeSet?) : this(context,attrs,0)
    /**
     * Every constructor ends here; attrs is null when the view is built through the one-argument
     * constructor, which initAttrs uses to decide whether to add the RecyclerView itself.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttrs(attrs)
    }
    private fun initAttrs(attrs: AttributeSet?) {
        // The rows live in a RecyclerView with id rv_logistics: one from the layout, else one made
        // here when built in code, or by rv_logistics on first use.
        orientation = VERTICAL
        // The check on attrs keeps a second RecyclerView from being added when the view comes from
        // XML, whose child views are attached only after this constructor returns.
        if (attrs == null && findViewById<View>(R.id.rv_logistics) == null) {
            addView(RecyclerView(context).apply { id = R.id.rv_logistics }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    private fun resetView() {

    }
    /**
     * Attaches the adapter with a fresh LinearLayoutManager on the first call, or again after the
     * adapter field is replaced; the identity check keeps later calls from resetting the layout
     * manager. notifyDataSetChanged is always needed because updateData does not notify.
     */
    private fun refreshView() {
        if (rv_logistics.adapter !== adapter) {
            rv_logistics.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
            rv_logistics.adapter = adapter
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Resolved on first access, normally from refreshView: an existing child with the id is
     * reused, otherwise a RecyclerView is created and appended after any other children.
     */
    val rv_logistics: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.rv_logistics)
            ?: RecyclerView(context).apply { id = R.id.rv_logistics }
                .also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)) }
    }
    /**
     * Public and replaceable; refreshView notices a new instance by reference and attaches it on
     * the next setData.
     */
    var adapter = LogisticsAdapter()
    /**
     * One instance is shared by every arrived row; onBindViewHolder tints it in place, so the tint
     * from the latest bind applies to all rows holding it.
     */
    var arrivedDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.jkui_default_logistics_arrived)
    /**
     * Each call clears the selection, since updateData is called without selectedIndex and
     * defaults it to -1.
     */
    fun setData(mDatas: List<LogisticsData>) {
        adapter.updateData(mDatas)
        this.refreshView()
    }


    /**
     * Receives the digits of a tapped phone span; the adapter calls it through phoneClickListener.
     */
    interface onPhoneClickListener {
        fun onPhoneClick(phones: String)
    }

    /**
     * 用于处理电话号码点击效果
     */
    class ClickPhoneNumCallback() : onPhoneClickListener {
        /**
         * Invoked with the tapped number; while it is null, taps are ignored.
         */
        var callback: ((phone:String?)->Unit)? = null
        override fun onPhoneClick(phone: String) {
            callback?.invoke(phone)
        }

    }

    /**
     * Colors the phone span both when generateSp builds it and in ClickSpan.updateDrawState.
     */
    var phoneTextColor = ContextCompat.getColor(context, R.color.jkui_remark)
    /**
     * Applied once in LogisticsViewholder's init, so rows already created keep the old color after
     * a change.
     */
    var timeTextColor = ContextCompat.getColor(context, R.color.jkui_remark)
    /**
     * The unselected and selected colors are read on every bind and chosen by whether the row's
     * position equals selectedIndex; they color progress text, the arrived tint and the checkbox
     * text.
     */
    var unselectedLogisticsColor =
        ContextCompat.getColor(context, R.color.jkui_main_title)

    var selectedLogisticsColor =
        ContextCompat.getColor(context, R.color.jkui_tangerine)
    var mBeforeData: MutableList<LogisticsData> = ArrayList()
    var mAfterData: MutableList<LogisticsData> = ArrayList()

    /**
     * Row for progressType entries. The init block touches tvDate and tvTime, so their lookups run
     * at creation, and a layout without those ids fails there with a NullPointerException from !!;
     * the other views are looked up on first bind.
     */
    inner class LogisticsViewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvDate: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_date)!! }
        val tvTime: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_time)!! }
        val tvContent: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_content)!! }

        val ivUnchoose: ImageView by lazy { itemView.findViewById<ImageView>(R.id.iv_unchosed)!! }
        val ivChosed: ImageView by lazy { itemView.findViewById<ImageView>(R.id.iv_chosed)!! }
        val vDivider: View by lazy { itemView.findViewById<View>(R.id.divider)!! }

        init {
            tvDate.setTextColor(timeTextColor)
            tvTime.setTextColor(timeTextColor)
        }
    }

    /**
     * Row for finishType entries; its views are looked up lazily on first bind.
     */
    inner class LogisticsFinishViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvFinishContent: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_arrived_content)!! }
        val cbArrived: CheckBox by lazy { itemView.findViewById<CheckBox>(R.id.cb_arrived)!! }
    }

    /**
     * Row for every view type other than 1 and 2, including the 0 returned for positions with no
     * entry.
     */
    inner class LogisticsFooter(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvArrow: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_arrow)!! }
        val cslFooter: ConstraintLayout by lazy { itemView.findViewById<ConstraintLayout>(R.id.csl_footer)!! }
    }

    inner class LogisticsAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Taken from the parent in each onCreateViewHolder call, so binding has a context for
         * loading drawables.
         */
        private var context: Context? = null
        var data: List<LogisticsData>? = null
        /**
         * Gets the number from a tapped ClickSpan; ClickPhoneNumCallback is one implementation
         * that can be assigned here.
         */
        var phoneClickListener: onPhoneClickListener? = null

        /**
         * progressType and finishType pick the row layout in onCreateViewHolder; any other type,
         * footerType included, gets the footer.
         */
        private val progressType = 1
        private val finishType = 2
        private val footerType = 3

        //列表下角标
        private var selectedIndex = -1

        /**
         * Only stores the list and selection; the caller must then call notifyDataSetChanged, as
         * refreshView does.
         */
        fun updateData(
            entity: List<LogisticsData>,
            selectedIndex: Int = -1
        ) {
            this.data = entity
            this.selectedIndex = selectedIndex
        }

        /**
         * 提取文本中的11位数字，以逗号分隔返回
         */
        fun findPhoneNumbers(text: String?): String? {
            val regex = "[\\d]{11}"
            val compile = Pattern.compile(regex)
            val matcher = compile.matcher(text)
            var phones = ""
            // Each match is prefixed with a comma, e.g. "a 12345678901 b 10987654321" builds
            // ",12345678901,10987654321", and replaceFirst then drops the leading comma. A run of
            // 22 digits counts as two numbers, a 12-digit run yields its first 11, and with no
            // match the result is empty, not null.
            while (matcher.find()) {
                phones = phones + "," + matcher.group()
            }
            return phones.replaceFirst(",".toRegex(), "")
        }

        /**
         * Shows text in textView, coloring and making clickable only the first occurrence of
         * phone, found with indexOf; e.g. text "Call 12345678901 now" gives start 5 and end 16.
         * Text without the phone is shown plain. A null text sets nothing, so the view keeps what
         * it showed before.
         */
        fun generateSp(textView:TextView,text:String?,phone:String?,color:Int) {
            text?.let{
                if (text.contains(phone.orEmpty())) {
                    val sstr = SpannableString(text);
                    val click = ClickSpan(this, phone.orEmpty())
                    val start = text.indexOf(phone.orEmpty());
                    val end = start + phone.orEmpty().length
                    sstr.setSpan(
                        ForegroundColorSpan(color
                        ), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    sstr.setSpan(
                        click,
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    textView.text = sstr
                    // LinkMovementMethod is what routes taps to ClickSpan.onClick; without it the
                    // span is drawn but not clickable.
                    textView.movementMethod= LinkMovementMethod.getInstance();
                } else {
                    textView.text = text
                }
            }
        }

        /**
         * 根据参数内容，返回item的type
         */
        override fun getItemViewType(position: Int): Int {
            // Positions past the list, or a null list, give 0, which onCreateViewHolder turns into
            // a footer; with an empty list, the single row counted by getItemCount is therefore a
            // footer.
            return data?.getOrNull(position)?.logisticsType ?: 0
        }

        /**
         * 根据item的type返回对应的viewholder
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            context = parent.context
            if (viewType == finishType) {
                val view =
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.jkui_logistics_arrived_view,
                        parent,
                        false
                    )
                return LogisticsFinishViewHolder(view)
            } else if (viewType == progressType) {
                val view =
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.jkui_logistics_progress_view,
                        parent,
                        false
                    )
                return LogisticsViewholder(view)
            } else {
                val view =
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.jkui_logistics_footer,
                        parent,
                        false
                    )
                return LogisticsFooter(view)
            }
        }

        /**
         * Shows only the first entries in list order: e.g. 5 entries give 3 rows and 2 entries
         * give 2. The third row is bound with that entry's own type, so it is a footer only if its
         * logisticsType is neither 1 nor 2.
         */
        override fun getItemCount(): Int {
            //没有传入数据，只显示底部
            if (data == null || data?.size == 0) return 1
            //获取物流详情页展示的最大数量
            val maxLogisticsNum = 2
            //元素数量超过最大数量时返回maxLogisticsNum+1，否则返回元素数量
            val min =
                if (maxLogisticsNum < (data?.size ?: 0)) maxLogisticsNum + 1 else (data?.size ?: 0)
            return data?.subList(0, min)?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is LogisticsViewholder) {
                data?.getOrNull(position)?.let { entity ->
                    holder.tvDate.text = entity.logisticsDate
                    holder.tvTime.text = entity.logisticsTime
                    // Phone highlighting applies only to progress rows; arrived rows show
                    // logisticsInfo as plain text.
                    generateSp(holder.tvContent,entity.logisticsInfo,entity.phone,phoneTextColor)
                    // Both circle drawables are loaded fresh on every bind; only one of the two
                    // image views is visible at a time, chosen by selectedIndex.
                    holder.ivUnchoose.setImageDrawable(context?.let {
                        ContextCompat.getDrawable(
                            it, R.drawable.jkui_oval_border_blue
                        )
                    })
                    holder.ivChosed.setImageDrawable(context?.let {
                        ContextCompat.getDrawable(
                            it, R.drawable.jkui_oval_blue
                        )
                    })
                    //根据物流的状态设置样式
                    val selected = position == selectedIndex
                    holder.ivChosed.visibility = if (selected) View.VISIBLE else View.GONE
                    holder.ivUnchoose.visibility = if (selected) View.GONE else View.VISIBLE
                    holder.tvContent.setTextColor(
                        if (selected) selectedLogisticsColor else unselectedLogisticsColor
                    )
                    // isLastItem comes from the entry, not from the position, so the divider
                    // follows the data even when the list is cut to three rows.
                    holder.vDivider.visibility = if (entity.isLastItem) View.GONE else View.VISIBLE
                }

            } else if (holder is LogisticsFinishViewHolder) {
                data?.getOrNull(position)?.let { entity ->
                    holder.tvFinishContent.text = entity.logisticsInfo
                    // If the drawable failed to load, the checkbox keeps its own button and only
                    // its text color changes.
                    arrivedDrawable?.let {
                        DrawableCompat.setTint(
                            it,
                            if (position == selectedIndex) selectedLogisticsColor else unselectedLogisticsColor
                        )
                        holder.cbArrived.setButtonDrawable(it)
                    }
                    holder.cbArrived.setTextColor(
                        if (position == selectedIndex) selectedLogisticsColor else unselectedLogisticsColor
                    )
                }
            } else {
                (holder as LogisticsFooter).let {
                    // Every other holder comes from the footer branch of onCreateViewHolder, so
                    // the cast holds. A new listener is set on both views at each bind, but it
                    // acts only on views whose id is tv_arrow, so taps elsewhere on csl_footer do
                    // nothing.
                    it.tvArrow.setOnClickListener(OnBindViewHolderClickListener(this))
                    it.cslFooter.setOnClickListener(OnBindViewHolderClickListener(this))
                    // Without data, the footer keeps the text and icon from its layout.
                    if (data == null) {
                        return@let
                    } else {
                        // More than three entries means getItemCount hides some: e.g. 5 entries
                        // show jkui_logistics_check_now with a down arrow, and 3 show
                        // jkui_logistics_fold_message with an up arrow. A null context skips only
                        // the icon, leaving the text set.
                        it.tvArrow.setText(if ((data?.size ?: 0) > 3) R.string.jkui_logistics_check_now else R.string.jkui_logistics_fold_message)
                        it.tvArrow.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(
                                context ?: return@let,
                                if ((data?.size ?: 0) > 3) R.drawable.jkui_arrow_down_drawable else R.drawable.jkui_arrow_up_drawable
                            ),
                            null
                        )
                    }
                }
            }

        }


        /**
         * Clears the highlight and redraws every row; the data and row count stay the same, so the
         * footer label does not change.
         */
        private inner class OnBindViewHolderClickListener(private val adapter: LogisticsAdapter) : View.OnClickListener {
            override fun onClick(v: View) {
                if (v.id == R.id.tv_arrow) {
                    adapter.selectedIndex = -1
                    adapter.notifyDataSetChanged()
                }
            }
        }

        /**
         * Holds the number it was built with and passes it to the adapter's phoneClickListener on
         * a tap; with no listener set, the tap does nothing.
         */
        private inner class ClickSpan(private val adapter: LogisticsAdapter,private val phone:String): ClickableSpan() {
            override fun onClick(widget: View) {
                adapter.phoneClickListener?.onPhoneClick(phone)
            }

            /**
             * Reads phoneTextColor at each draw in place of the default link color.
             */
            override fun updateDrawState(ds: TextPaint) {
                //设置文字颜色
                ds.color = phoneTextColor
                // 去掉下划线
                ds.isUnderlineText = false
            }
        }

    }
}
