package app.config

/**
 * The app's configuration, as the main state exposes it.
 */
interface Config
