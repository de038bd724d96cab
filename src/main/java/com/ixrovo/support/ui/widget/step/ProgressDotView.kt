/*
 * Shows a horizontal, scrollable row of steps, each with a title, a description and a marker,
 * inside a RecyclerView that the constructor adds as this layout's child. setData finds the
 * flagged StepInfo, stores its position in currentIndex and hands the list to the inner
 * StepAdapter. Binding then reads currentIndex from the outer view to choose each row's marker.
 * Calling setData again swaps the whole list and redraws every row.
 */
package com.ixrovo.support.ui.widget.step

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovo.support.ui.R

class ProgressDotView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    //配置项
    var mTitleColor = 0
    var mContentColor = 0
    var cbSelector = 0// 选中或者未完成的打点
    var mSelectedLineColor = 0// 选中或者未完成的线的颜色
    var mUnSelectedLineColor = 0
    var mUnselectedTextColor = 0// 未完成的标题的字体的颜色
    var mTextSize = 35f

    /**
     * Position of the flagged step; -1 matches no adapter position, so no row gets the selected
     * marker until setData stores a real index.
     */
    private var currentIndex = -1
    var adapter = StepAdapter()

    val rv_step: RecyclerView by lazy { RecyclerView(context) }


    /**
     * Runs after the property initializers above, so adapter and the lazy rv_step already exist
     * when initView reaches them.
     */
    init {

        parseAttributes(attrs)
        initView()

    }

    private fun initView() {
        // Must come before the adapter is attached to rv_step below, because RecyclerView rejects
        // a stable-id change once the adapter has observers.
        adapter.setHasStableIds(true)
        rv_step.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        rv_step.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false).apply {
            isSmoothScrollbarEnabled = true
        }
        addView(rv_step)
        rv_step.adapter = adapter
    }

    private fun parseAttributes(attrs: AttributeSet?) {
        attrs?.let {

        }
    }

    fun setData(mStepList: List<StepInfo>) {

        if(mStepList.size < 1){
            return
        }

        var index = -1
        // Every flagged entry overwrites index, so the last one wins: flags false, true, true give
        // index 2.
        for (i in mStepList.indices) {
            if (mStepList[i].isCurrent) {
                index = i
            }
        }
        // A list that flags no current step is ignored, and the shown one stays.
        if (index == -1) {
            return
        }
        currentIndex = index
        adapter.setStepList(mStepList)
        adapter.notifyDataSetChanged()

    }

    inner class StepViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Each lookup runs once, on first access, and the !! throws at that point if the inflated
         * step layout lacks that id.
         */
        val tvTitle by lazy { itemView.findViewById<TextView>(R.id.tv_title)!!}
        val tvContent by lazy { itemView.findViewById<TextView>(R.id.tv_content)!!}
        val ivUnchoose by lazy { itemView.findViewById<CheckBox>(R.id.iv_unchoose)!!}
        val ivChosed by lazy { itemView.findViewById<ImageView>(R.id.iv_chosed)!!}
        val vDividerLeft by lazy { itemView.findViewById<View>(R.id.v_divider_left)!!}
        val vDividerRight by lazy { itemView.findViewById<View>(R.id.v_divider_right)!!}
    }

    inner class StepAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var stepList: List<StepInfo>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.jkui_step_view,
                    parent, false)
            return StepViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only creates StepViewHolder.
            val stepHolder = holder as StepViewHolder
            val stepInfo = stepList?.get(position) ?: return
            stepHolder.tvTitle.text = stepInfo.title
            stepHolder.tvContent.text = stepInfo.content
            // The row at currentIndex shows the image and hides the checkbox, and every other row
            // does the reverse.
            stepHolder.ivChosed.visibility = if (position == currentIndex) View.VISIBLE else View.GONE
            stepHolder.ivUnchoose.visibility = if (position == currentIndex) View.GONE else View.VISIBLE
        }

        override fun getItemCount(): Int {
            return stepList?.size ?: 0
        }

        fun setStepList(list: List<StepInfo>) {
            this.stepList = list
        }

        /***
         * 插入换行标签
         */
        fun insertLineBreak(content: String, i: Int): String {
            // Inserts a newline before index i only when content is longer than i: ("abcdef", 3)
            // gives "abc\ndef", while ("abc", 3) comes back unchanged.
            val builder = StringBuilder(content)
            if (content.length > i)
                builder.insert(i, "\n")
            return builder.toString()
        }
    }

}
