/*
 * Presents a bottom sheet where the user picks one day from a grid of WeekTimeBean entries,
 * highlights the chosen cell and shows its date as yyyy-MM-dd. setCalendarDatas uses tvSelectTime
 * and cView, so initView must have bound them first. It preselects the first entry and installs a
 * click listener that updates selectPosition, selectTimeDate and selectTime together. The adapter
 * reads selectPosition to style each cell. Confirming hands the formatted date to the inherited
 * sure-click listener, while getSelectTimeDate returns the raw time string.
 */
package com.seltarix.tateinbox.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.entity.WeekTimeBean;
import com.me.commlib.utils.TimeUtil;
import com.me.commlib.view.MyGridView;
import com.me.commlib.view.dialog.BaseBottomDialog;

import java.util.List;

public class SelectCalendarDialog extends BaseBottomDialog {
    private MyAdapter adapter;
    private MyGridView cView;
    private List<WeekTimeBean> datas;

    /**
     * -1 matches no grid position, so no cell is highlighted until data is set.
     */
    private int selectPosition = -1;
    private TextView tvSelectTime;

    private String selectTime; //当前选中的时间
    private String selectTimeDate; //当前选中时间的时间戳数据

    public SelectCalendarDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_select_calendar;
    }

    @Override
    public void initView(Context context) {
        tvSelectTime = findViewById(R.id.tvSelectTime);
        cView = findViewById(R.id.gv);
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is reported while no date is chosen, yet the dialog closes either way.
                if (onSureClickInterface != null && !TextUtils.isEmpty(selectTime)) {
                    onSureClickInterface.onSureListener(selectTime);
                }
                dismiss();
            }
        });
    }

    /**
     * 设置日历数据，默认选中第一项
     *
     * @param datas
     */
    public void setCalendarDatas(final List<WeekTimeBean> datas) {
        // An empty list throws IndexOutOfBoundsException here, because the first entry is always
        // preselected.
        selectPosition = 0;
        selectTimeDate = datas.get(0).getTime();
        // getTime is a numeric string in seconds, scaled to milliseconds, e.g. "1600000000"
        // becomes 1600000000000L; a non-numeric string makes Long.valueOf throw
        // NumberFormatException.
        selectTime = TimeUtil.getStringByFormat(Long.valueOf(datas.get(selectPosition).getTime()) * 1000, "yyyy-MM-dd");
        tvSelectTime.setText(selectTime);
        adapter = new MyAdapter(datas);
        cView.setAdapter(adapter);

        cView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPosition = position;
                // This forces getView to run again, so the highlight moves from the old cell to
                // the new one.
                adapter.notifyDataSetChanged();
                selectTimeDate = datas.get(position).getTime();
                selectTime = TimeUtil.getStringByFormat(Long.valueOf(datas.get(position).getTime()) * 1000, "yyyy-MM-dd");
                tvSelectTime.setText(selectTime);
            }
        });
    }

    class MyAdapter extends BaseAdapter {
        private List<WeekTimeBean> datas;

        public MyAdapter(List<WeekTimeBean> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            // This returns the position, not the bean; callers index the list themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call and convertView is never reused, so each cell
            // is rebuilt from scratch.
            View view = View.inflate(getContext(), R.layout.gv_date_item, null);
            TextView tvWeek = view.findViewById(R.id.tvWeek);
            TextView tvTime = view.findViewById(R.id.tvTime);
            // Only the cell whose index equals selectPosition gets the filled style with white
            // text; all others get the plain style with black text.
            if (position == selectPosition) {
                tvTime.setBackgroundResource(R.drawable.shape_end);
                tvTime.setTextColor(Color.parseColor("#ffffff"));
            } else {
                tvTime.setBackgroundResource(R.drawable.shape_first);
                tvTime.setTextColor(Color.parseColor("#000000"));
            }
            tvWeek.setText(datas.get(position).getWeek());
            tvTime.setText(datas.get(position).getDay());
            return view;
        }
    }

    /**
     * 获取到当前选中的时间戳
     */
    public String getSelectTimeDate() {
        // This stays null until setCalendarDatas runs.
        return selectTimeDate;
    }
}
