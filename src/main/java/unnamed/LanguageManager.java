package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.rendalia.ime.MainApp;

import java.util.Locale;

/** The keyboard's current language: the current input subtype's, else the device's. */
public class LanguageManager {
  private static final LanguageManager INSTANCE = new LanguageManager();

  public static class Language {
    private final String locale;

    Language(String locale) {
      this.locale = locale;
    }

    /** Such as "en_US"; never null. */
    public String getLocale() {
      return locale;
    }
  }

  public static LanguageManager getInstance() {
    return INSTANCE;
  }

  public Language getCurrentLanguage() {
    InputMethodManager imm = (InputMethodManager) MainApp.getAppContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    InputMethodSubtype subtype = imm != null ? imm.getCurrentInputMethodSubtype() : null;
    String locale = subtype != null ? subtype.getLocale() : "";
    return new Language(locale.isEmpty() ? Locale.getDefault().toString() : locale);
  }
}
