/*
 * Reports the default locale as a language tag, such as "en-US".
 */
package xsg.cocos.utils;

import java.util.Locale;

public class LanguageHelper {
    public static String getLanguage() {
        return Locale.getDefault().toLanguageTag();
    }
}
