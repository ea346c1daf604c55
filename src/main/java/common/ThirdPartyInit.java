/*
 * A static flag that starts false and has no instances; because it is atomic, one compareAndSet
 * lets only one thread claim the start.
 */
package common;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Set once the third-party SDKs were started in this process.
 */
public final class ThirdPartyInit {
    public static final AtomicBoolean started = new AtomicBoolean();

    private ThirdPartyInit() {
    }
}
