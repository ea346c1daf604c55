/*
 * Marker that ties a NodeViewHost placeholder to an inline controller and adds no behaviour of its
 * own.
 */
package app.movie.control;

import app.channel.ui.NodeViewHost;

public final class ListenerAdapter implements NodeViewHost.PlaceholderMarker {
       public final InlineMovieController controller;

       public ListenerAdapter(InlineMovieController controller){
          this.controller = controller;
       }
    }
