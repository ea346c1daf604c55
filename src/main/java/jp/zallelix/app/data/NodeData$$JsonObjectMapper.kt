/*
 * Reads and writes NodeData as JSON through the Jackson streaming API, as a LoganSquare
 * JsonMapper. parse walks one JSON object key by key and hands each value to parseField.
 * parseField matches the key against a fixed list and stores the converted value on the matching
 * NodeData field; it drops keys that are not listed. serialize goes the other way and writes each
 * field under the same key. Text fields that may hold plain or styled text go through one shared
 * SerializableConverter in both directions. Nested image, movie, questionnaire and styled-text
 * objects are delegated to the mappers for their own types, which are held in the companion.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

/**
 * Has no instance fields, only the shared companion values, so one instance can serve any number
 * of parse and serialize calls.
 */
class `NodeData$$JsonObjectMapper` : JsonMapper<NodeData>() {

    /**
     * The nested mappers are fetched from LoganSquare once, when the companion is first
     * initialised, rather than for every nested value.
     */
    companion object {
        /**
         * One converter instance serves every field that NodeData declares with
         * SerializableConverter; parseField and serialize both copy it into a local before use.
         */
        @JvmField
        protected val JP_ANTENNA_APP_DATA_STRINGORSTYLEDTEXTTYPECONVERTER = SerializableConverter()
        private val nodeStyledTextMapper: JsonMapper<NodeStyledText> = LoganSquare.mapperFor(NodeStyledText::class.java)
        private val nodeQuestionnaireMapper: JsonMapper<NodeQuestionnaire> = LoganSquare.mapperFor(NodeQuestionnaire::class.java)
        private val nodeMovieMapper: JsonMapper<NodeMovie> = LoganSquare.mapperFor(NodeMovie::class.java)
        private val nodeImageMapper: JsonMapper<NodeImage> = LoganSquare.mapperFor(NodeImage::class.java)
    }

