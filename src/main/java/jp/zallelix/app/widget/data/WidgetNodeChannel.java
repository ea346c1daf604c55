/*
 * Builds a widget-side channel from a NodeChannel. It copies id and name, converts the image, and
 * flattens the components of every panel on the channel's page into one feed list. Only components
 * whose component_id is in a fixed id set and whose classification is not advertiser become feeds,
 * each through WidgetNodeFeed.create.
 */
package jp.zallelix.app.widget.data;

import android.util.SparseBooleanArray;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;
import java.util.List;

import jp.zallelix.app.data.JsonObjectBase;
import jp.zallelix.app.data.NodeChannel;
import jp.zallelix.app.data.NodeComponent;
import jp.zallelix.app.data.NodePage;
import jp.zallelix.app.data.NodePanel;

import app.view.UrlCodec;

/**
 * Channelとそのfeed一覧をdata modelとして保持するクラス
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class WidgetNodeChannel extends JsonObjectBase {
  private static final long serialVersionUID = 1L;

  public int id;
  public String name;
  public WidgetNodeImage image;
  public ArrayList<WidgetNodeFeed> feeds;

  /**
   * Ten ids, 101 through 111 without 103. SparseBooleanArray.get answers false for any id not put
   * here, so every other component is dropped.
   */
  private static final SparseBooleanArray VISIBLE_COMPONENT_IDS = new SparseBooleanArray(10);
  static {
    int[] ids = new int[10];
    ids[0] = 101;
    ids[1] = 102;
    ids[2] = 104;
    ids[3] = 105;
    ids[4] = 106;
    ids[5] = 107;
    ids[6] = 108;
    ids[7] = 109;
    ids[8] = 110;
    ids[9] = 111;
    for (int i = 0; i < ids.length; i++) {
      VISIBLE_COMPONENT_IDS.put(ids[i], true);
    }
  }

  /**
   * Appends to feeds in component order. Components with null data are rejected before the
   * classification check dereferences data.
   */
  private static void addToFeeds(List<WidgetNodeFeed> feeds, List<NodeComponent> components) {
    for (NodeComponent c : components) {
      if ((c != null) && (c.data != null) && VISIBLE_COMPONENT_IDS.get(c.component_id)) {
        //広告は除外
        if (UrlCodec.isNullOrEmpty(c.data.classification) || !c.data.classification.equals("advertiser")) {
          WidgetNodeFeed feed = WidgetNodeFeed.create(c);
          if (feed != null) {
            feeds.add(feed);
          }
        }
      }
    }
  }

  /**
   * Expects a non-null channel. image may come back null, but feeds is always a non-null list,
   * empty when the page or its panels are missing or no component passes the filter.
   */
  public static WidgetNodeChannel create(NodeChannel c) {
    WidgetNodeChannel widgetNodeChannel = new WidgetNodeChannel();
    widgetNodeChannel.id = c.id;
    widgetNodeChannel.name = c.name;
    widgetNodeChannel.image = WidgetNodeImage.create(c.image);

    NodePage page = c.page;
    if (page == null || page.panels == null || page.panels.isEmpty()) {
      widgetNodeChannel.feeds = new ArrayList<>(0);
    } else {
      List<NodePanel> panels = c.page.panels;
      // Sized by panel count only as a hint, since one panel can add zero or many feeds.
      widgetNodeChannel.feeds = new ArrayList<>(panels.size());
      for (NodePanel p : panels) {
        if (p != null && p.components != null && !p.components.isEmpty()) {
          addToFeeds(widgetNodeChannel.feeds, p.components);
        }
      }
    }
    return widgetNodeChannel;
  }
}
