/*
 * Getters for brand, article and album ids, each a nullable Integer.
 */
package app.notification;

public interface ContentIdentifiers
{
    Integer getBrandId();

    Integer getArticleId();

    Integer getAlbumId();
}
