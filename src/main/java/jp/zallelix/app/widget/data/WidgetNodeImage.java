/*
 * Converts a NodeImage into the widget's image record of url, base color and size. It returns null
 * when there is neither a non-empty url nor a color with non-zero alpha.
 */
package jp.zallelix.app.widget.data;

import android.graphics.Color;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import jp.zallelix.app.data.JsonObjectBase;
import jp.zallelix.app.data.NodeImage;
import jp.zallelix.app.data.NodeSize;

import app.view.ViewUtils;
import app.view.UrlCodec;

/**
 * 画像情報をdata modelとして保持するクラス
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class WidgetNodeImage extends JsonObjectBase {
  private static final long serialVersionUID = 1L;

  public int baseColor;
  public String url;
  public int imageWidth;
  public int imageHeight;

  public static WidgetNodeImage create(NodeImage image) {
    if (image == null) {
      return null;
    }

    WidgetNodeImage widgetNodeImage = new WidgetNodeImage();
    widgetNodeImage.url = UrlCodec.emptyToNull(image.url);
    // Parsed color, with 0 passed to parseColorOr as the fallback.
    widgetNodeImage.baseColor = ViewUtils.parseColorOr(0, image.base_color);

    //NOTE: 上記、URL=無し,色も解析エラー,はエレメントが無いのと同じで。
    if ((widgetNodeImage.url == null) && (Color.alpha(widgetNodeImage.baseColor) == 0)) {
      return null;
    }

    //sizeは省略されるかも？
    NodeSize size = image.size;
    // Width and height stay 0 unless a non-null, non-empty size is given.
    if ((size != null) && !size.isEmpty()) {
      widgetNodeImage.imageWidth = image.size.width;
      widgetNodeImage.imageHeight = image.size.height;
    }

    return widgetNodeImage;
  }
}
