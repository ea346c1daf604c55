/*
 * Creates a datatransport Transport from a name, an Encoding and a Transformer.
 */
package app.event;

import com.google.android.datatransport.Transport;

public interface TransportFactory {
    Transport create(String name, Encoding encoding, Transformer transformer);
}
