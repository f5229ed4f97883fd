/* Stand-in for the maker's private common library com.me.commlib (not served): ArrowCommonView. */
package com.me.commlib.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: whatever children the XML gives it (e.g. a title TextView), then a note text
 * on the right and a ">" arrow.
 */
public class ArrowCommonView extends LinearLayout {

    private final TextView tvNotes;
    private final TextView tvArrow;

    public ArrowCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tvNotes = new TextView(context);
        tvNotes.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        tvNotes.setTextColor(Color.parseColor("#999999"));
        tvArrow = new TextView(context);
        tvArrow.setText(">");
        tvArrow.setTextColor(Color.parseColor("#999999"));
        tvArrow.setPadding((int) (8 * getResources().getDisplayMetrics().density), 0, 0, 0);
    }

    /**
     * The note and the arrow go after the children inflated from XML.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(tvNotes, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(tvArrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setNotesText(String notes) {
        tvNotes.setText(notes);
    }
}
