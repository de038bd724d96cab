/*
 * Binds each PajkBaseRightInfoModel to one item_right_info row of a dialog list. The setters store
 * display state (selected id and name, button text, image base URL) and call notifyDataSetChanged
 * when data exists, so visible rows rebind and setValue2View reads the new values. expandedMap is
 * held by the adapter rather than the row views, and it records by rightId which rows show the
 * full user list, so that choice outlives rebinding. selectable switches rows between button mode
 * and whole-row tap mode. In both modes taps reach the listener from getOnDialogClickListener with
 * the item.
 */
package com.ixrovo.rightdialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.text.Layout
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixrovo.baselib.R
import com.ixrovo.moduleglide.GlideUtil
import com.ixrovo.rightdialog.alert.adapter.JKBasicDialogAdapter
import com.ixrovo.rightdialog.alert.listener.OnDialogClickListener
import com.ixrovo.support.ui.listener.NoDoubleClickListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

class BasicRightListDialogAdapter : JKBasicDialogAdapter<PajkBaseRightInfoModel>() {

    /**
     * Compared as a string with "${item.rightId}" to pick the chosen row; the checkmark and
     * highlighted background use it only when selectable is true.
     */
    @JvmField
    var selectedId: String? = null
    @JvmField
    var selectedName: String? = null
    @JvmField
    var buttonText: String? = null
    /**
     * Prefix that is joined directly to item.enterpriseIcon to build the icon URL.
     */
    @JvmField
    var imageBaseUrl: String? = null
    /**
     * Only an exact true turns on selection mode; null and false both give button mode.
     */
    @JvmField
    var selectable: Boolean? = null

    /**
     * Handed to GlideUtil.loadImage for the enterprise icon.
     */
    @JvmField
    var context: Context? = null
    /**
     * Keys are rightId strings and the value "1" marks a row as expanded. The adapter never
     * creates this map, so a caller must assign it for the expanded state to be recorded; while it
     * is null the arrow taps still swap the views but nothing is stored.
     */
    @JvmField
    var expandedMap: HashMap<String, String>? = null

    override fun getLayoutId(): Int {
        return R.layout.item_right_info
    }

    fun getExpandedMap(): HashMap<String, String>? {
        return expandedMap
    }

    fun getSelectedName(): String? {
        return selectedName
    }

    fun getSelectedId(): String? {
        return selectedId
    }

    /**
     * Treats the value as epoch milliseconds, formats it as yyyy-MM-dd with a new formatter each
     * call, then swaps every dash for a dot, giving yyyy.MM.dd.
     */
    fun formatDate(timestamp: Long): String? {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val date = Date(timestamp)
        return sdf.format(date).replace("-".toRegex(), ".")
    }

