// Stand-in for okhttp3.internal.Util (the one helper the callers use).
package okhttp3.internal;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Util {
    private Util() {
    }

    @SafeVarargs
    public static <T> List<T> immutableList(T... elements) {
        return Collections.unmodifiableList(Arrays.asList(elements.clone()));
    }
}
