package config;

/** Stand-in for CameraX's configuration check: a preview needs its options. */
public final class ConfigValidator {
    private ConfigValidator() {
    }

    public static void validate(PreviewSettings settings) {
        if (settings.options == null) throw new IllegalArgumentException("Preview has no options");
    }
}
