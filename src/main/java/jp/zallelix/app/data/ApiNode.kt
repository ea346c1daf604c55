package jp.zallelix.app.data

/**
 * Marker for what an API call hands to its ResultListener: every JSON model (JsonObjectBase) and so
 * every response packet. The models that are copied implement Cloneable themselves.
 */
interface ApiNode