    /**
     * A null or empty value is ignored and the earlier text is kept; rows are refreshed only when
     * there is data to rebind.
     */
    fun setButtonText(buttonText: String?) {
        if (!TextUtils.isEmpty(buttonText)) {
            this.buttonText = buttonText
            if (!getData().isNullOrEmpty()) {
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Rows are refreshed only when data exists; otherwise the value is simply waiting for the
     * first bind.
     */
    fun setSelectedName(selectedName: String?) {
        this.selectedName = selectedName
        if (!getData().isNullOrEmpty()) {
            notifyDataSetChanged()
        }
    }

    fun setSelectedId(selectedId: String?) {
        this.selectedId = selectedId
        if (!getData().isNullOrEmpty()) {
            notifyDataSetChanged()
        }
    }

    /**
     * Stored before the refresh so rebinding rows build icon URLs with the new prefix.
     */
    fun setImageBaseUrl(url: String?) {
        imageBaseUrl = url
        if (!getData().isNullOrEmpty()) {
            notifyDataSetChanged()
        }
    }

    /**
     * Unlike the other setters this does not refresh, so set it before binding or call
     * notifyDataSetChanged yourself.
     */
    fun setSelectable(selectable: Boolean?) {
        this.selectable = selectable
    }

    @SuppressLint("SetTextI18n")
    override fun setValue2View(holder: JKBasicDialogAdapter.BasicViewHolder, position: Int, item: PajkBaseRightInfoModel) {
        val tvName = holder.getView(R.id.card_name) as TextView
        tvName?.text = item.serviceName
        val tvTypeName = holder.getView(R.id.card_type_name) as TextView
        if (tvTypeName != null) {
            tvTypeName.text = item.serveComposableName
            // The type label and its dash line are hidden only when the name is empty in selection
            // mode; in button mode an empty label stays visible.
            if (TextUtils.isEmpty(item.serveComposableName) && selectable == true) {
                tvTypeName.visibility = View.GONE
                (holder.getView(R.id.dash_line) as ImageView)?.visibility = View.GONE
            } else {
                tvTypeName.visibility = View.VISIBLE
                (holder.getView(R.id.dash_line) as ImageView)?.visibility = View.VISIBLE
            }
        }
        val tvType2 = holder.getView(R.id.card_type_2) as TextView
        // collective true gives the shared label; false or null gives the personal one.
        tvType2?.text = (if (item.collective == true) "共享" else "个人")
        val tvType1 = holder.getView(R.id.card_type_1) as TextView
        if (tvType1 != null) {
            if (TextUtils.isEmpty(item.channelName)) {
                tvType1.visibility = View.GONE
            } else {
                tvType1.visibility = View.VISIBLE
                tvType1.text = item.channelName
            }
        }
        val tvTimes = holder.getView(R.id.card_times) as TextView
        if (tvTimes != null) {
            // 1 shows the remaining count in green, 2 shows unlimited, 3 converts seconds to
            // minutes; any other value sets nothing on this view.
            when (item.rightConsumeType) {
                1 -> {
                    // 次卡
                    tvTimes.text = Html.fromHtml(
                        "权益剩余: <font color=\"#09A358\">${item.availableTimes}</font>次"
                    )
                }
                2 -> {
                    // 期限卡
                    tvTimes.text = "权益剩余: 无限次"
                }
                3 -> {
                    // 时长卡，availableTimes 以秒为单位，显示时需要转换为分钟
                    try {
                        // Integer division drops leftover seconds: 3725 seconds shows 62 minutes,
                        // and a null value shows 0. If the conversion throws, the catch shows the
                        // raw value with the minutes unit.
                        tvTimes.text = Html.fromHtml(
                            "权益剩余: <font color=\"#09A358\">${(item.availableTimes?.toLong() ?: 0L) / 60}</font>分钟"
                        )
                    } catch (e: Exception) {
                        tvTimes.text = Html.fromHtml(
                            "权益剩余: <font color=\"#09A358\">${item.availableTimes}</font>分钟"
                        )
                    }
                }
            }
        }
        val tvData = holder.getView(R.id.card_data) as TextView
        // The end date goes through toLong and formatDate before it is put after the label.
        tvData?.text = "有效期至:  ${item.effectiveEndDate?.let { formatDate(it.toLong()) }}"
        //指定用户
        val buffer = StringBuffer()
        // Each name is followed by the separator, so two names A and B build "A、B、".
        if (item.designationPersons != null && item?.designationPersons?.size!! > 0) {
            buffer.append("")
            for (user in item.designationPersons!!) {
                buffer.append("${user.name}、")
            }
        }
        var userNames = ""
        // Drops the trailing separator: "A、B、" (length 4) becomes "A、B". An empty buffer leaves
        // userNames empty.
        if (buffer.length > 1) {
            userNames = buffer.substring(0, buffer.length - 1)
        }
        val tvUser = holder.getView(R.id.card_user) as TextView
        if (tvUser != null) {
            if (!TextUtils.isEmpty(userNames)) {
                tvUser.text = userNames
                // Deferred with post because the layout and ellipsis count exist only after the
                // TextView is measured. If the last line has no ellipsis, both arrows and the
                // full-text view are hidden. Otherwise the expandedMap entry for this rightId
                // picks the expanded view with the up arrow or the collapsed view with the down
                // arrow. A null layout changes nothing and exceptions are swallowed.
                tvUser.post {
                    try {
                        val layout: Layout? = tvUser.layout
                        if (layout != null) {
                            val lines: Int = tvUser.getLineCount()
                            if (layout.getEllipsisCount(lines - 1) == 0) {
                                (holder.getView(R.id.card_user_arrow_down) as ImageView).visibility = View.GONE
                                (holder.getView(R.id.card_user_arrow_up) as ImageView).visibility = View.GONE
                                (holder.getView(R.id.card_user) as TextView).visibility = View.VISIBLE
                                (holder.getView(R.id.card_user_all) as TextView).visibility = View.GONE

                            } else {
                                //文字被截断
                                if (expandedMap == null || expandedMap?.isEmpty()!! || TextUtils.isEmpty(expandedMap?.get("${item.rightId}"))) {
                                    (holder.getView(R.id.card_user) as TextView).visibility = View.VISIBLE
                                    (holder.getView(R.id.card_user_all) as TextView).visibility = View.GONE
                                    (holder.getView(R.id.card_user_arrow_down) as ImageView).visibility = View.VISIBLE
                                    (holder.getView(R.id.card_user_arrow_up) as ImageView).visibility = View.GONE

                                } else {
                                    (holder.getView(R.id.card_user) as TextView).visibility = View.GONE
                                    (holder.getView(R.id.card_user_all) as TextView).visibility = View.VISIBLE
                                    (holder.getView(R.id.card_user_arrow_down) as ImageView).visibility = View.GONE
                                    (holder.getView(R.id.card_user_arrow_up) as ImageView).visibility = View.VISIBLE
                                }
                            }
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }
        }
        // The full-text view always gets the names, even while hidden, so the arrows only need to
        // swap visibility.
        val tvUserAll = holder.getView(R.id.card_user_all) as TextView
        tvUserAll?.text = userNames
        val imgDown = holder.getView(R.id.card_user_arrow_down) as ImageView
        imgDown?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Records the expansion so the next bind of this item, which reads expandedMap,
                // keeps it open; the views are swapped at once without a rebind.
                expandedMap?.put("${item.rightId}", "1")
                (holder.getView(R.id.card_user) as TextView).visibility = View.GONE
                (holder.getView(R.id.card_user_all) as TextView).visibility = View.VISIBLE
                (holder.getView(R.id.card_user_arrow_down) as ImageView).visibility = View.GONE
                (holder.getView(R.id.card_user_arrow_up) as ImageView).visibility = View.VISIBLE
            }
        })
        val imgUp = holder.getView(R.id.card_user_arrow_up) as ImageView
        imgUp?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Removing the key makes the next bind show the collapsed state again.
                expandedMap?.remove("${item.rightId}")

                (holder.getView(R.id.card_user) as TextView).visibility = View.VISIBLE
                (holder.getView(R.id.card_user_all) as TextView).visibility = View.GONE
                (holder.getView(R.id.card_user_arrow_down) as ImageView).visibility = View.VISIBLE
                (holder.getView(R.id.card_user_arrow_up) as ImageView).visibility = View.GONE
            }
        })
        val rlUser = holder.getView(R.id.card_user_rl) as RelativeLayout
        // With no designated users the whole user block is hidden; in that case no post was
        // scheduled above.
        rlUser?.setVisibility(if (TextUtils.isEmpty(userNames)) View.GONE else View.VISIBLE)
        //所属企业
        val rlEnterprise = holder.getView(R.id.enterprise_rl) as RelativeLayout
        // The enterprise block, icon and name are used only when enterpriseName is non-empty.
        rlEnterprise?.setVisibility(if (TextUtils.isEmpty(item.enterpriseName)) View.GONE else View.VISIBLE)
        val imgEnterprise = holder.getView(R.id.card_company_img) as ImageView
        if (imgEnterprise != null && !TextUtils.isEmpty(item.enterpriseName)) {
            // Loads the image with the default company icon as the placeholder drawable.
            GlideUtil.loadImage(context, imgEnterprise, imageBaseUrl + item.enterpriseIcon, R.drawable.jkui_default_company_icon)
        }
        if (!TextUtils.isEmpty(item.enterpriseName)) {
            val tvEnterprise = holder.getView(R.id.card_company_name) as TextView
            tvEnterprise?.text = item.enterpriseName
        }
        //选中效果
        val imgCheck = holder.getView(R.id.card_checkimg) as ImageView
        // The checkmark needs selection mode, a non-empty selectedId and a match with this row's
        // rightId.
        imgCheck?.setVisibility(if (selectable == true && !TextUtils.isEmpty(selectedId) && selectedId == "${item.rightId}") View.VISIBLE else View.GONE)
        //使用
        val btnUse = holder.getView(R.id.card_btn) as TextView
        // In selection mode the button is hidden, but its listener is still attached.
        if (btnUse != null) {
            if (selectable == true) {
                btnUse.visibility = View.GONE
            } else {
                btnUse.visibility = View.VISIBLE
                btnUse.setText(buttonText)
            }
            btnUse?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    // The adapter's selected id and name are copied onto the item only when this
                    // row is the selected one. The item is then passed to the dialog listener with
                    // the view and the fixed arguments 1 and 10001.
                    if (selectedId == "${item.rightId}") {
                        item.setSelectedId(selectedId)
                        item.setSelectedName(selectedName)
                    }
                    val baseDialogClickListener: OnDialogClickListener? = getOnDialogClickListener()
                    baseDialogClickListener?.onClick(btnUse, 1, 10001, item)
                }
            })
        }
        //权益选中
        val llRight = holder.getView(R.id.card_ll) as LinearLayout
        // In selection mode the selected row gets the check background, and a tap on the whole row
        // goes to the listener the same way the button does. In button mode only the plain
        // background is set here.
        if (llRight != null) {
            if (selectable == true) {
                if (!TextUtils.isEmpty(selectedId) && selectedId == "${item.rightId}") {
                    llRight.setBackgroundResource(R.drawable.dialog_bottom_right_check_bg)
                } else {
                    llRight.setBackgroundResource(R.drawable.dialog_bottom_right_bg)
                }
                llRight.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View?) {
                        if (selectedId == "${item.rightId}") {
                            item.setSelectedId(selectedId)
                            item.setSelectedName(selectedName)
                        }
                        val baseDialogClickListener: OnDialogClickListener? = getOnDialogClickListener()
                        baseDialogClickListener?.onClick(llRight, 1, 10001, item)
                    }
                })
            } else {
                llRight.setBackgroundResource(R.drawable.dialog_bottom_right_bg)
            }
        }
    }
}
