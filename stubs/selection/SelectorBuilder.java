package selection;

import java.util.LinkedHashSet;

/** Stand-in for CameraX's camera selector builder: collects the wanted lens facings. */
public final class SelectorBuilder {
    public final LinkedHashSet<Integer> filters = new LinkedHashSet<>();

    /** @param variant the builder variant the callers pass; every variant starts with no filter. */
    public SelectorBuilder(int variant) {
    }

    public SelectorBuilder requireLensFacing(int lensFacing) {
        filters.add(lensFacing);
        return this;
    }
}
