/*
 * Static input checks: an 11-digit mobile number pattern, and a password test that passes when any
 * one of three character-mix rules holds. checkPwd combines checkNumAndLetter, checkLetter and
 * checkNumAndConSpeCharacters. The last of these asks isConSpeCharacters whether the string holds
 * any character outside Chinese ideographs, ASCII letters, digits, '-', '_' and whitespace.
 */
package vellanix.ezcx.net.apublic.utils;

import android.text.TextUtils;

public class RegularUtil {

    /**
     * 验证手机号码是否正确
     *
     * @param phoneNember
     * @return
     */
    public static boolean checkPhoneNumber(String phoneNember) {
        // TextUtils.isEmpty rejects null and "" before matches runs. The pattern needs 1, then
        // 3-8, then nine more digits, so "13812345678" passes and "12812345678" fails.
        if (!TextUtils.isEmpty(phoneNember)
                && phoneNember.matches("^1[3-8][0-9]{9}$")) {
            return true;
        } else {
            return false;
        }
    }
    /**
     *
     * 密码验证方法，满足任一组合规则即通过
     *
     * param pwd
     */

    public static boolean checkPwd(String pwd) {

        boolean isCorrect = false;

        // |= does not short-circuit, so all three checks run on every call. "Abcdef" passes
        // through checkLetter alone. Each check calls pwd.toCharArray, so a null pwd throws
        // NullPointerException.
        isCorrect = RegularUtil.checkNumAndLetter(pwd);

        isCorrect |= RegularUtil.checkLetter(pwd);

        isCorrect |= RegularUtil.checkNumAndConSpeCharacters(pwd);

        return isCorrect;

    }
    /**

     * 检验密码是否同时包含数字和字母

     */

    public static boolean checkNumAndLetter(String pwd) {

        boolean isHaveDigit = false;

        boolean isHaveLetter = false;

        char[] passwordCharArr = pwd.toCharArray();

        // The loop only sets flags and never exits early, so the verdict depends on the whole
        // string; "" leaves both flags false.
        for (int i = 0; i < passwordCharArr.length; i++) {

            if (Character.isDigit(pwd.charAt(i))) { // "如果存在 数字";

                isHaveDigit = true;

            }

            if (Character.isLetter(pwd.charAt(i))) { // "如果存在 字母";

                isHaveLetter = true;

            }

        }

        if ((isHaveDigit == true) && (isHaveLetter == true)) {

            return true;

        }

        return false;

    }
    /**

     * 检验密码是否同时包含大写和小写字母

     */

    public static boolean checkLetter(String pwd) {

        boolean isHaveLower = false;

        boolean isHaveUpper = false;

        char[] passwordCharArr = pwd.toCharArray();

        for (int i = 0; i < passwordCharArr.length; i++) {

            if (Character.isUpperCase(pwd.charAt(i))) { // "如果存在 大写字母";

                isHaveUpper = true;

            }

            if (Character.isLowerCase(pwd.charAt(i))) { // "如果存在 小写字母";

                isHaveLower= true;

            }

        }

        if ((isHaveUpper== true) && (isHaveLower == true)) {

            return true;

        }

        return false;

    }

    /**

     * 判断字符串是否只由汉字、字母、数字、-、_ 和空白字符组成（即不含特殊字符）

     * @param str

     * @return

     */

    public static boolean isConSpeCharacters(String str) {

        String speChar = "[\u4E00-\u9FA5]*[a-z]*[A-Z]*\\d*-*_*\\s*";

        // Each allowed character matches one optional group of the pattern on its own, so
        // replaceAll removes every allowed character wherever it stands. Anything left over, such
        // as the '!' in "ab!", makes the method return false.
        str = str.replaceAll(speChar, "");

        if (str.length() == 0) {

            return true;

        }

        return false;

    }
    /**

     * 检验密码是否包含数字或字母，并且包含特殊字符

     */

    public static boolean checkNumAndConSpeCharacters(String pwd) {

        boolean isHaveDigit = false;

        char [] passwordCharArr = pwd.toCharArray();

        // A letter sets isHaveDigit just as a digit does. So "a!" returns true: it has a letter,
        // and isConSpeCharacters returns false because of the '!'.
        for(int i=0;i<passwordCharArr.length;i++){

            if(Character.isDigit(pwd.charAt(i))){ // "如果存在 数字";

                isHaveDigit = true;

            }


            if (Character.isLetter(pwd.charAt(i))) { // "如果存在 字母";

                isHaveDigit = true;

            }

        }

        if(isHaveDigit == true && RegularUtil.isConSpeCharacters(pwd)==false){

            return true;

        }

        return false;

    }
}
