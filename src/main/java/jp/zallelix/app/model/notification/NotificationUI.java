/*
 * JSON-mapped content of a notification: an optional main item, a list of items, a title with its
 * style, a background color and a show-launch flag. init gives the main item and each non-empty
 * item an id derived from the message id, and drops null and empty items. isAllOpened, isEmpty and
 * setOpened then work over main and the items, and clone copies main and items deeply.
 */
package jp.zallelix.app.model.notification;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;

import jp.zallelix.app.data.JsonObjectBase;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class NotificationUI extends JsonObjectBase implements Cloneable {
    @JsonField(name = "background-color")
    public String backgroundColor;
    @JsonField(name = "items")
    public ArrayList<NotificationItem> items;
    @JsonField(name = "main")
    public NotificationItem main;
    @JsonField(name = "show-launch")
    public boolean showLaunch = true;
    @JsonField(name = "title")
    public String title;
    @JsonField(name = "title-style")
    public NotificationTextStyle titleStyle;

    public void init(String messageId) {
        if(messageId == null) {
            if(main != null) {
                main.setMessageId(null);
            }
        } else if (main != null) {
            // The main item's id is the message id plus #main; a null message id clears it
            // instead.
            main.setMessageId(messageId + "#main");
        }

        // A null or empty list returns early and is left as it is.
        if(items == null || items.isEmpty()) {
            return;
        }

        final ArrayList<NotificationItem> newItems = new ArrayList<>(items.size());
        int i = 0;
        for (final NotificationItem item : items) {
            if(item == null) {
                continue;
            }
            // The counter advances before the emptiness check, so empty items use up a number: for
            // [A, null, emptyB, C], A gets #item1, emptyB takes 2 and is dropped, C gets #item3,
            // and items becomes [A, C].
            ++i;
            if(item.isEmpty()) {
                continue;
            }
            if(messageId == null) {
                item.setMessageId(null);
            } else {
                item.setMessageId(messageId + "#item" + i);
            }
            newItems.add(item);
        }
        items = newItems;
    }

    /**
     * 全てのアイテムが開封済みおよびメインコンテンツが無い（空のコンテンツ）を返す.
     */
    public boolean isAllOpened() {
        if(main != null && !main.isOpened()) {
            // メインコンテンツがある場合で、メインコンテンツが未開封
            return false;
        }

        // 全てのアイテムが開封済みか調べる
        if(items == null) {
            // A null list counts as all opened; entries must be non-null, as init leaves them,
            // because a null entry would throw below.
            return true;
        }
        for (final NotificationItem item : items) {
            if(!item.isOpened()) {
                return false;
            }
        }

        return true;
    }

    /**
     * 空のコンテンツならば true を、そうでなければ false を返す.
     * @param firstItemIsVoid true ならば、1番目のアイテムを無視する
     */
    public boolean isEmpty(final boolean firstItemIsVoid) {
        if(main != null && !main.isEmpty()) {
            return false;
        }

        if(items == null) {
            return true;
        }

        int count = 0;
        for (final NotificationItem item : items) {
            if(item == null) {
                continue;
            }
            if(!item.isEmpty()) {
                // With main absent or empty and firstItemIsVoid set, only the first non-empty item
                // is skipped: [X] counts as empty, [X, Y] does not.
                if(firstItemIsVoid && count <= 0) {
                    ++count;
                    continue;
                }
                return false;
            }
        }
        return true;
    }

    public boolean setOpened(String messageId) {
        if(messageId == null) {
            return false;
        }

        // main is matched before items; the result is the matched item's own setOpened result, or
        // false when no id matches.
        if(main != null && messageId.equals(main.getMessageId())) {
            return main.setOpened();
        }

        if(items == null) {
            return false;
        }
        for (final NotificationItem item : items) {
            if(item != null && messageId.equals(item.getMessageId())) {
                return item.setOpened();
            }
        }

        return false;
    }

    @Override
    public NotificationUI clone() {
        try {
            final NotificationUI self = (NotificationUI)super.clone();
            // main and items are cloned so that opening a copy does not mark the original; null
            // entries are kept, and titleStyle stays a shared reference.
            self.main = main != null ? main.clone() : null;
            if(items != null) {
                self.items = new ArrayList<>(items.size());
                for (final NotificationItem item : items) {
                    self.items.add(item != null ? item.clone() : null);
                }
            }
            return self;
        } catch (CloneNotSupportedException ignored) {
            // Should not happen.
            throw new AssertionError();
        }
    }
}
