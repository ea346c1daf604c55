/*
 * An open base class that gives JSON model classes the ApiNode type and Java Serializable.
 */
package jp.zallelix.app.data

import java.io.Serializable

open class JsonObjectBase : ApiNode, Serializable
