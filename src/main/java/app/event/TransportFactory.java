package app.event;

import app.transport.Transport;

public interface TransportFactory {
    /**
     * Builds a Transport from a name, an Encoding and a Transformer.
     */
    Transport create(String name, Encoding encoding, Transformer transformer);
}
