/*
 * Holds an immutable start and length; toString prints the inclusive span, so (3, 4) gives [3-6],
 * and a length of zero or less gives [].
 */
package app.view;

public final class IndexRange {
	public static final IndexRange EMPTY = new IndexRange(0, 0);

	public final int start;

	public final int length;

	public IndexRange(int start, int length) {
		this.start = start;
		this.length = length;
	}

	@Override
	public String toString() {
		if (length > 0) {
			return "[" + start + "-" + (start + length - 1) + "]";
		}
		return "[]";
	}
}
