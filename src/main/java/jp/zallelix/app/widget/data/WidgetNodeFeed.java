/*
 * Turns one NodeComponent into the flat feed item the widget holds: a tap uri, a title, a brand
 * name, an icon value and an image, with empty strings stored as null. create returns null when
 * the component or its data is null, or when isEmpty finds nothing in the result.
 */
package jp.zallelix.app.widget.data;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import jp.zallelix.app.data.JsonObjectBase;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.data.NodeComponent;

import app.channel.ui.FeedItemBinder;

import app.view.UrlCodec;

/**
 * feed 1件をdata modelとして保持するクラス
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class WidgetNodeFeed extends JsonObjectBase {
  private static final long serialVersionUID = 1L;

  public String uri;
  public String title;
  public int rssIcon;
  public WidgetNodeImage image;
  public String brandName;

  public static WidgetNodeFeed create(NodeComponent component) {
    if ((component == null) || (component.data == null)) {
      return null;
    }
    WidgetNodeFeed feed = new WidgetNodeFeed();

    //-- data.actions[].uri
    if (component.actions != null && !component.actions.isEmpty()) {
      // The first action matching tap and normal_move with a non-empty uri wins. A matching action
      // with an empty uri does not stop the search, and if no action has one, uri stays null.
      for (NodeAction act : component.actions) {
        if (act.isMatch("tap", "normal_move")) {
          feed.uri = UrlCodec.emptyToNull(act.uri);
          if (feed.uri != null) {
            break;
          }
        }
      }
    }

    //-- data.title
    feed.title = UrlCodec.emptyToNull(component.data.getArticleTitle());

    //-- data.brand_name
    feed.brandName = UrlCodec.emptyToNull(component.data.brand_name);

    //-- rssIcon
    feed.rssIcon = FeedItemBinder.iconFor(component.data.classification);

    //-- data.image
    feed.image = WidgetNodeImage.create(component.data.image);

    // A feed that has only a uri still counts as empty and is dropped.
    return feed.isEmpty() ? null : feed;
  }

  /**
   * True when title, brandName and image are null and rssIcon is 0; uri is not checked.
   */
  public boolean isEmpty() {
    return (title == null) && (brandName == null) && (rssIcon == 0) && (image == null);
  }
}