    /**
     * Returns null, not an empty NodeData, when the input at the current position is not an
     * object, for example a JSON null or an array where the node should be.
     */
    override fun parse(parser: JsonParser): NodeData? {
        val data = NodeData()
        // A parser that has not been advanced yet has no current token, so it is moved onto the
        // first one. When this is called for a nested value, the parser already sits on that
        // value's token and is left there.
        if (parser.getCurrentToken() == null) {
            parser.nextToken()
        }
        // skipChildren steps over a whole array value so that the caller's parser ends after it;
        // for a scalar such as null it does nothing.
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            parser.skipChildren()
            return null
        }
        // Each pass starts on a FIELD_NAME token. The loop ends on this object's END_OBJECT and
        // leaves the parser there for the caller.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = parser.getCurrentName()
            // Moves onto the value so that parseField can read it with a getValueAs call or hand
            // it to a nested parser.
            parser.nextToken()
            parseField(data, fieldName, parser)
            // If parseField did not consume an object or array value, this skips to the value's
            // end so the next nextToken lands on the following key. That happens for an unknown
            // key, or for a scalar field that receives an object. After a nested mapper has read
            // an object, the parser is on its END_OBJECT and this does nothing.
            parser.skipChildren()
        }
        return data
    }

    override fun parseField(data: NodeData, fieldName: String?, parser: JsonParser) {
        val converter = JP_ANTENNA_APP_DATA_STRINGORSTYLEDTEXTTYPECONVERTER
        // Keys match exactly and are case-sensitive; an unlisted key has no effect. Jackson's
        // getValueAsInt and getValueAsBoolean give 0 and false when the value cannot be converted,
        // and getValueAsString gives null for JSON null or a container. So "clip_count": "abc"
        // stores 0 and "title": null stores null. A repeated key overwrites the earlier value,
        // since each branch plainly assigns the field.
        when (fieldName) {
            "article_title" -> data._article_title = converter.parse(parser)
            "channel_description" -> data._channel_description = parser.getValueAsString()
            "clip_count" -> data._clip_count = parser.getValueAsInt()
            "clipped" -> data._clipped = parser.getValueAsBoolean()
            "followed" -> data._followed = parser.getValueAsBoolean()
            "magazine_last_modified_article_at" -> data._magazineLastModifiedArticleAt = parser.getValueAsString()
            "magazine_description" -> data._magazine_description = converter.parse(parser)
            "magazine_description_label" -> data._magazine_description_label = converter.parse(parser)
            "magazine_follow_description" -> data._magazine_follow_description = converter.parse(parser)
            "magazine_follow_description_styled" -> data._magazine_follow_description_styled = nodeStyledTextMapper.parse(parser)
            "magazine_followed" -> data._magazine_followed = parser.getValueAsBoolean()
            "magazine_title" -> data._magazine_title = converter.parse(parser)
            "magazine_volume" -> data._magazine_volume = converter.parse(parser)
            "next_issue_label" -> data._next_issue_label = converter.parse(parser)
            "notification_pub_date" -> data._notificationPubDate = parser.getValueAsString()
            "notification_body" -> data._notification_body = converter.parse(parser)
            "paragraph_head" -> data._paragraph_head = converter.parse(parser)
            "paragraph_quote" -> data._paragraph_quote = converter.parse(parser)
            "paragraph_sentence" -> data._paragraph_sentence = converter.parse(parser)
            "text" -> data._text = converter.parse(parser)
            "album_antenna_user_id" -> data.album_antenna_user_id = parser.getValueAsInt()
            "album_description" -> data.album_description = parser.getValueAsString()
            "album_id" -> data.album_id = parser.getValueAsInt()
            "album_section_header" -> data.album_section_header = parser.getValueAsString()
            "album_subtitle" -> data.album_subtitle = parser.getValueAsString()
            "album_title" -> data.album_title = parser.getValueAsString()
            "antenna_user_id" -> data.antenna_user_id = parser.getValueAsInt()
            "article_brand_name" -> data.article_brand_name = parser.getValueAsString()
            "article_id" -> data.article_id = parser.getValueAsInt()
            "article_share_text_fb" -> data.article_share_text_fb = parser.getValueAsString()
            "article_share_text_line" -> data.article_share_text_line = parser.getValueAsString()
            "article_share_text_twitter" -> data.article_share_text_twitter = parser.getValueAsString()
            "article_share_url" -> data.article_share_url = parser.getValueAsString()
            "article_start_at" -> data.article_start_at = parser.getValueAsString()
            "banner_view" -> data.banner_view = parser.getValueAsBoolean()
            "base_color" -> data.base_color = parser.getValueAsString()
            "brand_description" -> data.brand_description = parser.getValueAsString()
            "brand_id" -> data.brand_id = parser.getValueAsInt()
            "brand_logo" -> data.brand_logo = parser.getValueAsString()
            "brand_name" -> data.brand_name = parser.getValueAsString()
            "channel_id" -> data.channel_id = parser.getValueAsInt()
            "channel_name" -> data.channel_name = parser.getValueAsString()
            "classification" -> data.classification = parser.getValueAsString()
            "company_logo_uri" -> data.company_logo_uri = parser.getValueAsString()
            "cover_id" -> data.cover_id = parser.getValueAsInt()
            "cover_next_button_text" -> data.cover_next_button_text = parser.getValueAsString()
            "gray_at_feed" -> data.gray_at_feed = parser.getValueAsString()
            "gray_color" -> data.gray_color = parser.getValueAsString()
            "hide_clip" -> data.hide_clip = parser.getValueAsBoolean()
            "image" -> data.image = nodeImageMapper.parse(parser)
            "keyword" -> data.keyword = parser.getValueAsString()
            "magazine_id" -> data.magazine_id = parser.getValueAsInt()
            "medium_id" -> data.medium_id = parser.getValueAsInt()
            "movie" -> data.movie = nodeMovieMapper.parse(parser)
            "page_panel_id" -> data.page_panel_id = parser.getValueAsInt()
            "panel_component_id" -> data.panel_component_id = parser.getValueAsInt()
            "paragraph_id" -> data.paragraph_id = parser.getValueAsInt()
            "paragraph_link_text" -> data.paragraph_link_text = parser.getValueAsString()
            "point" -> data.point = parser.getValueAsInt()
            "questionnaire" -> data.questionnaire = nodeQuestionnaireMapper.parse(parser)
            "sentence" -> data.sentence = parser.getValueAsString()
            "title" -> data.title = parser.getValueAsString()
            "tutorial_name" -> data.tutorial_name = parser.getValueAsString()
        }
    }

    /**
     * With writeStartAndEnd false, a caller that has already opened an object can write these
     * fields into it; with true the output is a complete object.
     */
    override fun serialize(data: NodeData, generator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            generator.writeStartObject()
        }
        val converter = JP_ANTENNA_APP_DATA_STRINGORSTYLEDTEXTTYPECONVERTER
        // Each Serializable text field goes to the converter together with its key, a true flag
        // and the generator, and the converter does the writing. Whether a null value is skipped
        // is decided inside the converter, not here.
        converter.serialize(data._article_title, "article_title", true, generator)
        // A nullable string is written only when it is non-null. A field that was null or missing
        // on input is therefore left out of the output rather than written as JSON null.
        data._channel_description?.let {
            generator.writeStringField("channel_description", it)
        }
        // Int and Boolean fields are always written. A node parsed without clip_count therefore
        // comes back out with "clip_count":0, and without clipped it comes back with
        // "clipped":false.
        generator.writeNumberField("clip_count", data._clip_count)
        generator.writeBooleanField("clipped", data._clipped)
        generator.writeBooleanField("followed", data._followed)
        data._magazineLastModifiedArticleAt?.let {
            generator.writeStringField("magazine_last_modified_article_at", it)
        }
        converter.serialize(data._magazine_description, "magazine_description", true, generator)
        converter.serialize(data._magazine_description_label, "magazine_description_label", true, generator)
        converter.serialize(data._magazine_follow_description, "magazine_follow_description", true, generator)
        // Copied to a local so the smart cast to non-null holds for the call. The key is written
        // first, and the nested mapper then writes the whole object as its value, braces included,
        // because it is passed true.
        val followDescriptionStyled = data._magazine_follow_description_styled
        if (followDescriptionStyled != null) {
            generator.writeFieldName("magazine_follow_description_styled")
            nodeStyledTextMapper.serialize(followDescriptionStyled, generator, true)
        }
        generator.writeBooleanField("magazine_followed", data._magazine_followed)
        converter.serialize(data._magazine_title, "magazine_title", true, generator)
        converter.serialize(data._magazine_volume, "magazine_volume", true, generator)
        converter.serialize(data._next_issue_label, "next_issue_label", true, generator)
        data._notificationPubDate?.let {
            generator.writeStringField("notification_pub_date", it)
        }
        converter.serialize(data._notification_body, "notification_body", true, generator)
        converter.serialize(data._paragraph_head, "paragraph_head", true, generator)
        converter.serialize(data._paragraph_quote, "paragraph_quote", true, generator)
        converter.serialize(data._paragraph_sentence, "paragraph_sentence", true, generator)
        converter.serialize(data._text, "text", true, generator)
        generator.writeNumberField("album_antenna_user_id", data.album_antenna_user_id)
        data.album_description?.let {
            generator.writeStringField("album_description", it)
        }
        generator.writeNumberField("album_id", data.album_id)
        data.album_section_header?.let {
            generator.writeStringField("album_section_header", it)
        }
        data.album_subtitle?.let {
            generator.writeStringField("album_subtitle", it)
        }
        data.album_title?.let {
            generator.writeStringField("album_title", it)
        }
        generator.writeNumberField("antenna_user_id", data.antenna_user_id)
        data.article_brand_name?.let {
            generator.writeStringField("article_brand_name", it)
        }
        generator.writeNumberField("article_id", data.article_id)
        data.article_share_text_fb?.let {
            generator.writeStringField("article_share_text_fb", it)
        }
        data.article_share_text_line?.let {
            generator.writeStringField("article_share_text_line", it)
        }
        data.article_share_text_twitter?.let {
            generator.writeStringField("article_share_text_twitter", it)
        }
        data.article_share_url?.let {
            generator.writeStringField("article_share_url", it)
        }
        data.article_start_at?.let {
            generator.writeStringField("article_start_at", it)
        }
        generator.writeBooleanField("banner_view", data.banner_view)
        data.base_color?.let {
            generator.writeStringField("base_color", it)
        }
        data.brand_description?.let {
            generator.writeStringField("brand_description", it)
        }
        generator.writeNumberField("brand_id", data.brand_id)
        data.brand_logo?.let {
            generator.writeStringField("brand_logo", it)
        }
        data.brand_name?.let {
            generator.writeStringField("brand_name", it)
        }
        generator.writeNumberField("channel_id", data.channel_id)
        data.channel_name?.let {
            generator.writeStringField("channel_name", it)
        }
        data.classification?.let {
            generator.writeStringField("classification", it)
        }
        data.company_logo_uri?.let {
            generator.writeStringField("company_logo_uri", it)
        }
        generator.writeNumberField("cover_id", data.cover_id)
        data.cover_next_button_text?.let {
            generator.writeStringField("cover_next_button_text", it)
        }
        data.gray_at_feed?.let {
            generator.writeStringField("gray_at_feed", it)
        }
        data.gray_color?.let {
            generator.writeStringField("gray_color", it)
        }
        generator.writeBooleanField("hide_clip", data.hide_clip)
        // Same pattern as magazine_follow_description_styled: the key is written only when an
        // image is present, followed by the object that the image mapper writes.
        data.image?.let {
            generator.writeFieldName("image")
            nodeImageMapper.serialize(it, generator, true)
        }
        data.keyword?.let {
            generator.writeStringField("keyword", it)
        }
        generator.writeNumberField("magazine_id", data.magazine_id)
        generator.writeNumberField("medium_id", data.medium_id)
        data.movie?.let {
            generator.writeFieldName("movie")
            nodeMovieMapper.serialize(it, generator, true)
        }
        generator.writeNumberField("page_panel_id", data.page_panel_id)
        generator.writeNumberField("panel_component_id", data.panel_component_id)
        generator.writeNumberField("paragraph_id", data.paragraph_id)
        data.paragraph_link_text?.let {
            generator.writeStringField("paragraph_link_text", it)
        }
        generator.writeNumberField("point", data.point)
        data.questionnaire?.let {
            generator.writeFieldName("questionnaire")
            nodeQuestionnaireMapper.serialize(it, generator, true)
        }
        data.sentence?.let {
            generator.writeStringField("sentence", it)
        }
        data.title?.let {
            generator.writeStringField("title", it)
        }
        data.tutorial_name?.let {
            generator.writeStringField("tutorial_name", it)
        }
        // Pairs with the writeStartObject at the top; both depend on the same flag, so the braces
        // always balance.
        if (writeStartAndEnd) {
            generator.writeEndObject()
        }
    }
}
