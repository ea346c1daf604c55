/*
 * Holds one notification's content and state, bound to JSON through its public fields. After
 * parsing, normalize folds the "body-lines" list into body so callers can rely on body alone.
 * createIntent passes transitions and the message id to NotificationTask to build the Intent for
 * the notification. setOpened flips the opened flag once, and clone gives the copy its own
 * transitions list.
 */
package jp.zallelix.app.model.notification;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;

import jp.zallelix.app.data.JsonObjectBase;

import app.notification.NotificationTask;

import app.view.UrlCodec;

/**
 * Non-private fields are mapped, using the names in each JsonField, which match the keys in the
 * generated mapper.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class NotificationMessage extends JsonObjectBase implements Cloneable {
    @Deprecated
    @JsonField(name = "messageId")
    public String _messageId;
    @Deprecated
    @JsonField(name = "opened")
    public boolean _opened;

    @JsonField(name = "body")
    public String body;

    @JsonField(name = "body-lines")
    public ArrayList<String> bodyLines;

    @JsonField(name = "image-url")
    public String imageUrl;

    @JsonField(name = "title")
    public String title;

    @JsonField(name = "transitions")
    public ArrayList<String> transitions;

    // A single line is folded into body; several lines are joined into body when body is empty.
    private void normalizeBodyLines() {
        // A null or empty list leaves bodyLines null, so later code may assume a list with at
        // least one element.
        if (this.bodyLines == null || this.bodyLines.isEmpty()) {
            this.bodyLines = null;
            return;
        }
        // For example, body empty and lines ["Hi"] give body "Hi" and bodyLines null; if body is
        // "Hello", both are kept unchanged.
        if (this.bodyLines.size() == 1) {
            if (TextUtils.isEmpty(this.body) || this.body.equals(this.bodyLines.get(0))) {
                this.body = this.bodyLines.get(0);
                this.bodyLines = null;
            }
            return;
        }
        // For example, ["a","b"] gives "a\nb" and bodyLines is kept; since the separator depends
        // on sb being non-empty, [null,"b"] or ["","b"] give "b" with no leading newline.
        if (TextUtils.isEmpty(this.body)) {
            StringBuilder sb = new StringBuilder();
            for (String bodyLine : this.bodyLines) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                if (bodyLine != null) {
                    sb.append(bodyLine);
                }
            }
            this.body = sb.toString();
        }
    }

    public Intent createIntent(Context context, Integer num) {
        return NotificationTask.buildIntent(context, this.transitions, getMessageId(), num);
    }

    public String getMessageId() {
        return this._messageId;
    }

    /**
     * Only body is checked, so a message that carried only body-lines counts as empty until
     * normalize has run.
     */
    public boolean isEmpty() {
        return UrlCodec.isNullOrEmpty(this.body);
    }

    public boolean isOpened() {
        return this._opened;
    }

    /**
     * Parsing does not call this, so callers must invoke it after reading a message.
     */
    public void normalize() {
        normalizeBodyLines();
    }

    public void setMessageId(String str) {
        this._messageId = str;
    }

    /**
     * Returns true only when the flag changes from unopened to opened, so the caller can act once
     * per message.
     */
    public boolean setOpened() {
        if (this._opened) {
            return false;
        }
        this._opened = true;
        return true;
    }

    @Override
    public NotificationMessage clone() {
        try {
            // The copy is shallow, so bodyLines stays shared with the original; only transitions
            // is duplicated below.
            NotificationMessage message = (NotificationMessage) super.clone();
            message.transitions = this.transitions != null ? (ArrayList<String>) this.transitions.clone() : null;
            return message;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }
}
