package com.ixrovo.cameraphontopop;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrovo.cameraphontopop.wrapimpl.ICancle;
import com.ixrovo.cameraphontopop.wrapimpl.ISelectPhotosPop;
import com.ixrovo.cameraphontopop.wrapimpl.OnSelectFileListener;

/**
 * Popup that is also the click and touch listener for its own views.
 */
public class CameraPop extends PopupWindow implements View.OnClickListener, View.OnTouchListener {

    public static String logTag = "CameraPop";

    public Context context;
    public View contentView;
    public LinearLayout cancelLayout;
    public TextView cancelText;
    public LinearLayout photoLayout;
    public LinearLayout albumLayout;
    public TextView cameraText;
    public TextView galleryText;
    public TextView albumText;
    public TextView cropText;

    /**
     * -1 means no position has been selected yet.
     */
    public int selectedPosition = -1;
    public ICancle cancelListener;
    public ISelectPhotosPop photosPop;
    public OperatePhotosImpl operatePhotosImpl;

    public CameraPop(final Context c,
                     ISelectPhotosPop l,
                     OnSelectFileListener listener) {
        super(c);
        // operatePhotosImpl is still null while b and c run, so neither may rely on it.
        b(c, l);
        c(true);

        // Each popup builds its own OperatePhotosImpl, and with it a separate CameraManager.
        operatePhotosImpl = new OperatePhotosImpl(c, listener);
    }

    public native void a(int requestCode, int resultCode, Intent intent);

    public final native void b(Context c, ISelectPhotosPop listener);

    public final native void c(boolean bGallery);

    public native void d();

    @Override
    public native void dismiss();

    public native void e(View v);

    @Override
    public native void onClick(View v);

    @Override
    public native boolean onTouch(View v, MotionEvent event);

}
