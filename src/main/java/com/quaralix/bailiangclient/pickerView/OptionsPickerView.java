package com.quaralix.bailiangclient.pickerView;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.pickerView.adapter.ArrayWheelAdapter;
import com.quaralix.bailiangclient.pickerView.lib.WheelView;
import com.quaralix.bailiangclient.pickerView.listener.OnItemSelectedListener;

import java.util.ArrayList;

/**
 * 条件选择器: a bottom dialog with a title, 取消/确定 and up to three wheels.
 * <p>
 * Two- and three-level data are per-parent lists: options2.get(i) are the children of
 * options1.get(i), options3.get(i).get(j) the children of options2.get(i).get(j). With linkage
 * the lower wheels reload when a higher one changes (keeping their index, clamped); without
 * linkage they always show options2.get(0) and options3.get(0).get(0).
 */
public class OptionsPickerView<T> {

    /** 点击确定后是否关闭选择器; read after the listener has run. */
    public boolean isDisMiss = true;

    private final Dialog dialog;
    private final TextView tvTitle;
    private final WheelView wvOption1;
    private final WheelView wvOption2;
    private final WheelView wvOption3;

    private ArrayList<ArrayList<T>> options2Items;
    private ArrayList<ArrayList<ArrayList<T>>> options3Items;
    private boolean linkage;
    // Parents the lower wheels were last loaded for.
    private int option2Parent = -1;
    private int option3Parent1 = -1;
    private int option3Parent2 = -1;

    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        dialog = new Dialog(context, R.style.pickerview_dialog);
        View contentView = LayoutInflater.from(dialog.getContext()).inflate(R.layout.pickerview_options, null);
        tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
        wvOption1 = (WheelView) contentView.findViewById(R.id.options1);
        wvOption2 = (WheelView) contentView.findViewById(R.id.options2);
        wvOption3 = (WheelView) contentView.findViewById(R.id.options3);
        contentView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData(v);
            }
        });
        wvOption1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (linkage) {
                    loadOption2();
                    loadOption3();
                }
            }
        });
        wvOption2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (linkage) {
                    loadOption3();
                }
            }
        });
        wvOption2.setVisibility(View.GONE);
        wvOption3.setVisibility(View.GONE);

        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setPicker(ArrayList<T> options1Items) {
        setPicker(options1Items, null, null, false);
    }

    /** 二级联动 */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items) {
        setPicker(options1Items, options2Items, null, true);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        setPicker(options1Items, options2Items, null, linkage);
    }

    /** 三级联动 */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items) {
        setPicker(options1Items, options2Items, options3Items, true);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
        wvOption1.setAdapter(new ArrayWheelAdapter<T>(options1Items));
        wvOption2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wvOption3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        loadOption2();
        loadOption3();
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setCyclic(boolean cyclic) {
        setCyclic(cyclic, cyclic, cyclic);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wvOption1.setCyclic(cyclic1);
        wvOption2.setCyclic(cyclic2);
        wvOption3.setCyclic(cyclic3);
    }

    /** 设置默认选中项; out-of-range indexes are clamped. */
    public void setSelectOptions(int option1) {
        wvOption1.setCurrentItem(option1);
        loadOption2();
        loadOption3();
    }

    public void setSelectOptions(int option1, int option2) {
        wvOption1.setCurrentItem(option1);
        loadOption2();
        wvOption2.setCurrentItem(option2);
        loadOption3();
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        setSelectOptions(option1, option2);
        wvOption3.setCurrentItem(option3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    private void returnData(View v) {
        if (optionsSelectListener != null) {
            // A confirm during a wheel's settle may come before its reload of the lower wheels.
            if (linkage) {
                if (option2Parent != wvOption1.getCurrentItem()) {
                    loadOption2();
                }
                if (option3Parent1 != wvOption1.getCurrentItem() || option3Parent2 != wvOption2.getCurrentItem()) {
                    loadOption3();
                }
            }
            optionsSelectListener.onOptionsSelect(wvOption1.getCurrentItem(), wvOption2.getCurrentItem(),
                    wvOption3.getCurrentItem(), v);
        }
        if (isDisMiss) {
            dismiss();
        }
    }

    private void loadOption2() {
        if (options2Items == null) {
            return;
        }
        option2Parent = linkage ? wvOption1.getCurrentItem() : 0;
        wvOption2.setAdapter(new ArrayWheelAdapter<T>(childAt(options2Items, option2Parent)));
    }

    private void loadOption3() {
        if (options3Items == null) {
            return;
        }
        option3Parent1 = linkage ? wvOption1.getCurrentItem() : 0;
        option3Parent2 = linkage ? wvOption2.getCurrentItem() : 0;
        wvOption3.setAdapter(new ArrayWheelAdapter<T>(childAt(childAt(options3Items, option3Parent1), option3Parent2)));
    }

    private static <E> ArrayList<E> childAt(ArrayList<ArrayList<E>> lists, int index) {
        if (lists == null || index < 0 || index >= lists.size() || lists.get(index) == null) {
            return new ArrayList<E>();
        }
        return lists.get(index);
    }

    /**
     * 选中确定后的回调. The picker calls the four-argument method (v is the 确定 button), which by
     * default forwards to the three-argument one, the one to implement (a lambda does).
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);

        default void onOptionsSelect(int options1, int option2, int options3, View v) {
            onOptionsSelect(options1, option2, options3);
        }
    }

    /**
     * Builder form used by the address picker.
     */
    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener optionsSelectListener;
        private String titleText;
        private Integer dividerColor;
        private Integer textColorCenter;
        private int contentTextSize;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.optionsSelectListener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        /** @param contentTextSize wheel text size in sp */
        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            OptionsPickerView<T> picker = new OptionsPickerView<T>(context);
            picker.setOnoptionsSelectListener(optionsSelectListener);
            if (titleText != null) {
                picker.setTitle(titleText);
            }
            WheelView[] wheels = {picker.wvOption1, picker.wvOption2, picker.wvOption3};
            for (WheelView wheel : wheels) {
                if (dividerColor != null) {
                    wheel.setDividerColor(dividerColor);
                }
                if (textColorCenter != null) {
                    wheel.setTextColorCenter(textColorCenter);
                }
                if (contentTextSize > 0) {
                    wheel.setTextSize(contentTextSize);
                }
            }
            return picker;
        }
    }
}
