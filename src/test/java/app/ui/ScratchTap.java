package app.ui;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import java.time.Duration;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.Test;

public class ScratchTap extends StartedAppTest {
    @Test
    public void tap() throws Exception {
        waitFor(60, () -> find(ChannelFragment.class) != null);
        settle(3);
        View v = withText(home.getWindow().getDecorView(), "Ten minute miso soup for busy mornings");
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        int before = paths().size();
        if (System.getProperty("viaItem") != null) { tapItem(view("recycler_list_channel"), "Ten minute miso soup for busy mornings"); } else {
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            boolean handled = home.dispatchTouchEvent(e);
            System.out.println("TAP action " + action + " handled=" + handled + " t=" + (SystemClock.uptimeMillis() - down));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }}
        settle(3);
        System.out.println("TAP after: " + paths().subList(before, paths().size()) + " node=" + find(NodeFragment.class));
        System.out.println("TAP texts=" + texts());
    }
}
