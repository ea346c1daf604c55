/*
 * Concrete datatransport Event that carries a required payload and a priority. Its code is always
 * null, because the field is fixed at null. The constructor rejects a null payload with a
 * NullPointerException. Equality and hashing cover code, payload and priority, so instances behave
 * as values.
 */
package app.event;

import androidx.annotation.Nullable;

import com.google.android.datatransport.Priority;

public final class Event<T> extends com.google.android.datatransport.Event<T> {
    public final Integer code = null;
    public final T payload;
    public final Priority priority;

    public Event(T t, Priority priority) {
        if (t == null) {
            throw new NullPointerException("Null payload");
        }
        this.payload = t;
        this.priority = priority;
    }

    @Override // com.google.android.datatransport.Event
    @Nullable
    public final Integer getCode() {
        return this.code;
    }

    @Override // com.google.android.datatransport.Event
    public final T getPayload() {
        return this.payload;
    }

    @Override // com.google.android.datatransport.Event
    public final Priority getPriority() {
        return this.priority;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any datatransport Event can compare equal, not only another Event. Code is compared
        // null-safely, then payload, then priority.
        if (obj instanceof com.google.android.datatransport.Event) {
            com.google.android.datatransport.Event drawListener = (com.google.android.datatransport.Event) obj;
            Integer num = this.code;
            if (num == null ? drawListener.getCode() == null : num.equals(drawListener.getCode())) {
                if (this.payload.equals(drawListener.getPayload()) && this.priority.equals(drawListener.getPriority())) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds code, payload and priority with the multiplier 1000003. Since code is null, the
        // first step is 0 XOR 1000003, which is then multiplied before the payload hash is mixed
        // in. Integer overflow simply wraps.
        int i;
        Integer num = this.code;
        if (num == null) {
            i = 0;
        } else {
            i = num.hashCode();
        }
        return ((((i ^ 1000003) * 1000003) ^ this.payload.hashCode()) * 1000003) ^ this.priority.hashCode();
    }

    @Override
    public final String toString() {
        return "Event{code=" + this.code + ", payload=" + this.payload + ", priority=" + this.priority + "}";
    }
}
