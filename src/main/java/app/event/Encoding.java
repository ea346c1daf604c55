/*
 * Immutable value wrapping a non-null encoding name, and the constructor rejects null with a
 * NullPointerException. Two Encodings are equal exactly when their names are equal. The hash is
 * the name's hash XORed with 1000003, so equal names hash equally.
 */
package app.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class Encoding {
    public Encoding(@NonNull String name) {
        if (name == null) {
            throw new NullPointerException("name is null");
        }
        this.name = name;
    }

    @NonNull
    public final String name;

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Encoding)) {
            return false;
        }
        String otherName = ((Encoding) obj).name;
        return this.name.equals(otherName);
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode() ^ 1000003;
    }

    @Override
    @NonNull
    public final String toString() {
        return "Encoding{name=\"" + this.name + "\"}";
    }
}
