package text

/**
 * Adapts CharSequence.substring into a function value over a fixed sequence.
 */
internal class SubstringByRange(val sequence: CharSequence) : (IntRange) -> String {
	override fun invoke(range: IntRange): String {
		return sequence.substring(range)
	}
}
