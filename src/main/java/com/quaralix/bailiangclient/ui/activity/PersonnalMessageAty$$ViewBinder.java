/*
 * Connects the views of the PersonnalMessageAty layout to that activity's fields and click handler
 * through ButterKnife's Finder. bind looks up each required view by id and casts it into the
 * matching target field. For the avatar, gender, age, profession, hometown and commit views it
 * also attaches a DebouncingOnClickListener that forwards to target.onClick. unbind nulls the same
 * ten fields, so the fields hold views only between bind and unbind.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.bailiangclient.R;

public class PersonnalMessageAty$$ViewBinder<T extends com.quaralix.bailiangclient.ui.activity.PersonnalMessageAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is stored into its field before the
    // next lookup overwrites it.
    View view;
    // findRequiredView fails with an error that quotes the description string if the id is absent
    // from the layout, so each bound id must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.person_avator, "field 'personAvator' and method 'onClick'");
    target.personAvator = finder.castView(view, R.id.person_avator, "field 'personAvator'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // dispatched, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Nickname, signature, hobby and ll_fd are bound as fields only and get no click listener.
    view = finder.findRequiredView(source, R.id.person_nickname, "field 'personNickname'");
    target.personNickname = finder.castView(view, R.id.person_nickname, "field 'personNickname'");
    view = finder.findRequiredView(source, R.id.person_gender, "field 'personGender' and method 'onClick'");
    target.personGender = finder.castView(view, R.id.person_gender, "field 'personGender'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.person_age, "field 'personAge' and method 'onClick'");
    target.personAge = finder.castView(view, R.id.person_age, "field 'personAge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.person_signature, "field 'personSignature'");
    target.personSignature = finder.castView(view, R.id.person_signature, "field 'personSignature'");
    view = finder.findRequiredView(source, R.id.person_profession, "field 'personProfession' and method 'onClick'");
    target.personProfession = finder.castView(view, R.id.person_profession, "field 'personProfession'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.person_hometown, "field 'personHometown' and method 'onClick'");
    target.personHometown = finder.castView(view, R.id.person_hometown, "field 'personHometown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.person_hobby, "field 'personHobby'");
    target.personHobby = finder.castView(view, R.id.person_hobby, "field 'personHobby'");
    view = finder.findRequiredView(source, R.id.personal_commit, "field 'personalCommit' and method 'onClick'");
    target.personalCommit = finder.castView(view, R.id.personal_commit, "field 'personalCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_fd, "field 'll_fd'");
    target.ll_fd = finder.castView(view, R.id.ll_fd, "field 'll_fd'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field lets the activity drop its view references once the views are
    // gone.
    target.personAvator = null;
    target.personNickname = null;
    target.personGender = null;
    target.personAge = null;
    target.personSignature = null;
    target.personProfession = null;
    target.personHometown = null;
    target.personHobby = null;
    target.personalCommit = null;
    target.ll_fd = null;
  }
}
