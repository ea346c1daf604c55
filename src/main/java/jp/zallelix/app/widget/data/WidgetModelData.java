/*
 * Holds the widget's channel list and a creation time. create builds them from the initial API
 * response, filtering its channels and converting each one through WidgetNodeChannel.create.
 */
package jp.zallelix.app.widget.data;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;

import jp.zallelix.app.data.JsonObjectBase;
import jp.zallelix.app.data.NodeChannel;
import jp.zallelix.app.net.data.ApiInitial;

/**
 * Channel一覧をdata modelとして保持するだけのクラス
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class WidgetModelData extends JsonObjectBase {
  private static final long serialVersionUID = 1L;

  public ArrayList<WidgetNodeChannel> channels;
  public long created;

  /**
   * Needs a non-null api. The result always has a non-null channels list, which is empty when the
   * response has none, and created is set to the current time in milliseconds.
   */
  public static WidgetModelData create(ApiInitial api) {
    WidgetModelData data = new WidgetModelData();
    data.created = System.currentTimeMillis();

    if (api.channels != null && !api.channels.isEmpty()) {
      // Capacity matches the source count, but null or hidden channels are skipped, so the list
      // can end up shorter.
      data.channels = new ArrayList<WidgetNodeChannel>(api.channels.size());
      for (NodeChannel ch : api.channels) {
        //id 1 のチャンネルは対象外
        if ((ch != null) && (ch.id != 1) && (ch.getVisible())) {
          WidgetNodeChannel widgetNodeChannel = WidgetNodeChannel.create(ch);
          if (widgetNodeChannel != null) {
            data.channels.add(widgetNodeChannel);
          }
        }
      }
    } else {
      data.channels = new ArrayList<WidgetNodeChannel>(0);
    }

    return data;
  }
}
