package config;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for CameraX's options bundle: a fixed copy of a builder's options. */
public final class OptionsBundle {
    public final Map<String, Object> options;

    private OptionsBundle(Map<String, Object> options) {
        this.options = options;
    }

    public static OptionsBundle from(Map<String, Object> options) {
        return new OptionsBundle(new HashMap<>(options));
    }
}
