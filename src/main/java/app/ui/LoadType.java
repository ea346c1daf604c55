/*
 * Kinds of list load, each mapped to the fragment purpose used for its request.
 */
package app.ui;

import app.fragment.ManagedFragment;

public enum LoadType {

    /** 初回読み込み */
    INITIAL,
    /** さらに読み込み */
    LOAD_MORE,
    /** リロード（状態を初期化） */
    RELOAD_RESET,
    /** リロード（状態を維持） */
    RELOAD_KEEP_STATE;

    /**
     * Only INITIAL and RELOAD_RESET have their own purposes; LOAD_MORE and RELOAD_KEEP_STATE both
     * fall to FEEDBACK_NO_BLOCK.
     */
    public ManagedFragment.Purpose toRequestMode() {
        switch (this) {
            case INITIAL:
                return ManagedFragment.Purpose.TRANSITION;
            case RELOAD_RESET:
                return ManagedFragment.Purpose.FEEDBACK;
            default:
                return ManagedFragment.Purpose.FEEDBACK_NO_BLOCK;
        }
    }

}
