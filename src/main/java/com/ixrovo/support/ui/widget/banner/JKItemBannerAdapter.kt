/*
 * Adapts a list of banner models to a horizontal row of image-and-title cells. Each cell is sized
 * to a fixed share of the display width. The cell width and scrollRange are computed once at
 * construction from the default showCount. applyAttributes stores style overrides that
 * onCreateViewHolder applies to each newly inflated cell: image size and radius, spacer height,
 * and text size and color. Holders created before applyAttributes keep the old style.
 * onBindViewHolder loads each image with Glide and sets the title and the click handler.
 */
package com.ixrovo.support.ui.widget.banner

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.util.ViewUtils
import com.ixrovo.support.ui.widget.JKCardView
import kotlin.math.min

class JKItemBannerAdapter(
    private val context: Context,
    private val items: List<JKBannerModel>
) : RecyclerView.Adapter<JKItemBannerAdapter.ViewHolder>() {
    /**
     * 条目宽度
     */
    private var itemWidth = 0

    /**
     * 滚动最长距离
     */
    val scrollRange: Int

    /**
     * 最大偏移次数
     */
    private var maxOffsetCount = 0

    /**
     * 单页显示最大图标数目
     */
    private var showCount = 5

    /**
     * 头像大小 - 宽度
     */
    private var imageWidth = -1

    /**
     * 头像大小 - 高度
     */
    private var imageHeight = -1

    /**
     * 头像和文字间距
     */
    private var spacingHeight = -1

    /**
     * 文字大小
     */
    private var titleTextSize = -1f

    /**
     * 圆角按头像宽高自适应标识位
     */
    private var autoSize = false

    /**
     * 文字颜色
     */
    private var titleColor = 0

    /**
     * 头像圆角
     */
    private var imageRadius = 0f

    /**
     * Invoked with the clicked cell's model; the view sets it directly.
     */
    var onItemClickListener: ((data: JKBannerModel?) -> Unit)? = null

    init {
        // Default title color; applyAttributes can override it later.
        titleColor = context.resources.getColor(R.color.jkui_main_title)
        // updateLayoutSize must run first, since scrollRange is the product of the two values it
        // sets. Example: 1080 px screen, 20 dp = 60 px, 5 shown gives itemWidth 204; with 8 items
        // maxOffsetCount is 3, so scrollRange is 612.
        updateLayoutSize()
        scrollRange = maxOffsetCount * itemWidth
    }

    /**
     * 设置宽度自动填充
     */
    private fun updateLayoutSize() {
        // 计算条目宽度
        val borderWidth = ViewUtils.dp2px(context, 20f).toInt()
        // Integer division drops the remainder, so the cells can fall a few pixels short of the
        // full row.
        itemWidth = (screenWidth - borderWidth) / showCount

        // 计算最大位移
        maxOffsetCount = if (items.size - showCount > 0) {
            // Number of cells that do not fit on one screen; when the list is no longer than
            // showCount the row cannot scroll, so this is 0.
            items.size - showCount
        } else {
            0
        }
    }

    /**
     * Recomputed on every read from the default display of the Activity; the cast throws if the
     * context is not an Activity.
     */
    private val screenWidth: Int
        get() {
            val dm = DisplayMetrics()
            (context as Activity).windowManager.defaultDisplay.getMetrics(dm)
            return dm.widthPixels
        }

    private fun buildRequestOptions(
        context: Context, defaultImage: Int, failImage: Int
    ): RequestOptions {
        // RGB_565 halves memory per pixel but drops alpha; hardware bitmaps are disallowed, so the
        // result stays software-readable.
        return RequestOptions().fitCenter()
            .format(DecodeFormat.PREFER_RGB_565)
            .placeholder(context.resources.getDrawable(defaultImage))
            .error(context.resources.getDrawable(failImage))
            .disallowHardwareConfig()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = items[position]

        val builder = Glide.with(context).load(model.imageUrl)

        // -1 means no default image, so Glide loads with its own default options.
        if (model.defaultImage != -1) {
            // The same drawable serves as both the placeholder and the error image.
            val options = buildRequestOptions(context, model.defaultImage, model.defaultImage)
            builder.apply(options)
        }

        builder.into(holder.imageView)

        holder.titleView.text = model.title

        holder.rootLayout.setOnClickListener {
            // The position is captured at bind time and looked up again in items when the cell is
            // clicked.
            onItemClickListener?.invoke(items[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(
            R.layout.jkui_item_banner_item_view, parent, false
        )

        val ivAlertView = itemView.findViewById<ImageView>(R.id.iv_avatar)
        ivAlertView?.apply {
            val ivParams = layoutParams

            // 圆角按头像宽高自适应
            if (autoSize) {
                // The radius becomes the smaller of the layout's declared image width and height;
                // an explicit size below replaces it.
                imageRadius = min(ivParams.width, ivParams.height).toFloat()
            }

            // 设置了宽高
            if (imageWidth > 0 && imageHeight > 0) {
                // Both sizes must be positive; a -1 default in either one leaves the layout's own
                // size.
                ivParams.width = imageWidth
                ivParams.height = imageHeight
                layoutParams = ivParams

                if (autoSize) {
                    imageRadius = min(imageWidth, imageHeight).toFloat()
                }
            }
        }

        val vSpacing = itemView.findViewById<View>(R.id.v_spacing)
        vSpacing?.apply {
            if (spacingHeight > 0) {
                val ivParams = layoutParams
                ivParams.height = spacingHeight
                layoutParams = ivParams
            }
        }

        itemView.findViewById<TextView>(R.id.tv_title)?.apply {
            // 设置文字大小
            if (titleTextSize > 0) {
                // titleTextSize is in pixels, and the textSize setter reads its value as sp, so
                // the value is converted first.
                val size = ViewUtils.px2sp(this@JKItemBannerAdapter.context, titleTextSize.toInt().toFloat())
                this.textSize = size
            }

            // 设置文字颜色
            if (titleColor != 0) {
                // 0 counts as unset, so a fully transparent color is never applied.
                this.setTextColor(titleColor)
            }
        }

        itemView.findViewById<JKCardView>(R.id.card_mcv)?.apply {
            // Uses the attribute radius or the autoSize radius set above, on all four corners.
            setCornerRadii(
                imageRadius, imageRadius, imageRadius, imageRadius
            )
        }

        val itemParams = itemView.layoutParams
        // Forcing the width to itemWidth lets showCount cells fill the display width minus 20 dp.
        itemParams.width = itemWidth

        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looks up the same ids as onCreateViewHolder; the non-null assertions make them required
         * in the cell layout.
         */
        val imageView: ImageView = itemView.findViewById(R.id.iv_avatar)!!
        val titleView: TextView = itemView.findViewById(R.id.tv_title)!!
        val rootLayout: LinearLayout = itemView.findViewById(R.id.ll_root)!!
    }

    /**
     * 应用式样
     */
    fun applyAttributes(
        showCount: Int?,
        imageWidth: Int?,
        imageHeight: Int?,
        titleTextSize: Int?,
        spacingHeight: Int?,
        autoSize: Boolean?,
        imageRadius: Float?,
        titleColor: Int?
    ) {
        // A null argument keeps the current value. showCount changed here recomputes itemWidth
        // but not scrollRange.
        showCount?.let {
            this.showCount = it
            // Recomputes itemWidth and maxOffsetCount for the new count.
            updateLayoutSize()
        }

        imageWidth?.let {
            this.imageWidth = it
        }

        imageHeight?.let {
            this.imageHeight = it
        }

        titleTextSize?.let {
            this.titleTextSize = it.toFloat()
        }

        spacingHeight?.let {
            this.spacingHeight = it
        }

        autoSize?.let {
            this.autoSize = it
        }

        titleColor?.let {
            this.titleColor = it
        }

        imageRadius?.let {
            this.imageRadius = it
        }
    }
}
