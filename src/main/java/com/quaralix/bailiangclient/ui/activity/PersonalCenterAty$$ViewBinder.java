/*
 * Connects the personal-centre views to fields of a PersonalCenterAty and routes taps on five of
 * them to its onClick. bind finds each id in the source with findRequiredView and casts it into
 * the matching field. Only where the activity's id list asks for it does bind add a debouncing
 * listener that forwards to target.onClick; unbind nulls all nine fields. A missing view makes the
 * finder fail, with the description string naming the field.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.bailiangclient.R;

public class PersonalCenterAty$$ViewBinder<T extends PersonalCenterAty> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back arrow binds to a field named ivBack here, while the wallet binder puts the same id
    // into a field named iv_back; each binder writes only to its own target class.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mycenter_name, "field 'mycenterName'");
    target.mycenterName = finder.castView(view, R.id.mycenter_name, "field 'mycenterName'");
    view = finder.findRequiredView(source, R.id.mycenter_remark, "field 'mycenterRemark'");
    target.mycenterRemark = finder.castView(view, R.id.mycenter_remark, "field 'mycenterRemark'");
    view = finder.findRequiredView(source, R.id.edit_profile, "field 'editProfile' and method 'onClick'");
    target.editProfile = finder.castView(view, R.id.edit_profile, "field 'editProfile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Avatar, name and remark only show data, which the activity fills in during onResume, so they
    // get no listener.
    view = finder.findRequiredView(source, R.id.mycenter_avator, "field 'mycenterAvator'");
    target.mycenterAvator = finder.castView(view, R.id.mycenter_avator, "field 'mycenterAvator'");
    view = finder.findRequiredView(source, R.id.regular_members, "field 'regularMembers' and method 'onClick'");
    target.regularMembers = finder.castView(view, R.id.regular_members, "field 'regularMembers'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.realname_authentication_status, "field 'realnameAuthenticationStatus' and method 'onClick'");
    target.realnameAuthenticationStatus = finder.castView(view, R.id.realname_authentication_status, "field 'realnameAuthenticationStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.car_authentication_status, "field 'carAuthenticationStatus' and method 'onClick'");
    target.carAuthenticationStatus = finder.castView(view, R.id.car_authentication_status, "field 'carAuthenticationStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Payment status is bound but is absent from onClick's id list, so it gets no listener and
    // tapping it does nothing.
    view = finder.findRequiredView(source, R.id.car_payment_status, "field 'carPaymentStatus'");
    target.carPaymentStatus = finder.castView(view, R.id.car_payment_status, "field 'carPaymentStatus'");
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.mycenterName = null;
    target.mycenterRemark = null;
    target.editProfile = null;
    target.mycenterAvator = null;
    target.regularMembers = null;
    target.realnameAuthenticationStatus = null;
    target.carAuthenticationStatus = null;
    target.carPaymentStatus = null;
  }
}
