/*
 * Doubly linked list whose nodes carry their own links and owner, so a node can detach itself in
 * constant time and sits in at most one list at a time. add appends at the tail, pollFirst takes
 * from the head, and unlink removes a node from any position. Each removal clears the node's owner
 * and links, so the node can be added again.
 */
package app.view;

import java.util.Iterator;

public final class IntrusiveList<E extends IntrusiveList.IntrusiveListNode> implements Iterable<E> {
	public int size;
	public E head;
	public E tail;

	public abstract static class IntrusiveListNode {
		public IntrusiveList<?> owner;
		public IntrusiveListNode prev;
		public IntrusiveListNode next;

		public final void unlink() {
			IntrusiveList owner = this.owner;
			if (owner != null) {
				owner.size--;
				if (prev != null) {
					prev.next = next;
				} else if (this == owner.head) {
					owner.head = next;
				}
				if (next != null) {
					next.prev = prev;
				} else if (this == owner.tail) {
					owner.tail = prev;
				}
				this.owner = null;
				prev = null;
				next = null;
			}
		}
	}

	public void add(E node) {
		if (node.owner != null) {
			// A node that still has an owner is rejected with an exception.
			throw new NullPointerException("already attached");
		}
		node.owner = this;
		if (head == null) {
			tail = node;
			head = node;
			size = 1;
			return;
		}
		node.prev = tail;
		tail.next = node;
		tail = node;
		size++;
	}

	public E pollFirst() {
		E head = this.head;
		if (head == null) {
			return null;
		}
		size--;
		this.head = (E) head.next;
		if (this.head != null) {
			this.head.prev = null;
		}
		head.owner = null;
		head.prev = null;
		head.next = null;
		return head;
	}

	@Override
	public Iterator<E> iterator() {
		// The iterator follows next links starting from the head as it is when the iterator is
		// created, and offers no remove.
		return new Iterator<E>() {
			private IntrusiveListNode current = head;

			@Override
			@SuppressWarnings("unchecked")
			public E next() {
				IntrusiveListNode node = current;
				current = node.next;
				return (E) node;
			}

			@Override
			public boolean hasNext() {
				return current != null;
			}
		};
	}
}
