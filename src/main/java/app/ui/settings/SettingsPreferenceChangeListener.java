package app.ui.settings;

import androidx.preference.Preference;

import pl.weldevo.drumloops.menu.PreferencesFragment;
import pl.weldevo.drumloops.menu.settings.SettingsModel;

/**
 * Holds the settings model and the preferences fragment for a Preference.c listener.
 */
public final class SettingsPreferenceChangeListener implements Preference.c {
    public final SettingsModel settingsModel;
    public final PreferencesFragment fragment;

    public SettingsPreferenceChangeListener(SettingsModel settingsModel, PreferencesFragment fragment) {
        this.settingsModel = settingsModel;
        this.fragment = fragment;
    }
}
