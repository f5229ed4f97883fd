/*
 * Shows a bottom sheet offering camera, gallery or cancel. The camera and gallery rows forward to
 * a caller-supplied CameraOrPhotoInterface and leave the dialog open. The cancel row only
 * dismisses.
 */
package com.seltarix.tateinbox.view.dialog;

import android.content.Context;
import android.view.View;

import com.seltarix.tateinbox.R;
import com.me.commlib.view.dialog.BaseBottomDialog;

public class SelectPhotoDialog extends BaseBottomDialog {
    public SelectPhotoDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_select_photo;
    }

    @Override
    public void initView(Context context) {
        findViewById(R.id.tvCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, tapping does nothing, and the dialog does not close on its
                // own.
                if(cameraOrPhotoInterface!=null){
                    cameraOrPhotoInterface.takeCamera();
                }
            }
        });

        findViewById(R.id.tvSelectPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cameraOrPhotoInterface!=null){
                    cameraOrPhotoInterface.toPhoto();
                }
            }
        });
        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private CameraOrPhotoInterface cameraOrPhotoInterface;

    public CameraOrPhotoInterface getCameraOrPhotoInterface() {
        return cameraOrPhotoInterface;
    }

    public void setCameraOrPhotoInterface(CameraOrPhotoInterface cameraOrPhotoInterface) {
        this.cameraOrPhotoInterface = cameraOrPhotoInterface;
    }
    /**
     * The caller implements both methods and must dismiss the dialog itself once the camera or
     * gallery flow starts.
     */
    public interface CameraOrPhotoInterface{
        void takeCamera();
        void toPhoto();
    }
}
