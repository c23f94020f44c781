// Stand-in for okhttp3.Headers: an ordered list of name/value pairs.
package okhttp3;

import java.util.ArrayList;
import java.util.List;

public final class Headers {
    private final List<String> namesAndValues;

    Headers(List<String> namesAndValues) {
        this.namesAndValues = new ArrayList<>(namesAndValues);
    }

    public int size() {
        return namesAndValues.size() / 2;
    }

    public String name(int index) {
        return namesAndValues.get(index * 2);
    }

    public String value(int index) {
        return namesAndValues.get(index * 2 + 1);
    }

    /** The last value of the name, case-insensitively; null when absent. */
    public String get(String name) {
        for (int i = size() - 1; i >= 0; i--) {
            if (name.equalsIgnoreCase(name(i))) {
                return value(i);
            }
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size(); i++) {
            sb.append(name(i)).append(": ").append(value(i)).append('\n');
        }
        return sb.toString();
    }
}
