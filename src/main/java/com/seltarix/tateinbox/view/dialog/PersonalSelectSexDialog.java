/*
 * Bottom sheet that reuses the photo-source layout as a two-option picker: its two rows are
 * relabeled with the male and female honorifics. Tapping either row passes that row's label to the
 * optional SelectSexInterface and closes the sheet. Cancel closes it without any callback.
 */
package com.seltarix.tateinbox.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.seltarix.tateinbox.R;
import com.me.commlib.view.dialog.BaseBottomDialog;

/*
    选择男女
 */
public class PersonalSelectSexDialog extends BaseBottomDialog {
    private SelectSexInterface selectSexInterface;


    public PersonalSelectSexDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_select_photo;
    }

    @Override
    public void initView(Context context) {
        // The view ids keep their camera and gallery names from the shared layout; only the text
        // shown on them changes here.
        TextView tvNan = findViewById(R.id.tvCamera);
        TextView tvNv = findViewById(R.id.tvSelectPhoto);
        tvNan.setText("先生");
        tvNv.setText("女士");
        findViewById(R.id.tvCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectSexInterface != null) {
                    // The value sent is the same text shown on the row, so callers receive a
                    // display string rather than a code.
                    selectSexInterface.selectSex("先生");
                }
                // Runs after the optional callback, so the sheet closes whether or not a listener
                // is set.
                dismiss();
            }
        });
        findViewById(R.id.tvSelectPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectSexInterface != null) {
                    selectSexInterface.selectSex("女士");
                }
                dismiss();
            }
        });

        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public SelectSexInterface getSelectSexInterface() {
        return selectSexInterface;
    }

    public void setSelectSexInterface(SelectSexInterface selectSexInterface) {
        this.selectSexInterface = selectSexInterface;
    }

    /**
     * Receives the chosen honorific exactly as it is displayed.
     */
    public interface SelectSexInterface {
        void selectSex(String sex);
    }
}
