/*
 * Touch handler LayoutBuilder sets on a component's root view, holding that component's view
 * holder beside what TouchHandler keeps.
 */
package app.channel.ui;

import app.fragment.ManagedFragment;

import jp.zallelix.app.data.NodeComponent;

public final class ComponentSlot extends TouchHandler {

	public final ComponentViewHolder holder;

	public ComponentSlot(ManagedFragment fragment, NodeComponent node, int action, ComponentViewHolder holder) {
		super(fragment, node);
		this.holder = holder;
	}
}
