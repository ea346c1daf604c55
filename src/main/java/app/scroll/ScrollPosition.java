/*
 * Holds an immutable pair of ints, an adapter position and a pixel offset. ChannelFragment parses
 * these from "position:offset" strings and keeps them by channel id.
 */
package app.scroll;

import java.io.Serializable;

/**
 * A saved list scroll state: the adapter position of the anchor item and its pixel offset from the
 * list's padding edge. Serializable so it can travel in fragment arguments and saved state.
 */
public class ScrollPosition implements Serializable {
  public final int position;
  public final int offset;

  public ScrollPosition(int position, int offset) {
    this.position = position;
    this.offset = offset;
  }
}
