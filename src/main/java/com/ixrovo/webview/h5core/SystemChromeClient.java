package com.ixrovo.webview.h5core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixrovo.webview.activity.WebViewActivity;

/**
 * The H5 container's WebChromeClient: reports the page title and opens the file chooser (or the
 * camera) for an &lt;input type=file&gt;; the result comes back in the activity's onActivityResult
 * (request 3: chosen files, request 6: the photo taken).
 */
public class SystemChromeClient extends WebChromeClient {

    public static final int REQUEST_FILES = 3;
    public static final int REQUEST_FILES_CAMERA = 6;

    public interface ListenerTitle {
        void onTitleChanged(String data);
    }

    public interface ListenerSelectFile {
        void onFileSelected(Uri uri);
    }

    public Activity activity;
    public InstanceObjectInterface instanceObject;
    public SystemWebView webView;
    public String title;
    public ListenerTitle listenerTitle;
    public ListenerSelectFile listenerSelectFile;
    public ValueCallback<Uri> fileCallback;
    public ValueCallback<Uri[]> filesCallback;

    public SystemChromeClient(Activity activity, InstanceObjectInterface instanceObject, SystemWebView webView) {
        this.activity = activity;
        this.instanceObject = instanceObject;
        this.webView = webView;
    }

    /**
     * The callbacks the file chooser answers; a pending one is answered with null before a new
     * chooser opens.
     */
    public void initFileUpload(ValueCallback<Uri> fileCallback, ValueCallback<Uri[]> filesCallback) {
        this.fileCallback = fileCallback;
        this.filesCallback = filesCallback;
    }

    /**
     * A fixed title (from the intent) wins over the page's own title.
     */
    public void setOnListenerTitle(String title, ListenerTitle listener) {
        this.title = title;
        this.listenerTitle = listener;
        if (listener != null && !TextUtils.isEmpty(title)) {
            listener.onTitleChanged(title);
        }
    }

    public void setOnListenerSelectFile(ListenerSelectFile listener) {
        this.listenerSelectFile = listener;
    }

    @Override
    public void onReceivedTitle(WebView view, String pageTitle) {
        super.onReceivedTitle(view, pageTitle);
        if (listenerTitle == null || !TextUtils.isEmpty(title)) {
            return;
        }
        // while loading, WebView reports the url as the title
        if (!TextUtils.isEmpty(pageTitle) && !URLUtil.isNetworkUrl(pageTitle) && !pageTitle.equals(view.getUrl())) {
            listenerTitle.onTitleChanged(pageTitle);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        // the activity answers and clears the callback in onActivityResult
        ValueCallback<Uri[]> pending = activity instanceof WebViewActivity ? ((WebViewActivity) activity).filesCallback : filesCallback;
        if (pending != null) {
            pending.onReceiveValue(null);
        }
        setFilesCallback(filePathCallback);
        try {
            if (params.isCaptureEnabled()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, "h5_" + System.currentTimeMillis() + ".jpg");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (listenerSelectFile != null) {
                    listenerSelectFile.onFileSelected(uri);
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.startActivityForResult(intent, REQUEST_FILES_CAMERA);
            } else {
                activity.startActivityForResult(params.createIntent(), REQUEST_FILES);
            }
            return true;
        } catch (ActivityNotFoundException | IllegalArgumentException | SecurityException e) {
            // nothing to pick with: WebView answers the callback itself
            setFilesCallback(null);
            return false;
        }
    }

    public final void setFilesCallback(ValueCallback<Uri[]> callback) {
        filesCallback = callback;
        if (activity instanceof WebViewActivity) {
            ((WebViewActivity) activity).filesCallback = callback;
        }
    }
}
