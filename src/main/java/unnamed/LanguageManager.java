package unnamed;

import java.util.Locale;

/** The keyboard's current language, which follows the device's language. */
public class LanguageManager {
    private static final LanguageManager INSTANCE = new LanguageManager();

    public static LanguageManager getInstance() {
        return INSTANCE;
    }

    public Language getCurrentLanguage() {
        return new Language(Locale.getDefault().getLanguage());
    }

    public static class Language {
        private final String locale;

        Language(String locale) {
            this.locale = locale;
        }

        /** The language code, such as "pa" or "en". */
        public String getLocale() {
            return locale;
        }
    }
}
