/*
 * Pairs a widget id with a channel id, using -1 as the channel until one is set.
 */
package jp.zallelix.app.widget.data;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import jp.zallelix.app.data.JsonObjectBase;

/**
 * ウィジェットの個別設定
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class WidgetSetting extends JsonObjectBase {
  private static final long serialVersionUID = 1L;

  /**
   * Both constructors leave this at -1.
   */
  public int channelId = -1;
  public int widgetId;

  public WidgetSetting() {
  }

  public WidgetSetting(int widgetId) {
    this.widgetId = widgetId;
  }
}
