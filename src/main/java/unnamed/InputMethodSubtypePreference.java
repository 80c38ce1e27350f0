/*
 * Adds a settings entry for the app's own input method when that method has more than one subtype,
 * and keeps the entry's title, summary and icon current. attachToScreen finds the input method
 * whose package matches the context, builds the Preference and its click handler, adds it to the
 * screen and fills it through updatePreference. A click opens the system subtype settings for that
 * input method, passing the title when one is set. updatePreference does nothing until
 * attachToScreen has succeeded, because it relies on the preference, context, manager and input
 * method stored there.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import java.util.List;

public class InputMethodSubtypePreference {

    private Preference preference;
    private Context context;
    private InputMethodManager imManager;
    private InputMethodInfo imeInfo;
    private CharSequence title;
    private int titleResId;
    private Drawable icon;
    private int iconResId;

    public boolean attachToScreen(final Context context, PreferenceScreen screen) {
        this.context = context;
        imManager = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imeInfo = findCurrentInputMethod(context, imManager);
        // With zero or one subtype there is nothing to choose, so no entry is added and false is
        // returned; preference stays null, which makes later updatePreference calls no-ops.
        if (imeInfo == null || imeInfo.getSubtypeCount() <= 1) {
            return false;
        }
        preference = new Preference(context);
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                CharSequence title = getTitle(context);
                Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS);
                intent.putExtra(Settings.EXTRA_INPUT_METHOD_ID, imeInfo.getId());
                if (!TextUtils.isEmpty(title)) {
                    intent.putExtra(Intent.EXTRA_TITLE, title);
                }
                // NEW_TASK is needed because the context may not be an Activity; the other two
                // flags reuse an existing settings task instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                return true;
            }
        });
        screen.addPreference(preference);
        updatePreference();
        return true;
    }

    /**
     * Returns the first listed input method whose package name equals this app's package, or null
     * when none matches.
     */
    private static InputMethodInfo findCurrentInputMethod(
            Context context, InputMethodManager imManager) {
        final List<InputMethodInfo> imiList = imManager.getInputMethodList();
        for (int i = 0; i < imiList.size(); i++) {
            InputMethodInfo imi = imiList.get(i);
            if (imiList.get(i).getPackageName().equals(context.getPackageName())) {
                return imi;
            }
        }
        return null;
    }

    /**
     * Joins the display names of the enabled subtypes with ", ", so two subtypes give "English
     * (US), French"; passing true also includes implicitly selected subtypes. Returns null if any
     * argument is null, and an empty string when no subtype is enabled.
     */
    private static String getEnabledSubtypeNames(
            Context context, InputMethodManager imManager, InputMethodInfo imeInfo) {
        if (context == null || imManager == null || imeInfo == null) {
            return null;
        }
        final List<InputMethodSubtype> subtypes =
                imManager.getEnabledInputMethodSubtypeList(imeInfo, true);
        final StringBuilder sb = new StringBuilder();
        final int N = subtypes.size();
        for (int i = 0; i < N; ++i) {
            final InputMethodSubtype subtype = subtypes.get(i);
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(subtype.getDisplayName(context, imeInfo.getPackageName(),
                    imeInfo.getServiceInfo().applicationInfo));
        }
        return sb.toString();
    }

    /**
     * A nonzero resource id wins over the plain title field; updatePreference uses the same order.
     */
    private CharSequence getTitle(Context context) {
        if (titleResId != 0) {
            return context.getString(titleResId);
        }
        return title;
    }

    public void updatePreference() {
        if (preference == null) {
            return;
        }
        if (titleResId != 0) {
            preference.setTitle(titleResId);
        } else if(!TextUtils.isEmpty(title)) {
            preference.setTitle(title);
        }
        final String subtypeNames = getEnabledSubtypeNames(context, imManager, imeInfo);
        if (!TextUtils.isEmpty(subtypeNames)) {
            preference.setSummary(subtypeNames);
        }
        if (iconResId != 0) {
            preference.setIcon(iconResId);
        } else if (icon != null) {
            preference.setIcon(icon);
        }
    }

}
