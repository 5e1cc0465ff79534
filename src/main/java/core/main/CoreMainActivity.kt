package core.main

/** The app's core activity, under the name the factories use. */
typealias CoreMainActivity = corelib.android.ui.base.BaseActivity
