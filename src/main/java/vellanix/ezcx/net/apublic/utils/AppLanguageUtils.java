package vellanix.ezcx.net.apublic.utils;

import android.content.Context;

/**
 * Switches the language of a context's texts.
 */
public class AppLanguageUtils {
    private AppLanguageUtils() {
    }

    public static void changeAppLanguage(Context context, String language) {
        MultiLanguageUtils.changeLanguage(context, language, "");
    }
}
