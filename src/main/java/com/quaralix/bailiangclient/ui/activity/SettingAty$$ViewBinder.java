/*
 * Wires eleven views of SettingAty's layout to its single onClick(View) method. bind finds each id
 * in source, failing with the quoted description if it is absent, and gives that view a
 * DebouncingOnClickListener. The listener's doClick forwards the clicked view, so the activity
 * tells the rows apart by id. No activity field is assigned, so unbind has nothing to clear.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.bailiangclient.R;

public class SettingAty$$ViewBinder<T extends com.quaralix.bailiangclient.ui.activity.SettingAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup is used only to attach the listener, and the view is not kept.
    view = finder.findRequiredView(source, R.id.setting_group_exit, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // The debounce flag is shared by all these listeners. After one click, a tap on any other
        // row is also dropped until the main thread runs its next posted task, so a double tap
        // opens one screen.
        @Override
        public void doClick(
          android.view.View p0
        ) {
          // p0 is the view that received the click, and onClick switches on its id.
          target.onClick(p0
          );
        }
      }
    );
    // Every remaining row repeats the same steps: look up the id, attach a debounced listener,
    // forward the clicked view.
    view = finder.findRequiredView(source, R.id.setting_account_safety, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0
          );
        }
      }
    );
    view = finder.findRequiredView(source, R.id.setting_group_person_info, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0
          );
        }
      }
    );
    view = finder.findRequiredView(source, R.id.setting_group_reset_password, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0
          );
        }
      }
    );
    view = finder.findRequiredView(source, R.id.setting_emergency_contact_person, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0
          );
        }
      }
    );
    view = finder.findRequiredView(source, R.id.setting_group_send, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0
          );
        }
      }
    );
    view = finder.findRequiredView(source, R.id.setting_group_connection, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0
          );
        }
      }
    );
    view = finder.findRequiredView(source, R.id.setting_group_regulations, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0
          );
        }
      }
    );
    view = finder.findRequiredView(source, R.id.setting_group_agreement, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0
          );
        }
      }
    );
    view = finder.findRequiredView(source, R.id.setting_group_about, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0
          );
        }
      }
    );
    // The language row is the eleventh and last. Keep this set of ids matching the ids in
    // SettingAty's @OnClick annotation and the cases in its switch.
    view = finder.findRequiredView(source, R.id.setting_language, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0
          );
        }
      }
    );
  }

  /**
   * bind assigns no fields, so there are no references to null here.
   */
  @Override
  public void unbind(T target) {
  }
}
