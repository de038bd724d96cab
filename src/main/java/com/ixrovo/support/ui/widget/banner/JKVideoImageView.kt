/*
 * Shows one banner item either as an image loaded with Glide or as a VideoView, both inflated from
 * one layout, with only one of them visible. bind stores the type, URLs and placeholder and picks
 * the display: type 0 is an image and any other type is a video. A video falls back to the image
 * when its URL is empty. The banner view calls startVideo and pauseVideo, and both act only for
 * non-image types.
 */
package com.ixrovo.support.ui.widget.banner

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.VideoView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.ixrovo.support.ui.R

/**
 *item的显示一张图片或者一个视频，与Banner配合使用
 *TODO use VideoLib to play video but not VideoView
 */
class JKVideoImageView @SuppressLint("Recycle") @JvmOverloads constructor(context: Context,
        attrs: AttributeSet? = null, defStyleAttr: Int = 0): RelativeLayout(context, attrs, defStyleAttr) {

    private var imageView: ImageView? = null
    private var videoView: VideoView? = null

    private var mediaType: Int = 0 //0:image 1 video
    private var imageUrl: String = ""
    private var videoUrl: String = ""
    /**
     * -1 means no placeholder; any other value is a drawable resource used as both the placeholder
     * and the error image.
     */
    private var placeholderRes: Int = -1

    init {
        initView()
    }

    /**
     * Uses fitCenter scaling, RGB_565 decoding at two bytes per pixel, and no hardware bitmaps.
     */
    private fun buildRequestOptions(ctx: Context, placeHolderId: Int, errorHolderId: Int) : RequestOptions {
        return RequestOptions().fitCenter()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(ctx.resources.getDrawable(placeHolderId))
                .error(ctx.resources.getDrawable(errorHolderId))
                .disallowHardwareConfig()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.jkui_video_image_view, this, true)
        imageView = findViewById(R.id.iv_banner_page)
        videoView = findViewById(R.id.vv_banner_page)
    }

    fun bind(type: Int, image: String, video: String, defaultImage: Int) {
        mediaType = type
        imageUrl = image
        videoUrl = video
        placeholderRes = defaultImage
        if ( mediaType == 0) {
            showImage()
        } else {
            showVideo()
        }
    }

    private fun showImage() {
        imageView?.let { image ->
            image.visibility = View.VISIBLE
            Glide.with(context).load(imageUrl).run {
                // With no placeholder set, the request loads with Glide's default options.
                placeholderRes.takeIf { it != -1 }?.let {
                    apply(buildRequestOptions(context, placeholderRes, placeholderRes))
                }
                into(image)
            }
        }
        videoView?.visibility = View.GONE
    }

    private fun showVideo() {
        // A video item with an empty URL is shown as its image instead.
        if (videoUrl.isEmpty()) {
            showImage()
        } else {
            imageView?.visibility = View.GONE
            //TODO use VideoLib to play video but not using VideoView
            videoView?.run {
                visibility = View.VISIBLE
                // setVideoPath only sets the source; playback begins when startVideo calls start.
                setVideoPath(videoUrl)
            }
        }
    }

    fun startVideo() {
        /**
         *TODO just start at the first time
         */
        if (mediaType != 0) {
            videoView?.start()
        }
    }

    /**
     * TODO only can pause video but not release
     */
    fun pauseVideo() {
        if (mediaType != 0) {
            videoView?.pause()
        }
    }
}
