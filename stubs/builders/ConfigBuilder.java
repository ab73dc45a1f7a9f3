package builders;

import java.util.HashMap;

/** Stand-in for CameraX's preview builder: the options a preview is built from. */
public final class ConfigBuilder {
    public final HashMap<String, Object> options = new HashMap<>();

    /** @param variant the builder variant the callers pass; every variant starts with no option. */
    public ConfigBuilder(int variant) {
    }
}
