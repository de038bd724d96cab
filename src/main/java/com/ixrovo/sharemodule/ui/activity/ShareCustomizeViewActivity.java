/*
 * Shows a share sheet built from the ShareContent passed under "share_content", or, when its
 * action is 2, shares that content at once without showing the sheet. onCreate and onNewIntent run
 * the same steps in order: parseIntentContent fixes up the item list, bindContent fills the grid,
 * custom views and preview, and downloadImages fetches remote images not yet cached. A tapped item
 * goes through handleShareItem. If downloads are still running, the item is parked in selectedItem
 * with pendingShare set, and the download callback picks it up again. Share, preview and toast
 * work is posted to the handler as messages 3, 4 and 1, and every user action is reported through
 * doShareAction.
 */
package com.ixrovo.sharemodule.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixrovo.healthmodulebridge.ServiceManager;
import com.ixrovo.sharemodule.R;
import com.ixrovo.sharemodule.common.NoLeakHandler;
import com.ixrovo.sharemodule.entity.BannerImage;
import com.ixrovo.sharemodule.entity.BaseShareItem;
import com.ixrovo.sharemodule.entity.SHARE_MEDIA;
import com.ixrovo.sharemodule.entity.ShareContent;
import com.ixrovo.sharemodule.entity.ShareItem;
import com.ixrovo.sharemodule.entity.ShareResultResp;
import com.ixrovo.sharemodule.entity.ShareTitle;
import com.ixrovo.sharemodule.entity.ShareUIStyle;
import com.ixrovo.sharemodule.entity.SnsActionCode;
import com.ixrovo.sharemodule.sns.SNSController;
import com.ixrovo.sharemodule.sns.ShareConfig;
import com.ixrovo.sharemodule.sns.ShareRespManager;
import com.ixrovo.sharemodule.sns.ShareUtils;
import com.ixrovo.sharemodule.sns.view.BaseBusinessShareView;
import com.ixrovo.sharemodule.sns.weixin.WeiXinController;
import com.ixrovo.sharemodule.ui.view.LoadingDialog;
import com.ixrovo.sharemodule.ui.view.RoundRectViewOutlineProvider;
import com.ixrovo.sharemodule.ui.view.ShareItemContainerView;
import com.ixrovo.sharemodule.utils.BitmapHelper;
import com.ixrovo.sharemodule.utils.DialogUtil;
import com.ixrovo.sharemodule.utils.FileUtil;
import com.ixrovo.sharemodule.utils.ImageUtil;
import com.ixrovo.sharemodule.utils.ScreenSize;
import com.ixrovo.sharemodule.utils.TimeUtil;
import com.ixrovo.support.logger.PajkLogger;
import com.ixrovo.support.util.DisplayUtil;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own handler callback and click listener. Every posted message and most taps come
 * back to handleMessage and onClick on the main thread.
 */
public class ShareCustomizeViewActivity extends Activity implements NoLeakHandler.HandlerCallback, View.OnClickListener {
    public String logTag = "share_module";

    public ShareContent shareContent;
    public LoadingDialog loadingDialog;
    public SNSController snsController;
    public int screenWidth;
    public NoLeakHandler handler;
    public BroadcastReceiver shareReceiver;
    public RelativeLayout rootLayout;
    public View shareViewLayout;
    public LinearLayout titleLayout;
    public ShareItemContainerView shareContainer;
    public Button cancelButton;
    public RelativeLayout topCustomizeLayout;
    public RelativeLayout bottomCustomizeLayout;
    public TextView mainTitle;
    public RelativeLayout previewLayout;
    public View cancelSplit;
    public ImageView previewImage;
    public RoundRectViewOutlineProvider outlineProvider;
    public ShareItem selectedItem;
    /**
     * The banner height is this fraction of the screen width. For a 1080 px wide screen,
     * showBannerImage gives (int)(1080 * 0.24) = 259 px.
     */
    public float bannerHeightRatio = 0.24F;
    public BaseBusinessShareView businessShareView;
    /**
     * Holds the running download from downloadImages, so resetState and a type-8 share can cancel
     * it.
     */
    public Disposable downloadDisposable = null;
    /**
     * Stays true from the start of a download until its success or failure callback. While it is
     * true, handleShareItem parks any share other than type 8.
     */
    public boolean imageLoading = false;
    /**
     * Set when a share was parked during a download. The download callbacks then replay
     * selectedItem through handleShareItem.
     */
    public boolean pendingShare = false;
    /**
     * Normalized remote URLs still to be downloaded. setupPreview and downloadImages both add to
     * it, and it is cleared after each download callback and in resetState.
     */
    public List<String> imagePaths = new ArrayList<>();
    /**
     * True when the business view styled the title itself. The default title text and colour are
     * then not written over it.
     */
    public boolean customTitle = false;
    /**
     * True once a business view supplied a top custom view. updateButtons then keeps the top
     * layout visible even without a banner.
     */
    public boolean topViewAdded = false;
    public boolean bottomViewAdded = false;
    /**
     * Set while parsing when a type-9 item is already in the list. This stops parseIntentContent
     * from adding a second system share item.
     */
    public boolean hasHiddenItem = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // shareContent is read again in parseIntentContent, which also edits its item list. This
        // first read is replaced there.
        shareContent = (ShareContent) getIntent().getSerializableExtra("share_content");
        setContentView(R.layout.sns_share_customize_dialog);
        handler = new NoLeakHandler(this);
        // Views must be looked up before parsing and binding, because bindContent, setupPreview
        // and updateButtons all write to these fields.
        initViews();

