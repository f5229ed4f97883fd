/*
 * Binds OrderDetailActivity's annotated view fields to views found under a root view, and connects
 * the three clickable views to the activity's onClick through debouncing listeners. The
 * one-argument constructor uses the window's decor view as the root. Each lookup is a required
 * lookup, so a missing id or a wrong view type fails binding. unbind reverses everything and can
 * succeed only once; a second call throws IllegalStateException.
 */
package com.seltarix.tateinbox.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltarix.tateinbox.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class OrderDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private OrderDetailActivity target;

    /**
     * These three views are kept so unbind can remove the click listeners it set.
     */
    private View tvPhoneView;
    private View llCommentView;
    private View llTsView;

    @UiThread
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
        // Binds against the whole activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcvShop, "field 'recyclerView'", RecyclerView.class);
        target.llpjTs = Utils.findRequiredViewAsType(source, R.id.llpjTs, "field 'llpjTs'", LinearLayout.class);
        target.tvPsyName = Utils.findRequiredViewAsType(source, R.id.tvPsyName, "field 'tvPsyName'", TextView.class);
        View view;
        // The view is looked up once and then cast, so the same instance fills the field and gets
        // the listener.
        view = Utils.findRequiredView(source, R.id.tvPhone, "field 'tvPhone' and method 'onClick'");
        target.tvPhone = Utils.castView(view, R.id.tvPhone, "field 'tvPhone'", TextView.class);
        tvPhoneView = view;
        // The debouncing listener drops a click that comes too soon after another, then forwards
        // the clicked view to the activity's onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tvCompanyName, "field 'tvCompanyName'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
        target.tvNameAndPhone = Utils.findRequiredViewAsType(source, R.id.tvNameAndPhone, "field 'tvNameAndPhone'", TextView.class);
        target.llTsReason = Utils.findRequiredViewAsType(source, R.id.llTsReason, "field 'llTsReason'", LinearLayout.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
        target.tvDes = Utils.findRequiredViewAsType(source, R.id.tvDes, "field 'tvDes'", TextView.class);
        target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", TagFlowLayout.class);
        target.tvReasonDes = Utils.findRequiredViewAsType(source, R.id.tvReasonDes, "field 'tvReasonDes'", TextView.class);
        target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tvOrderNo, "field 'tvOrderNo'", TextView.class);
        target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tvOrderTime, "field 'tvOrderTime'", TextView.class);
        target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tvPayType, "field 'tvPayType'", TextView.class);
        target.tvTotalFee = Utils.findRequiredViewAsType(source, R.id.tvTotalFee, "field 'tvTotalFee'", TextView.class);
        target.tvLess = Utils.findRequiredViewAsType(source, R.id.tvLess, "field 'tvLess'", TextView.class);
        target.tvLastFee = Utils.findRequiredViewAsType(source, R.id.tvLastFee, "field 'tvLastFee'", TextView.class);
        target.llPsData = Utils.findRequiredViewAsType(source, R.id.llPsData, "field 'llPsData'", LinearLayout.class);
        // Same pattern as tvPhone: one lookup both fills llComment and gets the forwarding
        // listener.
        view = Utils.findRequiredView(source, R.id.llComment, "field 'llComment' and method 'onClick'");
        target.llComment = Utils.castView(view, R.id.llComment, "field 'llComment'", LinearLayout.class);
        llCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Same pattern again for llTs.
        view = Utils.findRequiredView(source, R.id.llTs, "field 'llTs' and method 'onClick'");
        target.llTs = Utils.castView(view, R.id.llTs, "field 'llTs'", LinearLayout.class);
        llTsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are released, so any later unbind call throws.
        this.target = null;

        // Nulling every bound field lets the activity drop its view references.
        target.recyclerView = null;
        target.llpjTs = null;
        target.tvPsyName = null;
        target.tvPhone = null;
        target.tvCompanyName = null;
        target.tvAddress = null;
        target.tvNameAndPhone = null;
        target.llTsReason = null;
        target.tvStatus = null;
        target.tvDes = null;
        target.flowLayout = null;
        target.tvReasonDes = null;
        target.tvOrderNo = null;
        target.tvOrderTime = null;
        target.tvPayType = null;
        target.tvTotalFee = null;
        target.tvLess = null;
        target.tvLastFee = null;
        target.llPsData = null;
        target.llComment = null;
        target.llTs = null;

        // Removing the listeners stops these views from calling into the activity after unbinding.
        tvPhoneView.setOnClickListener(null);
        tvPhoneView = null;
        llCommentView.setOnClickListener(null);
        llCommentView = null;
        llTsView.setOnClickListener(null);
        llTsView = null;
    }
}
