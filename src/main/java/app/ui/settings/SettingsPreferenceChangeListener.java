package app.ui.settings;

import androidx.preference.Preference;

import pl.weldevo.drumloops.menu.PreferencesFragment;
import pl.weldevo.drumloops.menu.settings.SettingsModel;

/**
 * Holds the settings model and the preferences fragment for a Preference.OnPreferenceChangeListener;
 * a shell without its method.
 */
public abstract class SettingsPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsModel settingsModel;
    public final PreferencesFragment fragment;

    public SettingsPreferenceChangeListener(SettingsModel settingsModel, PreferencesFragment fragment) {
        this.settingsModel = settingsModel;
        this.fragment = fragment;
    }
}
