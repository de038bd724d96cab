/*
 * A full-screen popup sheet where the user picks a photo source, and the host's entry point for
 * the whole pick. A row click dismisses the sheet and asks the ISelectPhotosPop host to start the
 * camera or a picker with the shared OperateOptions; start() then hands those options to
 * CameraManager through OperatePhotosImpl. The host must pass its onActivityResult calls on to
 * onActivityResult here. selectedPosition records which row was chosen since show(), so dismiss()
 * can tell a cancel from a pick.
 */
package com.ixrovo.cameraphontopop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrovo.cameraphontopop.wrapimpl.ICancle;
import com.ixrovo.externaldoctor.R;
import com.ixrovo.cameraphontopop.wrapimpl.ISelectPhotosPop;
import com.ixrovo.cameraphontopop.wrapimpl.OnSelectFileListener;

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
     * -1 means no row has been chosen; show() resets it, and onClick sets 0 for the camera rows or
     * 1 for the picker rows before it dismisses.
     */
    public int selectedPosition = -1;
    public ICancle cancelListener;
    public ISelectPhotosPop photosPop;
    public OperatePhotosImpl operatePhotosImpl;

    public CameraPop(final Context c,
                     ISelectPhotosPop l,
                     OnSelectFileListener listener) {
        super(c);
        initView(c, l);
        // The gallery row is shown by default, and setGalleryVisible(false) hides it.
        setGalleryVisible(true);

        operatePhotosImpl = new OperatePhotosImpl(c, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        operatePhotosImpl.onActivityResult(requestCode, resultCode, intent);
    }

    /** Builds the sheet: camera, gallery and cancel rows at the bottom over a dimmed screen. */
    public final void initView(Context c, ISelectPhotosPop listener) {
        this.context = c;
        this.photosPop = listener;
        contentView = LayoutInflater.from(c).inflate(R.layout.camera_pop_window, null);
        cancelLayout = (LinearLayout) contentView.findViewById(R.id.camera_pop_cancel_layout);
        cancelText = (TextView) contentView.findViewById(R.id.camera_pop_cancel);
        photoLayout = (LinearLayout) contentView.findViewById(R.id.camera_pop_photo_layout);
        albumLayout = (LinearLayout) contentView.findViewById(R.id.camera_pop_album_layout);
        cameraText = (TextView) contentView.findViewById(R.id.camera_pop_camera);
        galleryText = (TextView) contentView.findViewById(R.id.camera_pop_gallery);
        albumText = (TextView) contentView.findViewById(R.id.camera_pop_album);
        cropText = (TextView) contentView.findViewById(R.id.camera_pop_crop);
        cameraText.setOnClickListener(this);
        galleryText.setOnClickListener(this);
        albumText.setOnClickListener(this);
        cropText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        // Touches on the dimmed area reach onTouch, which closes the sheet.
        contentView.setOnTouchListener(this);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup takes input focus and the back key instead of the window under
        // it.
        setFocusable(true);
        // Half-transparent black over the whole screen, because the width and height match the
        // parent.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }

    /** Shows or hides the gallery row. */
    public final void setGalleryVisible(boolean bGallery) {
        albumLayout.setVisibility(bGallery ? View.VISIBLE : View.GONE);
    }

    /** Starts the source the host put in the options (the ISelectPhotosPop callbacks call it). */
    public void start() {
        operatePhotosImpl.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Fires only when no row was chosen; onClick sets selectedPosition before calling
        // dismiss(), so a pick is not reported as a cancel.
        if (selectedPosition == -1 && cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    public void show(View v) {
        selectedPosition = -1;
        showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /** Camera and crop rows ask the host to start the camera, gallery and album rows the picker; cancel only closes. */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.camera_pop_camera || id == R.id.camera_pop_crop) {
            selectedPosition = 0;
            dismiss();
            photosPop.startCamera(operatePhotosImpl.getOperateOptions());
        } else if (id == R.id.camera_pop_gallery || id == R.id.camera_pop_album) {
            selectedPosition = 1;
            dismiss();
            photosPop.startSelect(operatePhotosImpl.getOperateOptions());
        } else {
            // The cancel row ends here with selectedPosition still -1, so dismiss() reports a
            // cancel before the host is told to close.
            dismiss();
            photosPop.close();
        }
    }

    /** A touch above the rows closes the sheet. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View rows = contentView.findViewById(R.id.camera_pop_rows);
        // Only the lift of the finger counts, and only above the top edge of the rows.
        if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < rows.getTop()) {
            dismiss();
            photosPop.close();
        }
        // The touch is always consumed, so nothing under the sheet receives it.
        return true;
    }

}
