/*
 * Binds MainActivity's layout views to its fields and its click handler. This is the counterpart
 * of the @Bind and @OnClick annotations declared in MainActivity. bind finds each view id in the
 * source, casts the view to the field's type and stores it on the target. For clickable ids, bind
 * also attaches a listener that forwards the click to target.onWClick, and unbind later clears the
 * same fields. Every lookup is required, so bind must run after the layout with all these ids has
 * been set.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.androidkun.xtablayout.XTabLayout;
import com.quaralix.bailiangclient.R;

/**
 * Typed on T extends MainActivity, so the same binder can serve subclasses, writing into the
 * package-visible fields declared in MainActivity.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which fails with the given description if the id is absent
   * from source. One missing view therefore aborts the whole bind and leaves the later fields
   * unset. Where a view is both a field and a click source, the description names both, so the
   * error shows everything that depends on that id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // fl_head only gets a field; MainActivity uses it as the anchor for its all-services popup.
    view = finder.findRequiredView(source, R.id.fl_head, "field 'flHead'");
    target.flHead = finder.castView(view, R.id.fl_head, "field 'flHead'");
    // castView checks the found view against the field's declared type (ImageView here) and fails,
    // naming the field, on a mismatch. The same view object is then reused for the listener.
    view = finder.findRequiredView(source, R.id.title_bar_left_menu, "field 'titleBarLeftMenu' and method 'onWClick'");
    target.titleBarLeftMenu = finder.castView(view, R.id.title_bar_left_menu, "field 'titleBarLeftMenu'");
    // DebouncingOnClickListener drops a click that arrives while it is still disabled from the
    // previous one, so a fast double tap does not fire twice. Every listener here hands the View
    // to the single onWClick, which branches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onWClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onWClick'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onWClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.title_bar_right_menu, "field 'titleBarRightMenu' and method 'onWClick'");
    target.titleBarRightMenu = finder.castView(view, R.id.title_bar_right_menu, "field 'titleBarRightMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onWClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.main_ridesharing, "field 'mainRidesharing' and method 'onWClick'");
    target.mainRidesharing = finder.castView(view, R.id.main_ridesharing, "field 'mainRidesharing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onWClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.main_expressbus, "field 'mainExpressbus' and method 'onWClick'");
    target.mainExpressbus = finder.castView(view, R.id.main_expressbus, "field 'mainExpressbus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onWClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.main_carrental, "field 'mainCarrental' and method 'onWClick'");
    target.mainCarrental = finder.castView(view, R.id.main_carrental, "field 'mainCarrental'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onWClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.main_expressage, "field 'mainExpressage' and method 'onWClick'");
    target.mainExpressage = finder.castView(view, R.id.main_expressage, "field 'mainExpressage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onWClick(v);
      }
    });
    // container is the FrameLayout that MainActivity swaps its service fragments into; it has no
    // click handler.
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.left_avatar, "field 'leftAvatar' and method 'onWClick'");
    target.leftAvatar = finder.castView(view, R.id.left_avatar, "field 'leftAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onWClick(v);
      }
    });
    // leftName3 and leftLevel are display-only and are filled from stored profile data, so they
    // get a field but no listener, unlike leftAvatar just above.
    view = finder.findRequiredView(source, R.id.left_name3, "field 'leftName3'");
    target.leftName3 = finder.castView(view, R.id.left_name3, "field 'leftName3'");
    view = finder.findRequiredView(source, R.id.left_level, "field 'leftLevel'");
    target.leftLevel = finder.castView(view, R.id.left_level, "field 'leftLevel'");
    view = finder.findRequiredView(source, R.id.left_order, "field 'leftOrder' and method 'onWClick'");
    target.leftOrder = finder.castView(view, R.id.left_order, "field 'leftOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onWClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.left_wallet, "field 'leftWallet' and method 'onWClick'");
    target.leftWallet = finder.castView(view, R.id.left_wallet, "field 'leftWallet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onWClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.left_person, "field 'leftPerson' and method 'onWClick'");
    target.leftPerson = finder.castView(view, R.id.left_person, "field 'leftPerson'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onWClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.left_service, "field 'leftService' and method 'onWClick'");
    target.leftService = finder.castView(view, R.id.left_service, "field 'leftService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onWClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.left_setting, "field 'leftSetting' and method 'onWClick'");
    target.leftSetting = finder.castView(view, R.id.left_setting, "field 'leftSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onWClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.left_recommend, "field 'leftRecommend' and method 'onWClick'");
    target.leftRecommend = finder.castView(view, R.id.left_recommend, "field 'leftRecommend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onWClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.left_recruitment, "field 'leftRecruitment' and method 'onWClick'");
    target.leftRecruitment = finder.castView(view, R.id.left_recruitment, "field 'leftRecruitment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onWClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.left_aboutus, "field 'leftAboutus' and method 'onWClick'");
    target.leftAboutus = finder.castView(view, R.id.left_aboutus, "field 'leftAboutus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onWClick(v);
      }
    });
    // activity_main is the DrawerLayout root; MainActivity locks, opens and closes the side menu
    // through this field.
    view = finder.findRequiredView(source, R.id.activity_main, "field 'activityMain'");
    target.activityMain = finder.castView(view, R.id.activity_main, "field 'activityMain'");
    // The unread badge is only shown, hidden and relabelled by MainActivity, never clicked.
    view = finder.findRequiredView(source, R.id.tv_unread_msg_count, "field 'mTvUnreadMsgCount'");
    target.mTvUnreadMsgCount = finder.castView(view, R.id.tv_unread_msg_count, "field 'mTvUnreadMsgCount'");
    view = finder.findRequiredView(source, R.id.main_bus, "field 'mainBus' and method 'onWClick'");
    target.mainBus = finder.castView(view, R.id.main_bus, "field 'mainBus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onWClick(v);
      }
    });
    // The field name mainDring differs from the id main_driving. The lookup uses the id and the
    // description strings use the field name, so renaming the field means changing these strings
    // and the unbind line together.
    view = finder.findRequiredView(source, R.id.main_driving, "field 'mainDring' and method 'onWClick'");
    target.mainDring = finder.castView(view, R.id.main_driving, "field 'mainDring'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onWClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.main_taxi, "field 'mainTaxi' and method 'onWClick'");
    target.mainTaxi = finder.castView(view, R.id.main_taxi, "field 'mainTaxi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onWClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.main_specializecar, "field 'mainSpecializecar' and method 'onWClick'");
    target.mainSpecializecar = finder.castView(view, R.id.main_specializecar, "field 'mainSpecializecar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onWClick(v);
      }
    });
    // tabstrip is the XTabLayout whose tab selections switch fragments; that selection goes
    // through MainActivity's own tab listener, not through this binder.
    view = finder.findRequiredView(source, R.id.tabstrip, "field 'tabstrip'");
    target.tabstrip = finder.castView(view, R.id.tabstrip, "field 'tabstrip'");
    // iv_function is bound only for its click, which opens the all-services popup, so there is no
    // field to store here and nothing to clear in unbind.
    view = finder.findRequiredView(source, R.id.iv_function, "method 'onWClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onWClick(v);
      }
    });
  }

  /**
   * Nulls every field that bind set, so the views are no longer reachable through the target; the
   * click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.flHead = null;
    target.titleBarLeftMenu = null;
    target.tvTitle = null;
    target.titleBarRightMenu = null;
    target.mainRidesharing = null;
    target.mainExpressbus = null;
    target.mainCarrental = null;
    target.mainExpressage = null;
    target.container = null;
    target.leftAvatar = null;
    target.leftName3 = null;
    target.leftLevel = null;
    target.leftOrder = null;
    target.leftWallet = null;
    target.leftPerson = null;
    target.leftService = null;
    target.leftSetting = null;
    target.leftRecommend = null;
    target.leftRecruitment = null;
    target.leftAboutus = null;
    target.activityMain = null;
    target.mTvUnreadMsgCount = null;
    target.mainBus = null;
    target.mainDring = null;
    target.mainTaxi = null;
    target.mainSpecializecar = null;
    target.tabstrip = null;
  }
}
