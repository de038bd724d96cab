/*
 * Lets the user pick product pictures and QR posters for a shared item, saves them to a folder on
 * the device and then opens a post dialog. onCreate reads the ShareContent from the intent, parses
 * item info from its ext data and a page id from a "fetch_treasurebox" result action, then calls
 * requestShareMaterial; bindMaterial fills the two pickers and loads the product picture and the
 * QR code into an off-screen poster layout, with imageListener counting what has loaded.
 * performShare draws and saves one poster per chosen poster picture, then downloadPictures saves
 * the chosen plain pictures, and showPostDialog ends the loading state. When the dialog launches a
 * share app and a page id exists, onResume on return posts a message that opens that page.
 */
package com.ixrovo.sharemodule.shareformoney;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrovo.healthmodulebridge.ServiceManager;
import com.ixrovo.healthmodulebridge.model.DisplayImageConfig;
import com.ixrovo.healthmodulebridge.service.ImageService;
import com.ixrovo.healthmodulebridge.service.NetworkService;
import com.ixrovo.image.PageBigImageActivity;
import com.ixrovo.sharemodule.R;
import com.ixrovo.sharemodule.common.NoLeakHandler;
import com.ixrovo.sharemodule.common.ui.BaseActivity;
import com.ixrovo.sharemodule.entity.ShareContent;
import com.ixrovo.sharemodule.entity.ShareItem;
import com.ixrovo.sharemodule.repository.ShareForMoneyApiService;
import com.ixrovo.sharemodule.shareformoney.model.Api_MERCENARY_ItemShareInfo;
import com.ixrovo.sharemodule.shareformoney.model.ItemShareMaterial;
import com.ixrovo.sharemodule.shareformoney.model.QRCodeParam;
import com.ixrovo.sharemodule.shareformoney.view.ShareForMoneyPicSelectView;
import com.ixrovo.sharemodule.sns.ShareConfig;
import com.ixrovo.sharemodule.sns.ShareUtils;
import com.ixrovo.sharemodule.utils.BitmapHelper;
import com.ixrovo.sharemodule.utils.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareForMoneyMaterialActivity extends BaseActivity implements NoLeakHandler.HandlerCallback {
    /**
     * What onResume sends when shouldRefresh is set; handleMessage answers it by opening pageId.
     */
    private static final int MSG_ID_REFRESH = 1;

    /**
     * Set by showLoading and cleared by hideLoading; performShare returns at once while it is
     * true, so a second tap during a save run starts nothing.
     */
    public boolean isLoading;
    public NoLeakHandler handler;

    /**
     * A "WxH" size string built in onCreate and passed to every downloadImage call; a dimension of
     * 300 px gives "300x300".
     */
    public String picSize;
    public int qrCodeSize;

    public ShareContent shareContent;
    public Api_MERCENARY_ItemShareInfo itemShareInfo;
    public ItemShareMaterial shareMaterial;

    /**
     * Copied from itemShareInfo.spuId in requestShareMaterial and used in file names and events;
     * it stays 0 when there is no item info, because requestShareMaterial returns before setting
     * it.
     */
    public long itemId;
    /**
     * Read from the result action's JSON in onCreate; while it is empty, launching a share app
     * does not set shouldRefresh.
     */
    public String pageId;

    /**
     * Set when the post dialog launches a share app with a pageId present; onResume acts on it
     * once and clears it.
     */
    public boolean shouldRefresh;
    /**
     * Reset at the start of each performShare run, so that only the first successful completion in
     * a run opens the dialog.
     */
    public boolean dialogShown = false;
    /**
     * Counts down as each plain picture is saved, and the dialog opens when it reaches 0. A failed
     * load sets it to -1, so later successes take it to -2, -3 and so on, and the run never
     * reaches 0.
     */
    public int pendingDownloads;
    /**
     * Counts down as each poster is saved, and reaching 0 starts the plain-picture downloads. Like
     * pendingDownloads, a failure sets it to -1 so the count cannot reach 0 afterwards.
     */
    public int pendingPosters;
    /**
     * Appended to every file name, so two files saved in the same millisecond still get different
     * names.
     */
    public int savedCount;
    /**
     * Absolute paths of every file written successfully; it grows across runs and is never
     * cleared.
     */
    public ArrayList<String> savedFiles = new ArrayList<>();

    public TextView postView;
    public RelativeLayout productIntroLayout;
    public TextView changeView;
    public TextView copyView;
    public TextView leaveMsgView;
    public ShareForMoneyPicSelectView productPicView;
    public ShareForMoneyPicSelectView productShowView;
    public View loadingView;

    /**
     * Inflated without a parent and never attached to the window; drawPoster measures, lays out
     * and draws it by hand.
     */
    public View qrcodeLayout;
    public ImageView productImageView;
    public ImageView qrCodeView;
    public TextView priceNowView;
    public TextView priceOriginalView;
    public TextView productNameView;
    public ImageView logoView;

    /**
     * Counts finished image loads for the poster and splits them by url. A url equal to qrUrl
     * counts as the QR code, and anything else counts as the product picture. bindMaterial and
     * loadQrCode share the one instance, so downloadPictures can tell whether both parts of the
     * poster are ready.
     */
    public static class QrImgLsn implements ImageService.ImageLoadingListener {
        public final int expectedCount;
        public int loadedPicCount;
        public int loadedQrCount;

        /** The QR picture's url; any other load is the product picture. */
        public String qrUrl;

        /**
         * count is how many loads of each kind must finish; the activity passes 1.
         */
        public QrImgLsn(int count) {
            this.expectedCount = count;
        }

        @Override
        public void onLoadingComplete(String url, Bitmap bitmap) {
            // A null url, or a qrUrl still null, falls through to the picture count. A picture
            // whose url equals the QR url counts as the QR code.
            if (url != null && url.equals(qrUrl)) {
                loadedQrCount++;
            } else {
                loadedPicCount++;
            }
        }

        /**
         * With expectedCount 1, this is true after the first product picture load finishes.
         */
        public boolean isPicLoaded() {
            return loadedPicCount >= expectedCount;
        }

        public boolean isQrLoaded() {
            return loadedQrCount >= expectedCount;
        }

        public void reset() {
            loadedPicCount = loadedQrCount = 0;
        }
    }

    /**
     * With expectedCount 1, one product picture load and one QR load must both have finished
     * before downloadPictures saves anything.
     */
    public QrImgLsn imageListener = new QrImgLsn(1);

    /**
     * The key must match the one onCreate reads with getSerializableExtra, or the screen starts
     * with no content.
     */
    public static Intent newIntent(Context context, ShareContent content) {
        Intent newIntent = new Intent(context, ShareForMoneyMaterialActivity.class);

        newIntent.putExtra("EXTRA_SHARE_CONTENT", content);
        return newIntent;
    }

    public DisplayImageConfig imageConfig;
    /**
     * Built on the first call, configured with true, and reused for every download.
     */
    public final DisplayImageConfig getImageConfig() {
        if (imageConfig == null) {
            imageConfig = new DisplayImageConfig();
            imageConfig.configure(true);
        }

        return imageConfig;
    }

    /**
     * The image save directory plus a "mercenary" folder; performShare creates it before the first
     * save.
     */
    public final String getMaterialDir() {
        return BitmapHelper.getImageSaveDir() + "mercenary" + File.separator;
    }

    /**
     * Returns at once without content or item info. The QR content is the page url of the main
     * content, otherwise that of the first item, and it stays unset when neither exists. On
     * success the result goes to shareMaterial and bindMaterial runs; on failure a toast shows the
     * server message or a fallback string.
     */
    public final void requestShareMaterial(final ShareContent shareContent) {
        if (shareContent == null || itemShareInfo == null) {
            return;
        }

        final HashMap<String, Object> params = new HashMap<String, Object>();
        itemId = itemShareInfo.spuId;
        QRCodeParam qrCode = new QRCodeParam();

        if (shareContent.content != null && !TextUtils.isEmpty(shareContent.content.pageUrl)) {
            qrCode.qrContent = shareContent.content.pageUrl;
        } else if (shareContent.itemList != null && shareContent.itemList.size() > 0) {
            qrCode.qrContent = shareContent.itemList.get(0).pageUrl;
        }

        ShareForMoneyApiService.fetchItemShareMaterial(getApplicationContext(),
                itemId,
                qrCode,
                new NetworkService.OnResponseListener<ItemShareMaterial>() {
                    @Override
                    public void onComplete(boolean isSuccess, ItemShareMaterial data, int errorCode, String msg) {
                        // On failure shareMaterial stays as it was and bindMaterial is skipped, so
                        // the pickers stay empty.
                        if (!isSuccess || data == null) {
                            Toast.makeText(ShareForMoneyMaterialActivity.this, TextUtils.isEmpty(msg)
                                    ? getString(R.string.share_sfm_material_failed) : msg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        shareMaterial = data;
                        bindMaterial();
                    }
                });
    }

    /**
     * The item's pictures (content first, then the item list) with the message, for the poster and the pictures
     * to save; the poster gets the first picture and the material's QR code.
     */
    public final void bindMaterial() {
        // Duplicates are dropped and the content picture comes first: content A with items A, B
        // and null gives [A, B].
        ArrayList<String> pictures = new ArrayList<>();
        if (shareContent.content != null && !TextUtils.isEmpty(shareContent.content.imageUrl)) {
            pictures.add(shareContent.content.imageUrl);
        }
        if (shareContent.itemList != null) {
            for (ShareItem item : shareContent.itemList) {
                if (item != null && !TextUtils.isEmpty(item.imageUrl) && !pictures.contains(item.imageUrl)) {
                    pictures.add(item.imageUrl);
                }
            }
        }
        // Both pickers get the same list. The first chooses pictures to save as they are, and the
        // second chooses pictures to turn into posters.
        productPicView.setPictures(getString(R.string.share_sfm_product_pictures), pictures);
        productShowView.setPictures(getString(R.string.share_sfm_product_posters), pictures);
        if (itemShareInfo != null && !TextUtils.isEmpty(itemShareInfo.leaveMessage)) {
            leaveMsgView.setText(itemShareInfo.leaveMessage);
        }
        if (shareContent.content != null) {
            productNameView.setText(shareContent.content.title);
        }
        ShowPicturesClickListener showPictures = new ShowPicturesClickListener();
        showPictures.activity = this;
        showPictures.pictures = pictures;
        productIntroLayout.setOnClickListener(showPictures);
        // Set before either load starts, so imageListener can classify each completion.
        imageListener.qrUrl = shareMaterial.content;
        // The first picture fills the poster's product view. With no pictures, the picture count
        // never reaches 1, so downloadPictures always takes its failure path.
        if (!pictures.isEmpty()) {
            ServiceManager.getInstance().getImageService().displayImageWithPlaceholder(this, productImageView, pictures.get(0), "",
                    R.color.health_home_widget_default_color, imageListener);
        }
        loadQrCode();
    }

    /**
     * Saves a picture in the material folder and tells the media store; null when it cannot be written.
     */
    public final File saveToMaterialDir(Bitmap bitmap) {
        // The file name has the form "sfm_<itemId>_<millis>_<n>.jpg", for example
        // "sfm_42_<millis>_0.jpg". Any exception while writing, such as a missing folder, returns
        // null.
        File file = new File(getMaterialDir(), "sfm_" + itemId + "_" + System.currentTimeMillis() + "_" + (savedCount++) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The scan runs only after the write succeeded, so only complete files reach the media
        // store.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
        savedFiles.add(file.getAbsolutePath());
        return file;
    }

    /**
     * The poster: the product picture with the name, price, logo and QR code, drawn off screen at the poster size.
     */
    public final Bitmap drawPoster(Bitmap productBitmap) {
        // The poster's product view is shared, so each poster replaces the previous picture, while
        // the QR code and the texts set in bindMaterial stay the same.
        productImageView.setImageBitmap(productBitmap);
        int width = getResources().getDimensionPixelOffset(R.dimen.share_sfm_root_view_width);
        int height = getResources().getDimensionPixelOffset(R.dimen.share_sfm_root_view_height);
        // A detached view is never measured or laid out by a window; without these two calls it
        // would draw with zero size.
        qrcodeLayout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        qrcodeLayout.layout(0, 0, width, height);
        // ARGB_8888 uses 4 bytes per pixel, so a 600 × 1000 px poster needs 2,400,000 bytes.
        Bitmap poster = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        qrcodeLayout.draw(new Canvas(poster));
        return poster;
    }

    public final void loadQrCode() {
        // Zeroing the QR count means a reload must finish before isQrLoaded is true again. With an
        // empty QR url nothing loads and the count stays 0.
        imageListener.loadedQrCount = 0;
        if (!TextUtils.isEmpty(shareMaterial.content)) {
            ServiceManager.getInstance().getImageService().displayImageWithPlaceholder(this, qrCodeView, shareMaterial.content, "",
                    R.color.health_home_widget_default_color,
                    imageListener);
        }
    }

    /**
     * Runs after the posters are saved, or directly when no posters were chosen. An empty list
     * counts as success because any posters are already saved. A missing product picture fails the
     * run, and a missing QR code reloads it and fails the run, so the user taps again.
     */
    public final void downloadPictures(ArrayList<String> urls) {
        if (urls == null || urls.size() == 0) {
            showPostDialog(true);
            return;
        }

        if (!imageListener.isPicLoaded()) {
            showPostDialog(false);
        } else if (!imageListener.isQrLoaded()){
            loadQrCode();
            showPostDialog(false);
        } else {
            // The counter is set before the loop, so every callback counts down from the full
            // size.
            int count = urls.size();
            pendingDownloads = count;
            for (final String url : urls) {
                ServiceManager.getInstance().getImageService().downloadImage(getApplicationContext(),
                        url,
                        picSize,
                        getImageConfig(),
                        new ImageService.ImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String loadedUrl, Bitmap bitmap) {
                                // A write failure shows the toast but leaves the counter as it is.
                                if (saveToMaterialDir(bitmap) == null) {
                                    showPostDialog(false);
                                } else if (--pendingDownloads == 0) {
                                    showPostDialog(true);
                                }
                            }

                            @Override
                            public void onLoadingFailed(String failedUrl) {
                                pendingDownloads = -1;
                                showPostDialog(false);
                            }
                        });
            }
        }
    }

    /**
     * Runs the whole save. It shows loading, checks that something is chosen, copies the message,
     * requires a network connection and makes the folder. Then it either saves the pictures
     * directly or saves the posters first and the pictures after them.
     */
    public final void performShare() {
        if (isLoading) {
            return;
        }

        showLoading();
        ShareForMoneyEventHelper.onPostClick(this, itemId, shareContent.source);
        final ArrayList<String> selectedPictures = productPicView.getSelectPicArray();
        ArrayList<String> qrPictures = productShowView.getSelectPicArray();

        if (selectedPictures.size() == 0 && qrPictures.size() == 0) {
            Toast.makeText(ShareForMoneyMaterialActivity.this,
                    getResources().getString(R.string.select_at_least_one_image),
                    Toast.LENGTH_SHORT).show();

            hideLoading();
            return;
        }

        // The copy comes before the network check, so the text is on the clipboard even when the
        // run stops for being offline.
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("recommend", leaveMsgView.getText());
        cm.setPrimaryClip(mClipData);

        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(ShareForMoneyMaterialActivity.this,
                    getResources().getString(R.string.some_images_not_downloaded_please_check_album_and_try_again),
                    Toast.LENGTH_SHORT).show();
            hideLoading();
            return;
        }

        // A mkdirs failure is only printed; the later saves then return null and the run shows its
        // failure toast.
        try {
            File dir = new File(getMaterialDir());
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialogShown = false;
        if (qrPictures.size() == 0) {
            downloadPictures(selectedPictures);
            return;
        }

        // Posters are saved before plain pictures. With two posters, the second save takes the
        // counter to 0 and starts downloadPictures.
        pendingPosters = qrPictures.size();
        for (final String qrLabel : qrPictures) {
            // Each chosen poster picture loads with an empty size string, and each completion
            // draws and saves one poster.
            ServiceManager.getInstance().getImageService().loadImage(
                    getApplicationContext(),
                    qrLabel,
                    "",
                    new ImageService.ImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String url, Bitmap bitmap) {
                            // One poster a chosen picture; the pictures are saved after the last one.
                            if (saveToMaterialDir(drawPoster(bitmap)) == null) {
                                showPostDialog(false);
                            } else if (--pendingPosters == 0) {
                                downloadPictures(selectedPictures);
                            }
                        }

                        @Override
                        public void onLoadingFailed(String url) {
                            pendingPosters = -1;
                            showPostDialog(false);
                        }
                    });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_sfm_material_layout);

        int size = getResources().getDimensionPixelOffset(R.dimen.share_sfm_qrcode);
        qrCodeSize = size;

        size = getResources().getDimensionPixelOffset(R.dimen.share_sfm_share_product_pic);
        // The product picture size is used as both width and height.
        picSize = Integer.toString(size) + "x" + Integer.toString(size);

        size = getResources().getDimensionPixelOffset(R.dimen.share_sfm_root_view_width);
        size = getResources().getDimensionPixelOffset(R.dimen.share_sfm_root_view_height);

        postView = (TextView) findViewById(R.id.tv_post);
        productIntroLayout = (RelativeLayout) findViewById(R.id.rl_product_introduction);
        changeView = (TextView) findViewById(R.id.tv_change);
        copyView = (TextView) findViewById(R.id.tv_copy);
        leaveMsgView = (TextView) findViewById(R.id.tv_leave_msg);

        productPicView = (ShareForMoneyPicSelectView) findViewById(R.id.sfm_product_picture);
        productShowView = (ShareForMoneyPicSelectView) findViewById(R.id.sfm_product_show);
        loadingView = findViewById(R.id.fl_loading);
        // The animation runs for the life of the screen; showLoading and hideLoading only toggle
        // loadingView.
        AnimationDrawable anim =  (AnimationDrawable) ((ImageView) findViewById(R.id.iv_loading)).getDrawable();
        anim.start();

        qrcodeLayout = LayoutInflater.from(this).inflate(R.layout.share_sfm_share_qrcode_layout, null, false);
        productImageView = qrcodeLayout.findViewById(R.id.iv_share_product);
        qrCodeView = qrcodeLayout.findViewById(R.id.iv_share_product_qrcode);
        priceNowView = (TextView) qrcodeLayout.findViewById(R.id.tv_share_product_price_now);
        priceOriginalView = (TextView) qrcodeLayout.findViewById(R.id.tv_share_product_price_original);
        // The original price is drawn struck through, with anti-aliasing for the line.
        priceOriginalView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        priceOriginalView.getPaint().setAntiAlias(true);
        productNameView = (TextView) qrcodeLayout.findViewById(R.id.tv_share_product_name);
        logoView = (ImageView) qrcodeLayout.findViewById(R.id.iv_share_logo);
        // The poster carries the app's logo (ShareConfig's request code is no drawable).
        logoView.setImageResource(getApplicationInfo().icon);

        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A static listener holding the activity in a field instead of an anonymous inner class.
        PostClickListener postListener = new PostClickListener();
        postListener.activity = this;
        postView.setOnClickListener(postListener);

        setTitleText(getResources().getString(R.string.share_download_images));

        Intent intent = getIntent();
        if (null != intent) {
            Object obj = intent.getSerializableExtra("EXTRA_SHARE_CONTENT");
            if (obj instanceof ShareContent) {
                shareContent = (ShareContent) obj;
            }

            if (shareContent != null) {
                if (shareContent.ext != null && !TextUtils.isEmpty(shareContent.ext.data)) {
                    try {
                        itemShareInfo = Api_MERCENARY_ItemShareInfo.parseJson(shareContent.ext.data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A page id is read only for a "fetch_treasurebox" action, matched regardless of
                // case. It stays null when the key is missing or holds JSON null.
                if (shareContent.resultAction != null && !TextUtils.isEmpty(shareContent.resultAction.type) && shareContent.resultAction.type.equalsIgnoreCase("fetch_treasurebox")) {
                    if (!TextUtils.isEmpty(shareContent.resultAction.data)) {
                        try {
                            JSONObject json = new JSONObject(shareContent.resultAction.data);
                            pageId = !json.isNull("pageId") ? json.optString("pageId", null) : null;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Runs before the copy listener and the handler exist; the response arrives later
                // through the callback.
                requestShareMaterial(shareContent);
            }
        }

        CopyClickListener copyListener = new CopyClickListener();
        copyListener.activity = this;
        // Read after requestShareMaterial has set itemId, so the copy event carries the spuId.
        copyListener.itemId = itemId;
        copyView.setOnClickListener(copyListener);

        // Created last; onResume is the only shown user and runs after onCreate.
        handler = new NoLeakHandler(this);
        ShareForMoneyEventHelper.onMaterialPageShow(this, itemId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag afterwards opens the page only once per return from the share app.
        if (shouldRefresh) {
            handler.sendMessage(handler.obtainMessage(MSG_ID_REFRESH));
        }
        shouldRefresh = false;
    }

    /**
     * true opens the post dialog once per run. Any other call, including a second true while the
     * dialog is already shown, shows the "some images not downloaded" toast. Both paths end the
     * loading state.
     */
    public final void showPostDialog(boolean shouldShow) {
        if (shouldShow && !dialogShown) {
            ShareForMoneyPostDialog dialog = new ShareForMoneyPostDialog(itemId);
            dialog.showDialog(getSupportFragmentManager());
            dialogShown = true;
            dialog.setListener(new ShareForMoneyPostDialog.OnLaunchShareAppListener() {
                @Override
                public void onLaunchShareApp() {
                    // Without a page id there is nothing to open on return.
                    if (TextUtils.isEmpty(pageId)) {
                        return;
                    }

                    shouldRefresh = true;
                }
            });
        } else {
            Toast.makeText(ShareForMoneyMaterialActivity.this,
                    getResources().getString(R.string.some_images_not_downloaded_please_check_album_and_try_again),
                    Toast.LENGTH_SHORT).show();
        }

        hideLoading();
    }

    public final void showLoading() {
        isLoading = true;
        loadingView.setVisibility(View.VISIBLE);
    }

    public final void hideLoading() {
        loadingView.setVisibility(View.GONE);
        isLoading = false;
    }

    @Override
    public void handleMessage(Message msg) {
        // Opens the page named by pageId through ShareUtils after the user returns from the share
        // app.
        if (msg.what == MSG_ID_REFRESH) {
            ShareUtils.openUrl(getApplicationContext(), pageId);
        }
    }

    /**
     * The post button: saves the chosen pictures and posters, copies the message, then shows the post dialog.
     */
    public static class PostClickListener implements View.OnClickListener {
        public ShareForMoneyMaterialActivity activity;

        @Override
        public void onClick(View v) {
            activity.performShare();
        }
    }

    /**
     * Opens the full-size viewer for the poster pictures. bindMaterial sets only activity and
     * pictures, so index keeps its default 0.
     */
    public static class ShowPicturesClickListener implements View.OnClickListener {
        public int index;
        public List pictures;
        public ShareForMoneyMaterialActivity activity;

        @Override
        @SuppressWarnings("unchecked")
        public void onClick(View v) {
            // Shows the pictures full size, from the one at index.
            if (pictures == null || pictures.isEmpty()) {
                return;
            }
            Intent intent = new Intent(activity, PageBigImageActivity.class);
            // The raw List is copied into an ArrayList<String>, which is why unchecked warnings
            // are suppressed.
            intent.putStringArrayListExtra(PageBigImageActivity.EXTRA_IMAGE_LIST, new ArrayList<String>(pictures));
            intent.putExtra(PageBigImageActivity.EXTRA_SELECT_POSITION, index);
            activity.startActivity(intent);
        }
    }

    /**
     * The copy button: puts the message on the clipboard, for the item of itemId.
     */
    public static class CopyClickListener implements View.OnClickListener {
        public long itemId;
        public ShareForMoneyMaterialActivity activity;

        @Override
        public void onClick(View v) {
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("recommend", activity.leaveMsgView.getText()));
            Toast.makeText(activity, R.string.share_sfm_copied, Toast.LENGTH_SHORT).show();
            // itemId is the value captured when onCreate built this listener.
            ShareForMoneyEventHelper.onCopyClick(activity, itemId);
        }
    }
}
