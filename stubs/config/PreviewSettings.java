package config;

/** Stand-in for CameraX's preview configuration. */
public final class PreviewSettings {
    public final OptionsBundle options;

    public PreviewSettings(OptionsBundle options) {
        this.options = options;
    }
}
