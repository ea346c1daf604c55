/*
 * Holds the title and version string of the HTTP/2 support module; getVersion returns the version
 * and main prints both.
 */
package twitter4j;

public final class VersionHTTP2 {
	private static final String TITLE = "Twitter4J HTTP/2 Support";
	private static final String VERSION = "4.0.7";

	/**
	 * The throwing constructor keeps the class from being instantiated, even through reflection.
	 */
	private VersionHTTP2() {
		throw new AssertionError();
	}

	public static String getVersion() {
		return VERSION;
	}

	public static void main(String[] args) {
		System.out.println(TITLE + " " + VERSION);
	}
}
