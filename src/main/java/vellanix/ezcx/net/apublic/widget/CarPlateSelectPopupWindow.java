/*
 * Full-height popup with a character grid for entering a vehicle plate one tap at a time. The
 * first tap picks from the encoding_type array and later taps from letter_type, and the license
 * field shows the text as it grows. A plate that reaches 8 characters is confirmed automatically,
 * while the commit view confirms any plate of 7 or more; both paths dismiss the popup and pass the
 * text to OnConfirmListener. The backspace and cancel views edit the same buffer, and backspace
 * switches the grid to the list that fits the new length.
 */
package vellanix.ezcx.net.apublic.widget;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import vellanix.ezcx.net.apublic.R;
import vellanix.ezcx.net.apublic.adapter.CarsChooseAdapter;

public class CarPlateSelectPopupWindow extends CustomPopupWindow {
    private EditText license;
    private TextView gv_mycars_licence_commit;
    private ImageView gv_mycars_licence_cancel, gv_mycars_licence_confirm;
    private NoScrollGridView gv_mycars_licence_grid;
    private List<String> options1Items = null;

    private OnConfirmListener listener;
    private StringBuilder builder = null;
    /**
     * After the first grid tap this refers to the same object as builder, so edits through either
     * name change one buffer.
     */
    StringBuilder plateText = new StringBuilder();

    public CarPlateSelectPopupWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.pop_mycar_licence);
        setPopHeight(WindowManager.LayoutParams.MATCH_PARENT);
        create();
        initView();
    }
    private void initView() {
        View inflate = getContentView();
        license = inflate.findViewById(R.id.license);
        gv_mycars_licence_cancel = inflate.findViewById(R.id.gv_mycars_licence_cancel);
        gv_mycars_licence_confirm = inflate.findViewById(R.id.gv_mycars_licence_confirm);
        gv_mycars_licence_grid = inflate.findViewById(R.id.gv_mycars_licence_grid);
        gv_mycars_licence_commit = inflate.findViewById(R.id.gv_mycars_licence_commit);
        options1Items = new ArrayList<>();
        license.setText("");
        if (plateText.length() > 0) {
            plateText.delete(0, plateText.length());
        }

        builder = new StringBuilder();
        // 车牌号
        options1Items = Arrays.asList(context.getResources().getStringArray(R.array.encoding_type));
        final CarsChooseAdapter chooseAdapter = new CarsChooseAdapter();
        chooseAdapter.setData(context, options1Items);
        gv_mycars_licence_grid.setAdapter(chooseAdapter);
        gv_mycars_licence_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item is appended to the shared buffer and the new length picks the
                // next step; lengths 3 to 7 only update the field.
                plateText = builder.append(options1Items.get(position));
                // After the first character the grid switches to letter_type, so the second tap
                // comes from that list.
                if (plateText.length() == 1) {
                    // 字母
                    options1Items = Arrays.asList(context.getResources().getStringArray(R.array.letter_type));
                    chooseAdapter.setData(context.getBaseContext(), options1Items);
                } else if (plateText.length() == 2) {
                    String text = options1Items.get(position);
                    // The second tap must match ^[A-Z]+$; otherwise index 1 is removed, so a
                    // one-character non-letter is rejected and the plate stays one character long.
                    if (!isLetter(text)) {
                        plateText.deleteCharAt(1);
                    }
                } else if (plateText.length() == 8) {
                    // At 8 characters the plate counts as complete; the field is still updated
                    // below even though the popup is already dismissed.
                    dismiss();
                    if(listener !=null) listener.onConfirm(plateText.toString());
                    Log.i("DriverAuthNextAty", "========license===: " + plateText);
                }
                license.setText(plateText);
            }
        });
        //条目回退
        gv_mycars_licence_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is chosen from the length before deleting: length 1 goes back to
                // encoding_type because the plate becomes empty, and longer plates keep
                // letter_type.
                if (plateText.length() > 1) {
                    options1Items = Arrays.asList(context.getResources().getStringArray(R.array.letter_type));
                } else if (plateText.length() == 1) {
                    options1Items = Arrays.asList(context.getResources().getStringArray(R.array.encoding_type));
                }
                chooseAdapter.setData(context.getBaseContext(), options1Items);
                if (plateText.length() > 0) {
                    plateText.delete(plateText.length() - 1, plateText.length());
                    license.setText(plateText);
                }
            }
        });
        gv_mycars_licence_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (plateText.length() > 0) {
                    // Cancel clears the text but leaves the grid on whichever list was set last.
                    plateText.delete(0, plateText.length());
                }
                license.setText("");
            }
        });
        gv_mycars_licence_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plates shorter than 7 characters are ignored, so 6 taps leave the popup open; 7
                // characters confirm here and 8 confirm automatically.
                if (plateText.length() < 7) {
                    return;
                }
                license.setText(plateText);
                dismiss();
                if(listener !=null) listener.onConfirm(license.getText().toString());
            }

        });
    }

    /**
     * 判断是否是字母
     * @param str 输入字符串
     * @return 返回值
     */
    public boolean isLetter(String str) {
        // Matches one or more uppercase ASCII letters only; empty strings and lowercase letters
        // fail.
        String regex = "^[A-Z]+$";
        return Pattern.compile(regex).matcher(str).matches();
    }

    // 设置确认监听
    public CarPlateSelectPopupWindow setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnConfirmListener {
        void onConfirm(String plate);
    }
}
