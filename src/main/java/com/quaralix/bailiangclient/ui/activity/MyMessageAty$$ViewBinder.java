/*
 * Copies eight views of a MyMessageAty from a view source into its annotated fields, and clears
 * them again. bind looks each id up with findRequiredView, which does not accept a missing view,
 * and castView then converts it to the field's declared type. The quoted field name only describes
 * the field in the finder's failure message. unbind nulls the same eight fields so the activity
 * stops holding those views.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quaralix.bailiangclient.R;

public class MyMessageAty$$ViewBinder<T extends com.quaralix.bailiangclient.ui.activity.MyMessageAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup-and-cast pair must use the same id, and the local variable view is reused
        // for every pair.
        view = finder.findRequiredView(source, R.id.tv_systemmessage, "field 'tvSystemmessage'");
        target.tvSystemmessage = finder.castView(view, R.id.tv_systemmessage, "field 'tvSystemmessage'");
        view = finder.findRequiredView(source, R.id.systemmessage_line, "field 'systemmessageLine'");
        target.systemmessageLine = finder.castView(view, R.id.systemmessage_line, "field 'systemmessageLine'");
        view = finder.findRequiredView(source, R.id.main_systemmessage, "field 'mainSystemmessage'");
        target.mainSystemmessage = finder.castView(view, R.id.main_systemmessage, "field 'mainSystemmessage'");
        view = finder.findRequiredView(source, R.id.tv_chatmassage, "field 'tvChatmassage'");
        target.tvChatmassage = finder.castView(view, R.id.tv_chatmassage, "field 'tvChatmassage'");
        view = finder.findRequiredView(source, R.id.chatmessage_line, "field 'chatmessageLine'");
        target.chatmessageLine = finder.castView(view, R.id.chatmessage_line, "field 'chatmessageLine'");
        view = finder.findRequiredView(source, R.id.main_chatmassage, "field 'mainChatmassage'");
        target.mainChatmassage = finder.castView(view, R.id.main_chatmassage, "field 'mainChatmassage'");
        view = finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = finder.castView(view, R.id.container, "field 'container'");
        view = finder.findRequiredView(source, R.id.ll_head, "field 'llHead'");
        target.llHead = finder.castView(view, R.id.ll_head, "field 'llHead'");
    }

    @Override
    public void unbind(T target) {
        // This must list the same fields as bind, or a view outlives unbinding.
        target.tvSystemmessage = null;
        target.systemmessageLine = null;
        target.mainSystemmessage = null;
        target.tvChatmassage = null;
        target.chatmessageLine = null;
        target.mainChatmassage = null;
        target.container = null;
        target.llHead = null;
    }
}
