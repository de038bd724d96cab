/*
 * Saves a base64 image sent from a web page into the device gallery and reports the outcome back
 * to the page. saveImageToGallery checks the storage permission, strips any data-URI prefix with
 * getBase64Byte and decodes a Bitmap. On API 29 and later it inserts the image through MediaStore
 * in saveFile11. On older versions it writes a JPEG under the public DCIM path and broadcasts a
 * media scan. Every path ends in callBack, which posts a JSON message with action "10" and code
 * "1" or "0" to the page's jsOnMessage function.
 */
package com.ixrovo.webview.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import com.ixrovo.support.permission.PermissionChecker;
import com.ixrovo.support.ui.util.ToastUtil;
import com.ixrovo.webview.R;
import com.ixrovo.webview.h5core.JsUtils;
import com.ixrovo.webview.h5core.SystemWebView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ImgUtils {
    /**
     * Keeps the part after the comma only when the text splits into exactly two pieces. For
     * "data:image/jpeg;base64,AAAA" it returns "AAAA". Text with no comma or with several commas
     * comes back unchanged, and a null argument throws.
     */
    public static String getBase64Byte(String base64) {
        if (base64.contains(",")) {
            String[] base64Arr = base64.split(",");
            if (base64Arr.length == 2) {
                return base64Arr[1];
            }
        }
        return base64;
    }

    /**
     * @param base64Data Base64 data to save
     */
    public static synchronized void saveImageToGallery(Context context, String base64Data, final SystemWebView view) {
        boolean permission = checkPermission(context);
        if (!permission) {
            callBack(false, view);
            return;
        }
        String fileName = System.currentTimeMillis() + ".jpg";

        try {
            // Malformed base64 makes decode throw, and the outer catch turns that into a failure
            // toast and a failure callback.
            byte[] imageByte = Base64.decode(getBase64Byte(base64Data), Base64.NO_WRAP);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                boolean b = saveFile11(context, bitmap, fileName);
                if (b) {
                    ToastUtil.show(context, context.getString(R.string.image_save_result));
                } else {
                    ToastUtil.show(context, context.getString(R.string.page_big_image_save_fail));
                    callBack(false, view);
                    return;
                }
            } else {
                // Before API 29 the JPEG is written straight into the public DCIM directory. The
                // same path plus name is then broadcast so the media scanner picks the file up.
                ImgUtils.saveFile(bitmap, fileName, getSdcardDCIMpath(context));

                ImgUtils.notificationDCIM(context, getSdcardDCIMpath(context) + fileName);
                ToastUtil.show(context, context.getString(R.string.image_save_result));
            }

            callBack(true, view);
        } catch (Exception e) {
            ToastUtil.show(context, context.getString(R.string.page_big_image_save_fail));
            callBack(false, view);
        }
    }

    /**
     * save file API 29
     */
    public static boolean saveFile11(Context context, final Bitmap bitmap, String fileName) {
        try {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "jkDcim");
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = resolver.openOutputStream(uri)) {
                boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                if (result) {
                    //清除标志位
                    values.clear();
                    values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
                    resolver.update(uri, values, null, null);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Does nothing for a null view. On success it sends {"action":"10","data":{"code":"1"}} to
     * jsOnMessage, and on failure code is "0".
     */
    public static void callBack(boolean state, WebView view) {
        if (view == null) {
            return;
        }
        JSONObject callJsMap = new JSONObject();
        JSONObject codeData = new JSONObject();
        try {
            callJsMap.put("action", "10");
            codeData.put("code", state ? "1" : "0");
            callJsMap.put("data", codeData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsUtils.callJs(view, "jsOnMessage", callJsMap.toString());
    }


    /**
     * mkdir creates only the last directory level. The file path is plain concatenation, so path
     * must already end with a separator. Returns the directory's absolute path, not the file's,
     * and closes the stream in finally even when compress throws.
     */
    public static String saveFile(Bitmap bm, String fileName, String path) throws IOException {
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        File myCaptureFile = new File(path + fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } finally {
            bos.close();
        }
        return dirFile.getAbsolutePath();
    }

    /**
     * 检查写入外部存储的权限
     */
    public static boolean checkPermission(Context context) {
        // Reports whether PermissionChecker finds WRITE_EXTERNAL_STORAGE granted.
        boolean permission = PermissionChecker.hasPermissions(context,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        if (permission) {
            return true;
        } else {
            return false;
        }
    }

    public static void notificationDCIM(Context cxt, String filePath) {
        // A null or empty path sends no broadcast.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(filePath));
        intent.setData(uri);
        cxt.sendBroadcast(intent);
    }

    /**
     * The returned path always ends with a separator. On API 29 and later, with a context, it is a
     * DCIM folder inside the app's external files directory; otherwise it is the public DCIM
     * directory. saveImageToGallery calls it only below API 29.
     */
    public static String getSdcardDCIMpath(Context context) {
        // 判断存储位置
        String filePath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context!=null) {
            filePath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "DCIM" + File.separator;
        } else {
            filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator;
        }
        return filePath;
    }
}
