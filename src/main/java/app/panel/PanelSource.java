/*
 * Anything that can supply a NodePanel through getPanel.
 */
package app.panel;

import jp.zallelix.app.data.NodePanel;

public interface PanelSource<T> {
    NodePanel getPanel();
}
