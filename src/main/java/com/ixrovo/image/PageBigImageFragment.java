/*
 * Shows one image full screen, with tap-to-close and a 90-degree rotate button. newInstance stores
 * the path in the arguments, onCreate copies it into imagePath, and onCreateView finds the views
 * before calling setupViews2, which needs both. A path containing "http" goes through
 * loadBigImage, which shows the loading animation and then, from Glide's listener, swaps in the
 * bitmap or a failure image. Any other non-empty path is loaded as a local file straight into
 * photoView. Taps on the background or on the photo finish the host activity.
 */
package com.ixrovo.image;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ixrovo.apcomponents.BaseFragment;

import java.io.File;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.ScreenUtil;

public class PageBigImageFragment extends BaseFragment {

    public ImageView  rotateButton;

    public PhotoView  photoView;
    public ImageView  loadingView;
    public AnimationDrawable loadingDrawable;
    public String     imagePath;

    /**
     * Starts at 0 and, through the click handler below, only ever holds 0, 90, 180 or 270.
     */
    public int rotateDegree;

    /**
     * The path goes into the arguments Bundle under "DATA_STRING", the same key readArguments
     * reads, so the framework can restore it when it re-creates the fragment.
     */
    public static PageBigImageFragment newInstance(String imagePath) {
        Bundle args = new Bundle();
        args.putString("DATA_STRING", imagePath);
        PageBigImageFragment fragment = new PageBigImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, because setupViews2 decides what to load from imagePath.
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.view_page_imageview, container, false);

        RelativeLayout rl = root.findViewById(R.id.rl_root);
        rl.setOnClickListener(rootClickListener);

        photoView = root.findViewById(R.id.pin_image);
        loadingView = root.findViewById(R.id.img_load);

        rotateButton = root.findViewById(R.id.iv_rotate);
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Successive taps give 90, 180, 270, then 0 again.
                if (rotateDegree == 270) {
                    rotateDegree = 0;
                } else {
                    rotateDegree = rotateDegree + 90;
                }
                // setRotation turns the whole view around its pivot, the view centre by default;
                // the bitmap itself is not changed.
                photoView.setRotation(rotateDegree);
            }
        });
        // Runs last, because it uses photoView and loadingView, which are assigned above.
        setupViews2();
        return root;
    }

    public final void setupViews2() {
        loadingView.setImageDrawable(getResources().getDrawable(R.drawable.im_pull_loading_bar));
        // The cast requires im_pull_loading_bar to be an animation drawable; any other drawable
        // type throws a ClassCastException here.
        loadingDrawable = (AnimationDrawable) loadingView.getDrawable();
        photoView.setOnClickListener(rootClickListener);
        // For a null or empty path nothing is loaded, but the click and tap listeners are still
        // attached.
        if (!TextUtils.isEmpty(imagePath)) {
            if (isHttpUrl(imagePath)) {
                loadBigImage();
            } else {
                loadingView.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
                Glide.with(photoView).load(new File(imagePath)).into(photoView);
            }
        }
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Requires the fragment to have been built by newInstance; with no arguments getArguments
     * returns null and this line throws.
     */
    public final void readArguments() {
        Bundle args = getArguments();
        imagePath = args.getString("DATA_STRING");
    }


    public final boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && url.toLowerCase().contains("http");
    }

    /**
     * Shared by the root layout and photoView; once the fragment is detached getActivity is null
     * and the click does nothing.
     */
    public View.OnClickListener rootClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    };

    public void loadBigImage() {
        // Any path containing ".gif" anywhere, such as "a.GIF", makes no request and leaves the
        // views as they are.
        if (imagePath.toLowerCase().lastIndexOf(".gif") < 0) {

            // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. The software bitmap
            // config keeps pixels readable. The decode size is capped at ScreenUtil.getScreenWidth and
            // ScreenUtil.getScreenHeight.
            RequestOptions options = new RequestOptions()
                    .fitCenter()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .disallowHardwareConfig()
                    .placeholder(R.drawable.bg_img_load_failed)
                    .override(ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context))
                    .error(R.drawable.bg_img_load_failed);

            // The loading animation stays in front until one of the listener callbacks below swaps
            // the two views back.
            loadingView.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);
            loadingDrawable.start();
            Glide.with(photoView)
                    .asBitmap()
                    .load(imagePath)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            loadingView.setVisibility(View.GONE);
                            photoView.setVisibility(View.VISIBLE);
                            try {
                                photoView.setImageResource(R.drawable.bg_img_load_failed);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                            loadingDrawable.stop();
                            // Returning false lets Glide go on and apply the error drawable to
                            // photoView as well.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // The hook is called before the views are swapped, so it sees the
                            // bitmap before it is shown.
                            onBitmapLoaded(resource);
                            loadingView.setVisibility(View.GONE);
                            photoView.setVisibility(View.VISIBLE);
                            photoView.setImageBitmap(resource);
                            loadingDrawable.stop();
                            // Returning false lets Glide also deliver the bitmap to the into()
                            // target, which sets it on photoView a second time.
                            return false;
                        }
                    })
                    .apply(options)
                    .into(photoView);
        }
    }

    public final void onBitmapLoaded(Bitmap resource) {

    }
}