        boolean validData = parseIntentContent();
        if (!validData) {
            finish();
            return;
        }
        // bindContent runs before downloadImages because setupPreview, called from it, can add the
        // uncached preview URL to imagePaths. downloadImages then fetches it in the same batch.
        bindContent();
        downloadImages();
        // In the action-2 path, bindContent only posts the share with a 500 ms delay. So the
        // snsController assigned here is set before handleShareItem uses it.
        initSnsController();
        reportPageLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // On Lollipop and later, the content is laid out under a transparent status bar, so
            // the sheet's dimmed root covers the whole screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the download and drops queued messages before teardown, so no callback or
        // delayed share reaches a destroyed activity.
        resetState();
        unregisterShareReceiver();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, because parseIntentContent reads getIntent() and would
        // otherwise parse the old content.
        setIntent(intent);
        // Clears the flags, queued messages and pending downloads left from the previous content
        // before the new one is bound. selectedItem and snsController are kept.
        resetState();
        boolean validData = parseIntentContent();
        if (!validData) {
            finish();
            return;
        }
        bindContent();
        downloadImages();
        onRefresh();
        reportPageLoad();
    }

    public final void initViews() {
        screenWidth = ScreenSize.getScreenWidth(this);
        rootLayout = (RelativeLayout) findViewById(R.id.share_root_layout_id);
        shareViewLayout = findViewById(R.id.share_view_layout_id);
        titleLayout = (LinearLayout) findViewById(R.id.ll_share_title);
        mainTitle = (TextView) findViewById(R.id.tv_main_title);
        shareContainer = (ShareItemContainerView) findViewById(R.id.share_container_id);
        cancelButton = (Button) findViewById(R.id.share_dlg_btn_cancel);
        topCustomizeLayout = (RelativeLayout) findViewById(R.id.share_top_customize_layout_id);
        bottomCustomizeLayout = (RelativeLayout) findViewById(R.id.share_bottom_customize_layout_id);
        previewLayout = (RelativeLayout) findViewById(R.id.rl_preview_layout_id);
        previewImage = (ImageView) findViewById(R.id.iv_preview_id);
        cancelSplit = findViewById(R.id.cancel_btn_split_id);

        // Taps on grid icons are dropped while TimeUtil reports a fast repeat click, so one item
        // is not shared twice.
        shareContainer.setOnClickListener(new ShareItemContainerView.OnShareIconClickListener<BaseShareItem>() {
            @Override
            public void onShareIconClick(BaseShareItem item) {
                if(TimeUtil.isFastClick()) {
                    return;
                }
                // The container is filled from shareContent.itemList in bindContent, so every icon
                // it reports is a ShareItem.
                final ShareItem shareItem = (ShareItem) item;
                handleShareItem(shareItem);
            }
        });
        cancelButton.setOnClickListener(this);
        previewImage.setOnClickListener(this);
        shareViewLayout.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
    }

    /**
     * Builds the click event from ShareItem's stat map, then eventParams from the content, then
     * the business view's custom params. Each later putAll overwrites earlier values with the same
     * key.
     */
    public void reportItemClick(ShareItem item) {
        final String src = shareContent == null ? null : shareContent.source;
        Map<String, Object> param = ShareItem.buildStatMap(item, src);
        if (param == null) {
            param = new HashMap<>();
        }
        if (shareContent != null && shareContent.eventParams != null && !shareContent.eventParams.isEmpty()) {
            param.putAll(shareContent.eventParams);
        }
        if (businessShareView != null) {
            Map<String, Object> customizeParams = businessShareView.getEventKeyCustomizeParams();
            if (customizeParams != null) {
                param.putAll(customizeParams);
            }
        }
        ServiceManager.getInstance().getEventService().onEvent(this, "pajk_newshare_content_button", "", param);
    }

    public final void reportPageLoad() {
        // A missing content or an empty source is reported as an empty pageid, never null.
        final String source = shareContent == null || TextUtils.isEmpty(shareContent.source) ? "" : shareContent.source;
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pageid", source);
        ServiceManager.getInstance().getEventService().onEvent(getApplicationContext(), "pajk_app_share_module_onload", "分享控件展示", params);
    }

    /**
     * A preview is shown only for the sheet (action 1) and only when the content names a preview
     * image.
     */
    public final boolean hasPreviewImage() {
        String path = (shareContent != null ? shareContent.getPreviewImage() : null);
        return !TextUtils.isEmpty(path) && shareContent.action == 1;
    }

    public final void handleShareItem(final ShareItem item) {
        // A null item or a negative share type does nothing, not even the click report.
        if (item == null || item.shareType < 0) {
            return;
        }
        // The loading dialog stays up while a share is parked. It is dismissed when the replayed
        // share finishes or when the activity finishes.
        showLoading("");
        selectedItem = item;
        // While images are still downloading, only type 8 goes ahead. It cancels the download
        // instead of waiting. Every other type is replayed from the download callback.
        if (imageLoading) {
            if (item.shareType != 8) {
                pendingShare = true;
                return;
            } else {
                disposeDownload();
                PajkLogger.log(logTag, "sharetype is 8, and downloading image");
            }
        }
        // From here the share runs now, so the parked flag is cleared before the replay path could
        // see it again.
        pendingShare = false;
        // The response manager gets the type and content before any channel starts, so a result
        // that comes back later can be matched to them.
        ShareRespManager.getInstance().setShareType(item.shareType);
        ShareRespManager.getInstance().setShareContent(shareContent);
        // Resolves the item image to a file on disk. A local URI gives its path, and a remote URL
        // gives its cache path. localImageUrl is null when that file does not exist, so channels
        // see either a real file or nothing.
        if (!TextUtils.isEmpty(item.imageUrl)) {
            if (FileUtil.isLocalFile(item.imageUrl)) {
                item.localImageUrl = FileUtil.getLocalPath(item.imageUrl);
            } else {
                item.localImageUrl = BitmapHelper.getCachedPath(ImageUtil.normalizeUrl(item.imageUrl));
            }
            item.localImageUrl = FileUtil.fileExists(item.localImageUrl) ? item.localImageUrl : null;
        }
        // Types 1, 2, 4, 8 and 9 finish the activity themselves. Type 7 keeps it open, and any
        // other type shares nothing but is still reported below.
        switch (item.shareType) {
            case 1: {
                // When the WEIXIN media app is missing, only a toast is shown. The activity still
                // finishes and the click is still reported.
                if (!WeiXinController.getInstance(this).isWeiXinInstalled()) {
                    Toast.makeText(this, R.string.weixin_not_installed, Toast.LENGTH_SHORT).show();
                } else {
                    snsController.share(item, SHARE_MEDIA.WEIXIN, null);
                    notifyBusinessShare(item.shareType);
                }
                finish();
                break;
            }
            case 2: {
                try {
                    if (!WeiXinController.getInstance(this).isWeiXinInstalled()) {
                        Toast.makeText(this, R.string.weixin_not_installed, Toast.LENGTH_SHORT).show();
                    } else {
                        snsController.share(item, SHARE_MEDIA.WEIXIN_CIRCLE, null);
                        notifyBusinessShare(item.shareType);
                    }
                } catch (Exception e) {
                    PajkLogger.log(logTag, "share to moments failed:" + e.getMessage());
                    e.printStackTrace();
                }
                finish();
                break;
            }
            case 4: {
                snsController.share(item, SHARE_MEDIA.SMS, null);
                finish();
                break;
            }
            // Type 8 finishes first and delivers the static share result. It then falls into case
            // 9 and also runs the context share. The second finish() is ignored by the isFinishing
            // guard.
            case 8: {
                finish();
                ShareResultResp resp = SNSController.handleStaticShare(getApplicationContext(), item);
                if (resp != null) {
                    ShareRespManager.getInstance().onShareResult(getApplicationContext(), resp, true);
                }
                // falls through to the handling of type 9
            }
            case 9: {
                finish();
                final ShareResultResp resp1 = snsController.handleContextShare(getApplicationContext(), item);
                if (resp1 != null) {
                    ShareRespManager.getInstance().onShareResult(getApplicationContext(), resp1, true);
                }
                break;
            }
            case 7: {
                // Type 7 passes its result straight to the response manager and leaves the sheet
                // open.
                final ShareResultResp resp2 = snsController.handleItemShare(item);
                ShareRespManager.getInstance().onShareResult(getApplicationContext(), resp2, true);
                break;
            }
        }
        // The click is broadcast and reported for every type that got past the guards, including
        // the WEIXIN-missing path.
        doShareAction(SnsActionCode.ClICK_SHARE_ICON, item.shareType, shareContent, false, false);
        reportItemClick(item);
        // After a case called finish(), dismissLoading returns at once. The dialog was already
        // dismissed inside finish().
        dismissLoading();
        // Content shared directly (action 2) never shows the sheet, so the activity closes even
        // for types that keep it open.
        if (shareContent.action == 2) {
            finish();
        }
    }

    public final void registerShareReceiver() {
        if (shareReceiver == null) {
            // One receiver instance is created and reused. It only hides the loading dialog when a
            // share notification arrives.
            shareReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // a share result came back: stop waiting
                    dismissLoading();
                }
            };
        }
        final IntentFilter filter = new IntentFilter(ShareUtils.ACTION_SHARE_NOTIFY);
        // Registered only from initSnsController, which runs once per activity instance.
        // onNewIntent does not register it again.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(shareReceiver, filter);
    }

    public final void unregisterShareReceiver() {
        if (shareReceiver != null) {
            // Goes through the same LocalBroadcastManager instance the receiver was registered
            // with.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(shareReceiver);
        }
    }

    public final void resetState() {
        try {
            disposeDownload();
            if (handler != null) {
                // Drops queued toasts, delayed shares (3) and pending previews (4), so none of
                // them runs against cleared or new content.
                handler.removeMessages(1);
                handler.removeMessages(3);
                handler.removeMessages(2);
                handler.removeMessages(4);
            }
            if (imagePaths != null) {
                imagePaths.clear();
            }
            imageLoading = false;
            pendingShare = false;
            customTitle = false;
            topViewAdded = false;
            bottomViewAdded = false;
            hasHiddenItem = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the existing dialog when there is one. Otherwise it creates a new one with the given
     * text. It is never shown once the activity is finishing.
     */
    public void showLoading(String content) {
        try {
            if (isFinishing()) {
                return;
            }
            if (loadingDialog != null) {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            } else {
                loadingDialog = DialogUtil.createLoadingDialog(this, content, true);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The dialog is discarded after dismissing, so the next showLoading builds a fresh one. Once
     * finishing, it returns without touching the dialog, which is why finish() calls this before
     * super.finish().
     */
    public void dismissLoading() {
        try {
            if (isFinishing()) {
                return;
            }
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showPreviewImage(String imagePath) {
        try {
            if (TextUtils.isEmpty(imagePath)) {
                return;
            }
            File file = new File(imagePath);
            if (!file.exists()) {
                return;
            }
            // Reads only the image bounds, without decoding pixels, to get the aspect ratio. A
            // missing or unreadable file gives non-positive sizes and returns early.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            int height = options.outHeight;
            int width = options.outWidth;
            if (height <= 0 || width <= 0) {
                return;
            }
            // Width over height. For example, 1080 x 1920 gives 0.5625.
            float ratio = width / ((float) height);

            final int leftRightPadding = getResources().getDimensionPixelSize(R.dimen.share_preview_image_left_right_margin);
            final int topBottomPadding = getResources().getDimensionPixelSize(R.dimen.share_preview_image_top_bottom_margin);

            // Before the first layout pass the preview area has no size yet, so the path is queued
            // again once the layout has been measured.
            if (previewLayout.getWidth() <= 0 || previewLayout.getHeight() <= 0) {
                final String pendingPath = imagePath;
                previewLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        v.removeOnLayoutChangeListener(this);
                        sendPreviewPath(pendingPath);
                    }
                });
                return;
            }

            // The space left for the image inside the margins. A 1000 x 1500 area with margins of
            // 50 and 100 gives 900 x 1300, a ratio of about 0.69.
            final float maxSize = previewLayout.getWidth() - leftRightPadding * 2;
            final float maxSize2 = previewLayout.getHeight() - topBottomPadding * 2;
            final float viewRatio = maxSize / maxSize2;

            // When the image is relatively wider than the area, width is the limit: 1200 x 800
            // (ratio 1.5) becomes 900 x 600. Otherwise height is the limit: ratio 0.5625 becomes
            // (int)(0.5625 * 1300) = 731 x 1300. Either way the image is centered.
            if (viewRatio <= ratio) {
                final int viewWidth = (int) maxSize;
                final int viewHeight = (int) (viewWidth / ratio);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                previewImage.setLayoutParams(params);
            } else {
                final int viewHeight = (int) maxSize2;
                final int viewWidth = (int) (ratio * viewHeight);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                previewImage.setLayoutParams(params);
            }

            // set img
            Uri uri = Uri.fromFile(file);
            previewImage.setImageURI(uri);
            previewImage.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while sizing or loading hides the preview, so no half-set image is left
            // showing.
            hidePreviewImage();
        }
    }

    /**
     * Posts the path as message 4, so showPreviewImage always runs later from handleMessage,
     * including when the layout listener retries.
     */
    public final void sendPreviewPath(String validPreviewImagePath) {
        if (TextUtils.isEmpty(validPreviewImagePath)) {
            return;
        }
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(4, validPreviewImagePath));
        }
    }

    public final void hidePreviewImage() {
        if (previewImage != null) {
            previewImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        if (isFinishing()) {
            return;
        }
        dismissLoading();
        super.finish();
        overridePendingTransition(0, R.anim.share_push_bottom_out);
    }

    /**
     * Used for direct sharing (action 2), where neither the sheet nor the preview should appear.
     */
    public final void hideShareView() {
        if (shareViewLayout != null) {
            shareViewLayout.setVisibility(View.GONE);
        }
        hidePreviewImage();
    }

    // 1: toast text, 3: share item to handle, 4: preview image path
    @Override
    public void handleMessage(Message msg) {
        // Runs on the handler's thread for the messages posted by this activity. The type checks
        // skip messages whose payload is missing or of the wrong kind.
        switch (msg.what) {
            case 3:
                if (msg.obj != null && msg.obj instanceof ShareItem) {
                    handleShareItem((ShareItem) msg.obj);
                }
                break;
            case 1:
                Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;
            case 4: {
                if (msg.obj != null && msg.obj instanceof String) {
                    showPreviewImage((String) msg.obj);
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks on the preview and the sheet are consumed by those views, so they never reach the
        // root. Only the cancel button or a tap on the dimmed area outside cancels.
        if (view == previewImage) {
            // ignore preview click
        } else if (view == shareViewLayout) {
            // ignore click
        } else if (view == cancelButton || view == rootLayout) {
            // Cancel reports without content, resets ShareConfig and then finishes.
            doShareAction(SnsActionCode.CLICK_CANCEL, -1, null, true, true);
        }
    }

    public final void disposeDownload() {
        // Safe to call repeatedly. The disposable stays assigned after disposal, and the
        // isDisposed check guards the next call.
        if (downloadDisposable != null && !downloadDisposable.isDisposed()) {
            downloadDisposable.dispose();
        }
    }

    public final void downloadImages() {
        try {
            if (shareContent != null) {
                // For the sheet, every item image that is remote, not yet cached and whose
                // contentType is not 1 is queued. For action 2, only the single content image is
                // checked against the same rules.
                if (shareContent.action == 1 &&
                        shareContent.itemList != null && shareContent.itemList.size() > 0) {
                    for (final ShareItem shareItem : shareContent.itemList) {
                        if (shareItem.contentType != 1 &&
                                !TextUtils.isEmpty(shareItem.imageUrl) &&
                                !FileUtil.isLocalFile(shareItem.imageUrl) &&
                                !BitmapHelper.isCached(ImageUtil.normalizeUrl(shareItem.imageUrl))) {
                            imagePaths.add(ImageUtil.normalizeUrl(shareItem.imageUrl));
                        }
                    }
                } else if (shareContent.action == 2 &&
                        shareContent.content != null &&
                        shareContent.content.contentType != 1 &&
                        !TextUtils.isEmpty(shareContent.content.imageUrl) &&
                        !FileUtil.isLocalFile(shareContent.content.imageUrl) &&
                        !BitmapHelper.isCached(ImageUtil.normalizeUrl(shareContent.content.imageUrl))) {
                    imagePaths.add(ImageUtil.normalizeUrl(shareContent.content.imageUrl));
                }
            }

            // When nothing is left to fetch, imageLoading stays false, so shares are not parked.
            if (imagePaths.size() > 0) {
                imageLoading = true;
                downloadDisposable = ImageUtil.processImages(imagePaths, new ImageUtil.OnResponseListener() {
                    @Override
                    public void onSuccess(boolean isPersistence, List<String> bitmapPaths) {
                        // prepareSharePreview returns early when imagePaths is empty. That is why
                        // the list is cleared only after it and after the replayed share.
                        imageLoading = false;
                        prepareSharePreview();
                        if (pendingShare) {
                            handleShareItem(selectedItem);
                        }
                        imagePaths.clear();
                    }

                    @Override
                    public void onFailure(int status, String message) {
                        // On failure no preview is shown, but a parked share still runs.
                        // handleShareItem then finds no cached file and passes a null local image.
                        imageLoading = false;
                        if (pendingShare) {
                            handleShareItem(selectedItem);
                        }
                        imagePaths.clear();
                    }
                });
            } else {
                imageLoading = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after downloads complete. It shows a remote preview that is now cached. Local
     * previews were already sent by setupPreview.
     */
    public final void prepareSharePreview() {
        try {
            if (!hasPreviewImage()) {
                return;
            }
            if (imagePaths == null || imagePaths.size() <= 0) {
                return;
            }
            String previewImage = shareContent.getPreviewImage();
            if (!FileUtil.isLocalFile(previewImage)) {
                String cachedImagePath = ImageUtil.normalizeUrl(previewImage);
                String validPreviewImagePath = BitmapHelper.getCachedPath(cachedImagePath);
                if (!TextUtils.isEmpty(validPreviewImagePath)) {
                    sendPreviewPath(validPreviewImagePath);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false, which makes the caller finish, only when there is no intent or no
     * ShareContent. Fix-ups are applied only to a sheet (action 1) with at least one item.
     */
    public final boolean parseIntentContent() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        shareContent = (ShareContent) intent.getSerializableExtra("share_content");
        if (shareContent != null &&
                shareContent.action == 1 &&
                shareContent.itemList != null && shareContent.itemList.size() > 0) {
            try {
                final Iterator<ShareItem> iter = shareContent.itemList.iterator();
                while (iter.hasNext()) {
                    final ShareItem shareItem = iter.next();
                    // Items of share type 3 are removed from the sheet.
                    if (shareItem.shareType == 3) {
                        iter.remove();
                    }

                    // An existing type-9 item counts only while system share is not hidden by
                    // either the content or ShareConfig.
                    if (!shareContent.hideSystemShare && !ShareConfig.getInstance().isSystemShareHidden() && shareItem.shareType == 9) {
                        hasHiddenItem = true;
                    }
                }
                // The system share item is added when neither switch hides it and the list has no
                // type-9 item yet, so it appears once at most.
                if (!shareContent.hideSystemShare && !hasHiddenItem && !ShareConfig.getInstance().isSystemShareHidden()) {
                    shareContent.addSystemShareItem();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final List<ShareItem> itemList = shareContent.itemList;
            // Without shared content there is nothing to fill empty items from, and the list is
            // kept as it is.
            if (shareContent.content == null) {
                return true;
            }
            // items without any content of their own take the shared content
            for (ShareItem shareItem : itemList) {
                // Only an item with no title, content, image or page URL takes all four fields
                // from the shared content. A partly filled item keeps its own values.
                if (TextUtils.isEmpty(shareItem.content) && TextUtils.isEmpty(shareItem.imageUrl)
                        && TextUtils.isEmpty(shareItem.pageUrl) && TextUtils.isEmpty(shareItem.title)) {
                    shareItem.title = shareContent.content.title;
                    shareItem.content = shareContent.content.content;
                    shareItem.imageUrl = shareContent.content.imageUrl;
                    shareItem.pageUrl = shareContent.content.pageUrl;
                }
            }
        }
        return shareContent != null;
    }

    public final void bindContent() {
        // The list is copied into BaseShareItem entries for the container. shareContent.itemList
        // itself is not handed over.
        if (shareContent != null && shareContent.itemList != null) {
            final List<BaseShareItem> dataList = new ArrayList<>();
            dataList.addAll(shareContent.itemList);
            if (shareContainer != null) {
                shareContainer.setData(dataList);
            }
        }

        if (shareContent != null) {
            // Direct sharing hides the sheet and posts the content item as message 3 after 500 ms.
            // handleShareItem then shares it and finishes. A null content leaves only the loading
            // dialog.
            if (shareContent.action == 2) {
                hideShareView();
                showLoading("");
                final ShareItem content = shareContent.content;
                if (content != null) {
                    handler.sendMessageDelayed(handler.obtainMessage(3, content), 500);
                }
            } else if (shareContent.action == 1) {
                // The sheet is shown and its custom views, title, cancel button and banners are
                // rebuilt from the current content.
                if (shareViewLayout != null) {
                    shareViewLayout.setVisibility(View.VISIBLE);
                }
                refreshCustomizeLayout();
            }
        }
        // Runs for every action. hasPreviewImage fails unless action is 1, so the preview is
        // hidden otherwise.
        setupPreview();
    }

    public final void setupPreview() {
        try {
            boolean hasImage = false;
            if (hasPreviewImage()) {
                String previewImage = (shareContent != null ? shareContent.getPreviewImage() : null);
                applyPreviewCorners();

                // A local preview is shown only if its file exists. A missing file leaves hasImage
                // false and hides the preview.
                if (FileUtil.isLocalFile(previewImage)) {
                    String localPath = FileUtil.getLocalPath(previewImage);
                    if (FileUtil.fileExists(localPath)) {
                        hasImage = true;
                        sendPreviewPath(localPath);
                    }
                } else {
                    // A remote preview counts as present even before it is cached. The view stays
                    // as it is until prepareSharePreview sends the downloaded path.
                    hasImage = true;
                    String cachedPath = ImageUtil.normalizeUrl(previewImage);
                    if (BitmapHelper.isCached(cachedPath)) {
                        sendPreviewPath(BitmapHelper.getCachedPath(ImageUtil.normalizeUrl(previewImage)));
                    } else {
                        // Queued here so that downloadImages, called right after bindContent,
                        // fetches it.
                        imagePaths.add(ImageUtil.normalizeUrl(previewImage));
                    }
                }
            }

            if (!hasImage) {
                hidePreviewImage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void applyPreviewCorners() {
        try {
            double cornerRadius = shareContent != null ? shareContent.getCornerRadius() : 0;
            // Negative radii and values within 0.01 of zero are treated as square corners.
            if (cornerRadius < 0 || (Math.abs(cornerRadius - 0) < 0.01)) {
                cornerRadius = 0;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                outlineProvider = new RoundRectViewOutlineProvider();
                // The radius is given in dp and converted to pixels. Clipping to the outline
                // rounds the preview's corners.
                outlineProvider.setRadius(DisplayUtil.dp2px(getApplicationContext(), (float) cornerRadius));
                if (previewImage != null) {
                    previewImage.setOutlineProvider(outlineProvider);
                    previewImage.setClipToOutline(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initSnsController() {
        snsController = SNSController.getInstance(this);
        snsController.init();
        onRefresh();
        registerShareReceiver();
    }

    public final void applyCustomizeViews() {
        try {
            // A business view is created only when the content carries an ext with a type and a
            // factory is configured. Otherwise any earlier business view is dropped.
            if (shareContent != null && shareContent.ext != null &&shareContent.ext.type != null &&
                    ShareConfig.getInstance().getBusinessViewFactory() != null) {
                businessShareView = ShareConfig.getInstance().getBusinessViewFactory().createShareView(this, shareContent.ext);
            } else {
                businessShareView = null;
            }

            if (businessShareView != null) {
                customTitle = businessShareView.applyTitleStyle(mainTitle);
                View customView = businessShareView.getShareTopCustomizeView();
                if (customView != null) {
                    // A view can have only one parent, so a custom view still attached elsewhere,
                    // such as under the old layout after onNewIntent, is detached before being
                    // added.
                    if (customView.getParent() != null) {
                        ((ViewGroup) customView.getParent()).removeView(customView);
                    }
                    topCustomizeLayout.removeAllViews();
                    topCustomizeLayout.addView(customView);
                    topViewAdded = true;
                }
                customView = businessShareView.getShareBottomCustomizeView();
                if (customView != null) {
                    if (customView.getParent() != null) {
                        ((ViewGroup) customView.getParent()).removeView(customView);
                    }
                    bottomCustomizeLayout.removeAllViews();
                    bottomCustomizeLayout.addView(customView);
                    bottomViewAdded = true;
                }
                // Both layouts are shown here even when the business view gave no view.
                // updateButtons then sets their final visibility.
                topCustomizeLayout.setVisibility(View.VISIBLE);
                bottomCustomizeLayout.setVisibility(View.VISIBLE);
            } else {
                if (topCustomizeLayout != null) {
                    topCustomizeLayout.setVisibility(View.GONE);
                }
                if (bottomCustomizeLayout != null) {
                    bottomCustomizeLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void refreshCustomizeLayout() {
        // applyCustomizeViews must run first, because updateButtons reads customTitle,
        // topViewAdded and bottomViewAdded.
        applyCustomizeViews();
        updateButtons();
    }

    public final void notifyBusinessShare(int shareType) {
        // Tells the business view which channel was chosen. Only the WEIXIN and WEIXIN_CIRCLE
        // paths call this.
        if (businessShareView != null) {
businessShareView.onChannelSelected(shareType);
        }
    }

    public final void applyTitleStyle() {
        try {
            // Without a title style, the default text and colour are applied only when the
            // business view did not style the title.
            if (shareContent.style == null || shareContent.style.title == null) {
                if (!customTitle) {
                    mainTitle.setText(R.string.share_dialog);
                    mainTitle.setTextColor(getResources().getColor(R.color.text_focus_color));
                    titleLayout.setVisibility(View.VISIBLE);
                }
            } else {
                ShareTitle title = shareContent.style.title;
                // A hide value of 0 shows the title bar. Any other value hides it.
                titleLayout.setVisibility(title.hide == 0 ? View.VISIBLE : View.GONE);
                // With no text in the style, the current text is copied into the style object, so
                // the highlight below has a string to measure.
                if (title.text == null) {
                    title.text = mainTitle.getText().toString();
                } else {
                    mainTitle.setText(title.text);
                }

                // Only strings starting with '#' go to Color.parseColor. A malformed one still
                // throws and is caught and logged, keeping the previous colour.
                final boolean validColor = !TextUtils.isEmpty(title.color) && title.color.startsWith("#");
                final boolean validHLColor = !TextUtils.isEmpty(title.highlightColor) && title.highlightColor.startsWith("#");

                if (validColor || validHLColor) {
                    try {
                        mainTitle.setTextColor(validColor ? Color.parseColor(title.color) :
                                getResources().getColor(R.color.text_focus_color));
                    } catch (Exception e) {
                        PajkLogger.log(logTag, "invalid title color:" + title.color);
                    }

                    // A highlight is applied only with a positive length, a start inside the text
                    // and a usable colour.
                    if (title.highlightLength > 0 && title.highlightStart < title.text.length() && validHLColor) {
                        SpannableStringBuilder builder = new SpannableStringBuilder(title.text);

                        // A negative start is clamped to 0.
                        final int HLStart = title.highlightStart >= 0 ? title.highlightStart : 0;
                        // The end is clamped to the text length. For "Share now" (length 9) with
                        // start 6 and length 10, the span is 6 to 9.
                        final int HLEnd = title.highlightLength <= title.text.length() - HLStart ?
                                HLStart + title.highlightLength : title.text.length();
                        try {
                            builder.setSpan(new ForegroundColorSpan(Color.parseColor(title.highlightColor))
                                    , HLStart, HLEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } catch (Exception e) {
                            PajkLogger.log(logTag, "invaild title hcolor:" + title.highlightColor);
                        }
                        mainTitle.setText(builder);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateButtons() {
        try {
            // Without a style, the defaults are restored: cancel visible, default title unless a
            // custom title was applied, and custom layouts hidden unless a business view filled
            // them.
            if (shareContent.style == null) {
                if (cancelButton != null) {
                    cancelButton.setVisibility(View.VISIBLE);
                }

                if (cancelSplit != null) {
                    cancelSplit.setVisibility(View.VISIBLE);
                }
                if (mainTitle != null && !customTitle) {
                    mainTitle.setText(R.string.share_dialog);
                    mainTitle.setTextColor(getResources().getColor(R.color.text_focus_color));
                }

                if (topCustomizeLayout != null && !topViewAdded) {
                    topCustomizeLayout.setVisibility(View.GONE);
                }

                if (bottomCustomizeLayout != null && !bottomViewAdded) {
                    bottomCustomizeLayout.setVisibility(View.GONE);
                }
            } else {
                applyTitleStyle();
                final ShareUIStyle style = shareContent.style;
                // Any non-zero hideCancel hides both the cancel button and its divider.
                cancelButton.setVisibility(style.hideCancel == 0 ? View.VISIBLE : View.GONE);
                cancelSplit.setVisibility(style.hideCancel == 0 ? View.VISIBLE : View.GONE);
                // A layout stays visible if it shows a banner or holds a business custom view.
                // showBannerImage clears the layout first, so a banner takes the place of any view
                // added there before.
                boolean topDisplay = showBannerImage(style.topImage, topCustomizeLayout);
                topCustomizeLayout.setVisibility(topDisplay || topViewAdded ? View.VISIBLE : View.GONE);
                boolean bottomDisplay = showBannerImage(style.bottomImage, bottomCustomizeLayout);
                bottomCustomizeLayout.setVisibility(bottomDisplay || bottomViewAdded ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean showBannerImage(final BannerImage bannerImage, final RelativeLayout layout) {
        // Returns false, leaving the layout untouched, when there is no banner or neither an image
        // URL nor a link URL is set.
        if (bannerImage == null || layout == null ||
                (TextUtils.isEmpty(bannerImage.imageUrl) && TextUtils.isEmpty(bannerImage.schemeUrl))) {
            return false;
        }
        layout.removeAllViews();

        // The banner is full width and 24% of the screen width high, with a placeholder image
        // until loading finishes.
        final int layoutHeight = (int) (screenWidth * bannerHeightRatio);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                layoutHeight);
        ImageView bannerImageView = new ImageView(this);
        bannerImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        bannerImageView.setImageResource(R.drawable.banner_loading);
        layout.addView(bannerImageView, params);
        layout.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(bannerImage.imageUrl)) {
            // The requested size is screenWidth x height in pixels, for example "1080x259".
            String imageSize = screenWidth + "x" + layoutHeight;
ServiceManager.getInstance().getImageService().displayImage(this, bannerImageView,
                    bannerImage.imageUrl, imageSize, R.drawable.banner_loading);
        }
        // A banner with only a link keeps the placeholder image but still opens the link when
        // tapped.
        if (!TextUtils.isEmpty(bannerImage.schemeUrl)) {
            bannerImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the banner opens its link; the click is reported like the other sheet actions
                    ServiceManager.getInstance().getSchemeService().openScheme(ShareCustomizeViewActivity.this, bannerImage.schemeUrl);
                    doShareAction(SnsActionCode.CLICK_BANNER, -1, shareContent, false, false);
                }
            });
        }
        return true;
    }

    public final void doShareAction(SnsActionCode code, int shareType,
                               ShareContent shareContent, boolean resetConfig, boolean finishActivity) {
        // Every failure in here is swallowed, so reporting never stops a share or cancel from
        // finishing.
        try {
            // The configured listener is called first, and its exceptions are logged without
            // stopping the broadcast.
            if (ShareConfig.getInstance().getActionListener() != null) {
                try {
                    ShareConfig.getInstance().getActionListener().doAction(getApplicationContext(), code, shareType, shareContent);
                } catch (Exception e) {
                    PajkLogger.log(logTag, "action listener failed:" + e.getMessage());
                    e.printStackTrace();
                }
            }
            // The same action code, share type and content (null for cancel) are broadcast locally
            // for other listeners in the app.
            final Intent intent = new Intent(ShareUtils.ACTION_SHARE_EVENT);
            intent.putExtra(ShareUtils.EXTRA_ACTION_CODE, code);
            intent.putExtra(ShareUtils.EXTRA_SHARE_TYPE, shareType);
            intent.putExtra("share_content", shareContent);
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getApplicationContext());
            if (manager != null) {
manager.sendBroadcast(intent);
            }

            // Reset comes after both reports, so the listener is still set when doAction runs.
            if (resetConfig) {
                ShareConfig.getInstance().reset();
            }
            if (finishActivity) {
                finish();
            }
        } catch (Exception e) {
        }
    }

    // Refresh hook; does nothing in this activity.
    public final void onRefresh() {}

}
