package core;

import java.util.LinkedHashSet;
import java.util.Map;

/** Stand-in for CameraX's camera selector: picks the first camera whose lens facing is wanted. */
public final class CameraChooser {
    /** Takes any camera. */
    public static final CameraChooser DEFAULT = new CameraChooser();

    /** The wanted lens facings; empty takes any. */
    public LinkedHashSet<Integer> filters = new LinkedHashSet<>();

    public String select(Map<String, Integer> cameras) {
        for (Map.Entry<String, Integer> camera : cameras.entrySet()) {
            if (filters.isEmpty() || filters.contains(camera.getValue())) return camera.getKey();
        }
        throw new IllegalArgumentException("No available camera can be found");
    }
}
