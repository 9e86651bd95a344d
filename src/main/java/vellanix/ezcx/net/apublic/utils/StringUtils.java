/*
 * Static helpers for input validation, number formatting, dp-to-pixel conversion, confirmed phone
 * dialing and reading text streams. The methods are independent of one another, and none keeps
 * state between calls.
 */
package vellanix.ezcx.net.apublic.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.util.TypedValue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import vellanix.ezcx.net.apublic.R;

public class StringUtils {
    /**
     * 验证Email地址是否合法
     *
     * @param strEmail
     * @return boolean
     */
    public static boolean isEmail(String strEmail) {
        // Both parts allow only letters, digits, underscore and hyphen, so a dot before the @
        // fails, and the domain needs at least one dot. Null or blank input returns false.
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$");
        if (strEmail == null || strEmail.trim().length() == 0)
            return false;
        return pattern.matcher(strEmail).matches();
    }

    //校验密码格式
    public static boolean isPsw(String psw) {
        // Requires 6 to 20 ASCII letters or digits and nothing else; psw must not be null.
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9]{6,20}+$");
        return pattern.matcher(psw).matches();
    }


    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as empty.
        if (str == null || str.trim().length() == 0)
            return true;
        else
            return false;
    }

    public static String savePointNumber(Float num) {

        // Pattern "0" rounds to a whole number with DecimalFormat's default half-even mode, so 2.5
        // gives "2" and 3.5 gives "4".
        DecimalFormat decimalFormat = new DecimalFormat("0");

        return decimalFormat.format(num);
    }

    public static String savePointNumber(double time) {
        DecimalFormat decimalFormat = new DecimalFormat("0");
        return decimalFormat.format(time);
    }

    public static String saveTwoPointNumber(Float num) {

        // Always two decimals: 2 gives "2.00" and 3.14159 gives "3.14". The decimal separator
        // follows the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        return decimalFormat.format(num);
    }

    public static String saveTwoPointNumber(double time) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(time);
    }

    /**
     * 字符串为空或为"null"时返回空串
     *
     * @param str
     * @return
     */
    public static String ChangeText(String str) {
        // Whitespace-only input also returns an empty string, and the "null" check is
        // case-sensitive.
        if (StringUtils.isEmpty(str) || str.equals("null"))
            return "";
        else
            return str;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 1.5 dp at
        // density 3.0 gives 4.5 + 0.5, which truncates to 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, int num) {

        // Unlike dip2px this truncates: 1 dp at density 2.625 gives 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                num, context.getResources().getDisplayMetrics());
    }

    /**
     * 拨打电话
     *
     * @param context
     * @param telephone
     */
    public static void callPhone(final Context context, final String telephone) {
        StringBuffer stringBuffer = new StringBuffer()
                .append("正在准备拨打电话");
        new AlertDialog.Builder(context).setMessage(stringBuffer.toString()).setPositiveButton(context.getString(R.string.ensure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(
                        Intent.ACTION_CALL, Uri.parse("tel:" + telephone));
                // Without the CALL_PHONE permission the dialog just closes, and nothing is dialed
                // or requested.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                context.startActivity(intent);
            }
        }).setNegativeButton(context.getString(R.string.cancel), null).create().show();
    }

    //从流中解析数据

    public static String streamToString(InputStream is) {
        // InputStreamReader without a charset decodes with the platform default.
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                // Every line, including the last, gets a newline, so \r\n endings become \n and
                // non-empty output ends with one.
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            // On a read error the text gathered so far is returned.
            e.printStackTrace();
        } finally { // 关闭流
            try {
                // The stream is closed here in every case, so callers must not reuse it.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Returns lines without terminators. On a read error the lines read so far are kept, and the
     * stream is closed as in streamToString.
     */
    public static List<String> streamToList(InputStream is) {
        List<String> sources = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sources.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally { // 关闭流
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sources;
    }
}
