/*
 * Builds and tracks the data for one push notification. fromFCMData turns an FCM data map into a
 * model, using the JSON payload in "extra" when its version is supported and otherwise falling
 * back to the plain "message" and "url" entries. The public JSON-named fields are what LoganSquare
 * serializes, so save and load round-trip a model through a PersistableBundle as one JSON string.
 * Dates and kinds are kept in their wire string form and parsed on demand into private caches.
 * Callers then move the model through rising status values and record opens and receipt
 * acknowledgement, and each setter reports whether anything changed.
 */
package jp.zallelix.app.model.notification;

import app.log.Logger;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jp.zallelix.app.data.JsonObjectBase;

import app.notification.NotificationContentType;
import app.notification.NotificationKind;
import app.notification.NotificationTask;

import app.view.DateFormats;
import app.view.UrlCodec;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class NotificationMessageModel extends JsonObjectBase implements Cloneable  {
    private static final boolean DEBUG
             = false;
    /**
     * Status values are compared by order: setNotified only moves up to NOTIFIED, while setRead
     * and setCanceled are accepted only up to SHOWN, so after READ or CANCELED neither of them
     * changes the status again.
     */
    public static final int STATUS_CREATED   = 0;
    public static final int STATUS_NOTIFIED  = 3;
    public static final int STATUS_SHOWN     = 5;
    public static final int STATUS_READ      = 8;
    public static final int STATUS_CANCELED  = 9;
    /**
     * A payload without expire-date lives DEFAULT_EXPIRES from receipt, and one reaching past
     * MAX_EXPIRES is pulled back to that cap.
     */
    private static final long DEFAULT_EXPIRES = TimeUnit.DAYS.toMillis(2);
    private static final long MAX_EXPIRES = TimeUnit.DAYS.toMillis(7);
    /**
     * Returns null when no usable message remains or when a version 2 payload has an unknown
     * message-type; any other result has a message, pub and expire dates, the map's "message-id"
     * and STATUS_CREATED. A JSON parse failure is logged with the payload and handled like an
     * absent "extra".
     */
    public static NotificationMessageModel fromFCMData(Map<String, String> data) {
        NotificationMessageModel model = null;
        String json = data.get("extra");
        if (!UrlCodec.isNullOrEmpty(json)) {
            try {
                model = LoganSquare.parse(json, NotificationMessageModel.class);
            } catch (Exception ex) {
                Logger.logException(new IllegalStateException("Failed to parse json=[" + json + "]"));
                model = null;
            }
            if (model != null) {
                final int jsonVersion = model.version;
                // Versions above 2 are discarded instead of being half read, so a version 3
                // payload falls back to a new version 1 model built from the plain map entries
                // below.
                if (jsonVersion > 2) {
                    model = null;
                } else if (jsonVersion >= 2) {
                    // Version 2 payloads carry the message fields at the top level.
                    model.message = new NotificationMessage();
                    // Any "message" object the JSON also carried is replaced; the top-level fields
                    // are nulled, and because the mapper leaves out null fields, a later save
                    // writes these values only inside message.
                    model.message.imageUrl = model._imageUrlV2;
                    model._imageUrlV2 = null;
                    model.message.body     = model._bodyV2;
                    model._bodyV2 = null;
                    model.message.bodyLines = model._bodyLinesV2;
                    model._bodyLinesV2 = null;
                    model.message.title = model._titleV2;
                    model._titleV2 = null;
                    model.message.transitions = model._transitionsV2;
                    model._transitionsV2 = null;
                }
                if (model != null && model.message != null) {
                    // normalize runs before the emptiness test so the test sees normalized
                    // content; an empty message is dropped so the fallback below can supply one.
                    model.message.normalize();
                    if (model.message.isEmpty()) {
                        model.message = null;
                    }
                }
            }
        }
        if (model == null) {
            model = new NotificationMessageModel();
            model.version = 1;
        }
        // Reached whenever no message is left from the steps above, whatever the version: body
        // comes from "message", and a non-blank "url" becomes the only transition. If both are
        // missing, the notification is rejected.
        if (model.message == null) {
            NotificationMessage message = new NotificationMessage();
            message.body = UrlCodec.emptyToNull(data.get("message"));
            String url = UrlCodec.trimToNull(data.get("url"));
            if (url != null) {
                message.transitions = new ArrayList<>(1);
                message.transitions.add(url);
            }
            if (!message.isEmpty()) {
                model.message = message;
            } else {
                trace("Message is empty.");
                return null;
            }
        }
        // Version 0 counts as legacy too, which covers a JSON payload that leaves out version.
        if (model.version < 2) {
            // Legacy payloads are always news alerts.
            model._messageTypeString = "alert";
            model._contentTypeString = "news";
        } else if (model.getMessageType() == NotificationKind.UNKNOWN) {
            trace("Unsupported messageType={}", model._messageTypeString);
            return null;
        }
        // The system flag always comes from the map's "type" entry and overrides any "system"
        // value in the JSON; the comparison ignores case and surrounding blanks.
        model._system = "system".equalsIgnoreCase(UrlCodec.trimToNull(data.get("type")));
        final long now = System.currentTimeMillis();
        if (model.getPubDate() == null) {
            model.setPubDate(new Date(now));
        }
        Date expire = model.getExpireDate();
        if (expire == null) {
            model.setExpireDate(new Date(now + DEFAULT_EXPIRES));
        } else if (expire.getTime() > now + MAX_EXPIRES) {
            model.setExpireDate(new Date(now + MAX_EXPIRES));
        }
        // The map's "message-id" always replaces any messageId from the JSON, and sets null when
        // the entry is missing.
        model.init(UrlCodec.trimToNull(data.get("message-id")));
        // Sections that report themselves empty are removed, so later checks such as isAllOpened
        // see only sections that have content.
        if (model.ui != null && model.ui.isEmpty(true)) model.ui = null;
        if (model.headline != null && model.headline.isEmpty(true)) model.headline = null;
        if (model.content != null && model.content.isEmpty()) model.content = null;
        model._status = STATUS_CREATED;
        return model;
    }
    /**
     * Passes the one id down to message, ui and headline, which setOpened later matches opens
     * against; content gets no id.
     */
    private void init(String messageId) {
        this._messageId = messageId;
        if (this.message != null) {
            this.message.setMessageId(messageId);
        }
        if (this.ui != null) this.ui.init(messageId);
        if (this.headline != null) this.headline.init(messageId);
    }
    /**
     * Reverses save; a null bundle, a missing or empty "model" entry, or any failure while parsing
     * gives null instead of an exception.
     */
    @TargetApi(21)
    public static NotificationMessageModel load(BaseBundle b) {
        try {
            if (b == null) return null;
            String json = b.getString("model");
            return !TextUtils.isEmpty(json) ? LoganSquare.parse(json, NotificationMessageModel.class) : null;
        } catch (Throwable t) {
            trace("load failed.", t);
            return null;
        }
    }
    /**
     * Private caches for the string fields below; the NONPRIVATE_FIELDS policy leaves them out of
     * the JSON, so a loaded model rebuilds them on first access.
     */
    private NotificationContentType _contentTypeCached;
    private NotificationKind _messageTypeCached;
    private Date _expireDateCached;
    private Date _pubDateCached;
    @JsonField(name="version")
    public int version;
    @JsonField(name="message")
    public NotificationMessage message;
    @JsonField(name="ui")
    public NotificationUI ui;
    @JsonField(name="headline")
    public NotificationHeadline headline;
    @JsonField(name="content")
    public NotificationContent content;
    /**
     * The V2 fields hold the top-level message parts of a version 2 payload only until fromFCMData
     * moves them into message and nulls them.
     */
    @Deprecated
    @JsonField(name="image-url")
    public String _imageUrlV2;
    @Deprecated
    @JsonField(name="body")
    public String _bodyV2;
    @Deprecated
    @JsonField(name="title")
    public String _titleV2;
    @Deprecated
    @JsonField(name="body-lines")
    public ArrayList<String> _bodyLinesV2;
    @Deprecated
    @JsonField(name="transitions")
    public ArrayList<String> _transitionsV2;
    @Deprecated
    @JsonField(name="pub-date")
    public String _pubDateString;
    @Deprecated
    @JsonField(name="expire-date")
    public String _expireDateString;
    @Deprecated
    @JsonField(name="message-type")
    public String _messageTypeString;
    @Deprecated
    @JsonField(name="content-type")
    public String _contentTypeString;
    @Deprecated
    @JsonField(name = "messageId")
    public String _messageId;
    @Deprecated
    @JsonField(name="system")
    public boolean _system;
    @Deprecated
    @JsonField(name="notificationId")
    public int _notificationId;
    @Deprecated
    @JsonField(name="received_succeeded")
    public boolean _received_succeeded;
    @Deprecated
    @JsonField(name="status")
    public int _status;

    public boolean isValid(long now) {
        Date expires = this.getExpireDate();
        return expires == null || now <= expires.getTime();
    }
    public boolean isScheduled(long now) {
        Date pubDate = this.getPubDate();
        return pubDate == null || pubDate.getTime() <= now;
    }
    public boolean setOpened(String messageId) {
        if (messageId == null) return false;
        int htm = messageId.lastIndexOf('#');
        // The part before the last '#' must match the start of the stored id: "abc#app" against
        // "abc" compares 3 characters and passes. With no '#', or one at index 0, the whole string
        // is compared, and an incoming id longer than the stored one fails.
        if (_messageId == null || !messageId.regionMatches(0, _messageId, 0, htm > 0 ? htm : messageId.length())) {
            return false;
        }
        boolean changed = false;
        // Only an exact id match reaches message; otherwise headline and then ui are tried, and
        // the first one that accepts the id decides.
        if (this.message != null && messageId.equals(this.message.getMessageId())) {
            changed = this.message.setOpened();
        } else if (headline != null && headline.setOpened(messageId)) {
            changed = true;
        } else if (ui != null && ui.setOpened(messageId)) {
            changed = true;
        }
        return changed;
    }
    public boolean isAllOpened() {
        // When headline or ui exists, the message is ignored and either section being fully opened
        // is enough; otherwise a model without a message counts as opened.
        return (this.headline != null || this.ui != null)
                ? (headline != null && headline.isAllOpened())
                    || (ui != null && ui.isAllOpened())
                : (message == null || message.isOpened());
    }
    public boolean shouldAddHistory(long now) {
        return (this.message != null &&
                !this.message.isEmpty()
                && getMessageType() != NotificationKind.UNKNOWN
        ) && this.isValid(now)
        ;
    }
    public boolean shouldRequestReceived() {
        // Only version 2 payloads with an id are acknowledged, and only until
        // requestReceivedSucceeded sets the flag.
        return this.version >= 2
                && !TextUtils.isEmpty(this.getMessageId()) && !this._received_succeeded
        ;
    }
    public boolean requestReceivedSucceeded() {
        // Returns true only on the first call; the flag is a serialized field, so it survives save
        // and load.
        if (_received_succeeded) return false;
        _received_succeeded = true;
        return true;
    }
    @TargetApi(21)
    public PersistableBundle save() {
        try {
            PersistableBundle b = new PersistableBundle();
            // The whole model, including status and the received flag, is stored as one JSON
            // string under "model", which load reads back.
            b.putString("model", LoganSquare.serialize(this));
            return b;
        } catch (Throwable t) {
            trace("save failed.", t);
            return null;
        }
    }
    private static void trace(String format, Object... args) {
        Logger.debug();
    }
    @Override
    public NotificationMessageModel clone() {
        try {
            // Object.clone copies every field; message, ui and headline are then replaced by their
            // own clones, while content, the lists and the cached dates stay shared with the
            // original.
            NotificationMessageModel model = (NotificationMessageModel)super.clone();
            model.message = this.message != null ? this.message.clone() : null;
            model.ui = this.ui != null ? this.ui.clone() : null;
            model.headline = this.headline != null ? this.headline.clone() : null;
            return model;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    public boolean setNotified() {
        if (_status >= STATUS_NOTIFIED) return false;
        _status = STATUS_NOTIFIED;
        return true;
    }
    public boolean isNotified() {
        return _status >= STATUS_NOTIFIED;
    }
    public boolean setCanceled() {
        if (_status > STATUS_SHOWN) return false;
        _status = STATUS_CANCELED;
        return true;
    }
    public boolean setRead() {
        if (_status > STATUS_SHOWN) return false;
        _status = STATUS_READ;
        return true;
    }
    public String getMessageId() {
        return _messageId;
    }
    public String getUITitle() {
        // Uses a non-empty ui title first, then a non-empty message title, and otherwise null; an
        // empty ui title falls through to the message title.
        return ui != null ? (!TextUtils.isEmpty(ui.title)  ? ui.title : (message != null && !TextUtils.isEmpty(message.title) ? message.title : null)) : (message != null && !TextUtils.isEmpty(message.title) ? message.title : null);
    }
    public int getNotificationId() {
        return _notificationId;
    }
    public void setNotificationId(int value) {
        _notificationId = value;
    }
    private void setPubDate(Date pubDate) {
        // The cache and the string are set together, and the string is what gets serialized.
        _pubDateCached = pubDate;
        _pubDateString = pubDate != null ? DateFormats.formatUtc(pubDate) : null;
    }
    private void setExpireDate(Date expireDate) {
        _expireDateCached = expireDate;
        _expireDateString = expireDate != null ? DateFormats.formatUtc(expireDate) : null;
    }

    public String getHeadlineTitle() {
        return this.headline != null && !TextUtils.isEmpty(this.headline.title) ? this.headline.title
          : (this.message != null && !TextUtils.isEmpty(this.message.title) ? this.message.title : null);
    }

    public Date getExpireDate() {
        // Parses on first use and caches the result; if parsing gives null, the next call tries
        // again. Once a date is cached, later direct writes to _expireDateString are not seen.
        Date date = this._expireDateCached;
        if (date == null) {
            if (this._expireDateString != null) {
                date = DateFormats.parseDate(this._expireDateString);
                _expireDateCached = date;
            }
        }
        return date;
    }

    public boolean isSystem() {
        return _system;
    }

    public Date getPubDate() {
        Date date = _pubDateCached;
        if (date == null) {
            if (_pubDateString != null) {
                date = DateFormats.parseDate(_pubDateString);
                _pubDateCached = date;
            }
        }
        return date;
    }
    public NotificationKind getMessageType() {
        NotificationKind kind = _messageTypeCached;
        if (kind == null) {
            // Unrecognized or null text maps to UNKNOWN, which is cached as well, so the lookup
            // runs once per instance.
            kind = NotificationKind.CONVERTER.find(_messageTypeString);
            if (kind == null) kind = NotificationKind.UNKNOWN;
            _messageTypeCached = kind;
        }
        return kind;
    }
    public NotificationContentType getContentType() {
        NotificationContentType type = _contentTypeCached;
        if (type == null) {
            type = NotificationContentType.CONVERTER.find(_contentTypeString);
            if (type == null) type = NotificationContentType.UNKNOWN;
            _contentTypeCached = type;
        }
        return type;
    }
    public Intent createAppLaunchIntent(Context context, boolean skipKeyguard) {
        // The id is passed only when skipKeyguard is set and the id is not negative; otherwise
        // null goes to buildIntent.
        Integer notificationId = skipKeyguard && _notificationId >= 0 ? _notificationId : null;
        // The "#app" suffix fits setOpened, which compares only the part before the last '#', so
        // "abc#app" still matches the stored id "abc".
        String stateKey = _messageId != null ? _messageId + "#app" : null;
        return NotificationTask.buildIntent(context, Collections.<String>emptyList(), stateKey, notificationId);
    }
}
