package jp.zallelix.app.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

/**
 * Maps NodeData to and from JSON by field name, with the parser and generator calls written out by
 * hand. Fields marked JsonIgnore and the private caches are neither read nor written.
 */
class `NodeData$$JsonObjectMapper` : JsonMapper<NodeData>() {

    companion object {
        @JvmField
        protected val JP_ANTENNA_APP_DATA_STRINGORSTYLEDTEXTTYPECONVERTER = StringOrStyledTextTypeConverter()
        private val nodeStyledTextMapper: JsonMapper<NodeStyledText> = LoganSquare.mapperFor(NodeStyledText::class.java)
        private val nodeQuestionnaireMapper: JsonMapper<NodeQuestionnaire> = LoganSquare.mapperFor(NodeQuestionnaire::class.java)
        private val nodeMovieMapper: JsonMapper<NodeMovie> = LoganSquare.mapperFor(NodeMovie::class.java)
        private val nodeImageMapper: JsonMapper<NodeImage> = LoganSquare.mapperFor(NodeImage::class.java)
    }

    /**
     * Returns null when the current value is not a JSON object; that value is skipped so the
     * parser is left past it.
     */
    override fun parse(parser: JsonParser): NodeData? {
        val data = NodeData()
        // Moves to the first token when the parser has not yet been advanced, so this works both
        // on a fresh parser and on one already at the value.
        if (parser.i() == null) {
            parser.A()
        }
        if (parser.i() != JsonToken.START_OBJECT) {
            parser.B()
            return null
        }
        // Each pass reads the field name, moves onto its value, and after parseField skips
        // whatever the handler left unread. This way an unknown key's value, even a whole nested
        // object, is skipped and does not get out of step.
        while (parser.A() != JsonToken.END_OBJECT) {
            val fieldName = parser.d()
            parser.A()
            parseField(data, fieldName, parser)
            parser.B()
        }
        return data
    }

    override fun parseField(data: NodeData, fieldName: String?, parser: JsonParser) {
        val converter = JP_ANTENNA_APP_DATA_STRINGORSTYLEDTEXTTYPECONVERTER
        // Keys that are not listed leave their field at its default. When a key appears twice, the
        // later value wins.
        when (fieldName) {
            "article_title" -> data._article_title = converter.parseValue(parser)
            "channel_description" -> data._channel_description = parser.y()
            "clip_count" -> data._clip_count = parser.u()
            "clipped" -> data._clipped = parser.q()
            "followed" -> data._followed = parser.q()
            "magazine_last_modified_article_at" -> data._magazineLastModifiedArticleAt = parser.y()
            "magazine_description" -> data._magazine_description = converter.parseValue(parser)
            "magazine_description_label" -> data._magazine_description_label = converter.parseValue(parser)
            "magazine_follow_description" -> data._magazine_follow_description = converter.parseValue(parser)
            "magazine_follow_description_styled" -> data._magazine_follow_description_styled = nodeStyledTextMapper.parse(parser)
            "magazine_followed" -> data._magazine_followed = parser.q()
            "magazine_title" -> data._magazine_title = converter.parseValue(parser)
            "magazine_volume" -> data._magazine_volume = converter.parseValue(parser)
            "next_issue_label" -> data._next_issue_label = converter.parseValue(parser)
            "notification_pub_date" -> data._notificationPubDate = parser.y()
            "notification_body" -> data._notification_body = converter.parseValue(parser)
            "paragraph_head" -> data._paragraph_head = converter.parseValue(parser)
            "paragraph_quote" -> data._paragraph_quote = converter.parseValue(parser)
            "paragraph_sentence" -> data._paragraph_sentence = converter.parseValue(parser)
            "text" -> data._text = converter.parseValue(parser)
            "album_antenna_user_id" -> data.album_antenna_user_id = parser.u()
            "album_description" -> data.album_description = parser.y()
            "album_id" -> data.album_id = parser.u()
            "album_section_header" -> data.album_section_header = parser.y()
            "album_subtitle" -> data.album_subtitle = parser.y()
            "album_title" -> data.album_title = parser.y()
            "antenna_user_id" -> data.antenna_user_id = parser.u()
            "article_brand_name" -> data.article_brand_name = parser.y()
            "article_id" -> data.article_id = parser.u()
            "article_share_text_fb" -> data.article_share_text_fb = parser.y()
            "article_share_text_line" -> data.article_share_text_line = parser.y()
            "article_share_text_twitter" -> data.article_share_text_twitter = parser.y()
            "article_share_url" -> data.article_share_url = parser.y()
            "article_start_at" -> data.article_start_at = parser.y()
            "banner_view" -> data.banner_view = parser.q()
            "base_color" -> data.base_color = parser.y()
            "brand_description" -> data.brand_description = parser.y()
            "brand_id" -> data.brand_id = parser.u()
            "brand_logo" -> data.brand_logo = parser.y()
            "brand_name" -> data.brand_name = parser.y()
            "channel_id" -> data.channel_id = parser.u()
            "channel_name" -> data.channel_name = parser.y()
            "classification" -> data.classification = parser.y()
            "company_logo_uri" -> data.company_logo_uri = parser.y()
            "cover_id" -> data.cover_id = parser.u()
            "cover_next_button_text" -> data.cover_next_button_text = parser.y()
            "gray_at_feed" -> data.gray_at_feed = parser.y()
            "gray_color" -> data.gray_color = parser.y()
            "hide_clip" -> data.hide_clip = parser.q()
            "image" -> data.image = nodeImageMapper.parse(parser)
            "keyword" -> data.keyword = parser.y()
            "magazine_id" -> data.magazine_id = parser.u()
            "medium_id" -> data.medium_id = parser.u()
            "movie" -> data.movie = nodeMovieMapper.parse(parser)
            "page_panel_id" -> data.page_panel_id = parser.u()
            "panel_component_id" -> data.panel_component_id = parser.u()
            "paragraph_id" -> data.paragraph_id = parser.u()
            "paragraph_link_text" -> data.paragraph_link_text = parser.y()
            "point" -> data.point = parser.u()
            "questionnaire" -> data.questionnaire = nodeQuestionnaireMapper.parse(parser)
            "sentence" -> data.sentence = parser.y()
            "title" -> data.title = parser.y()
            "tutorial_name" -> data.tutorial_name = parser.y()
        }
    }

    /**
     * writeStartAndEnd is false when the caller has already opened the object, for example when it
     * adds fields of its own.
     */
    override fun serialize(data: NodeData, generator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            generator.z()
        }
        val converter = JP_ANTENNA_APP_DATA_STRINGORSTYLEDTEXTTYPECONVERTER
        // The converter writes a String or a styled object under the given name and decides for
        // itself what to do with a null value.
        converter.writeValue(data._article_title, "article_title", generator)
        data._channel_description?.let {
            generator.B("channel_description", it)
        }
        // Primitive fields are always written, even at their defaults, while null strings and null
        // nested objects are left out. After a round trip, absent numbers therefore come back as 0
        // and absent booleans as false.
        generator.s(data._clip_count, "clip_count")
        generator.d("clipped", data._clipped)
        generator.d("followed", data._followed)
        data._magazineLastModifiedArticleAt?.let {
            generator.B("magazine_last_modified_article_at", it)
        }
        converter.writeValue(data._magazine_description, "magazine_description", generator)
        converter.writeValue(data._magazine_description_label, "magazine_description_label", generator)
        converter.writeValue(data._magazine_follow_description, "magazine_follow_description", generator)
        val followDescriptionStyled = data._magazine_follow_description_styled
        if (followDescriptionStyled != null) {
            // The field name is written first; the nested mapper then writes the whole object,
            // braces included, because true is passed.
            generator.k("magazine_follow_description_styled")
            nodeStyledTextMapper.serialize(followDescriptionStyled, generator, true)
        }
        generator.d("magazine_followed", data._magazine_followed)
        converter.writeValue(data._magazine_title, "magazine_title", generator)
        converter.writeValue(data._magazine_volume, "magazine_volume", generator)
        converter.writeValue(data._next_issue_label, "next_issue_label", generator)
        data._notificationPubDate?.let {
            generator.B("notification_pub_date", it)
        }
        converter.writeValue(data._notification_body, "notification_body", generator)
        converter.writeValue(data._paragraph_head, "paragraph_head", generator)
        converter.writeValue(data._paragraph_quote, "paragraph_quote", generator)
        converter.writeValue(data._paragraph_sentence, "paragraph_sentence", generator)
        converter.writeValue(data._text, "text", generator)
        generator.s(data.album_antenna_user_id, "album_antenna_user_id")
        data.album_description?.let {
            generator.B("album_description", it)
        }
        generator.s(data.album_id, "album_id")
        data.album_section_header?.let {
            generator.B("album_section_header", it)
        }
        data.album_subtitle?.let {
            generator.B("album_subtitle", it)
        }
        data.album_title?.let {
            generator.B("album_title", it)
        }
        generator.s(data.antenna_user_id, "antenna_user_id")
        data.article_brand_name?.let {
            generator.B("article_brand_name", it)
        }
        generator.s(data.article_id, "article_id")
        data.article_share_text_fb?.let {
            generator.B("article_share_text_fb", it)
        }
        data.article_share_text_line?.let {
            generator.B("article_share_text_line", it)
        }
        data.article_share_text_twitter?.let {
            generator.B("article_share_text_twitter", it)
        }
        data.article_share_url?.let {
            generator.B("article_share_url", it)
        }
        data.article_start_at?.let {
            generator.B("article_start_at", it)
        }
        generator.d("banner_view", data.banner_view)
        data.base_color?.let {
            generator.B("base_color", it)
        }
        data.brand_description?.let {
            generator.B("brand_description", it)
        }
        generator.s(data.brand_id, "brand_id")
        data.brand_logo?.let {
            generator.B("brand_logo", it)
        }
        data.brand_name?.let {
            generator.B("brand_name", it)
        }
        generator.s(data.channel_id, "channel_id")
        data.channel_name?.let {
            generator.B("channel_name", it)
        }
        data.classification?.let {
            generator.B("classification", it)
        }
        data.company_logo_uri?.let {
            generator.B("company_logo_uri", it)
        }
        generator.s(data.cover_id, "cover_id")
        data.cover_next_button_text?.let {
            generator.B("cover_next_button_text", it)
        }
        data.gray_at_feed?.let {
            generator.B("gray_at_feed", it)
        }
        data.gray_color?.let {
            generator.B("gray_color", it)
        }
        generator.d("hide_clip", data.hide_clip)
        data.image?.let {
            generator.k("image")
            nodeImageMapper.serialize(it, generator, true)
        }
        data.keyword?.let {
            generator.B("keyword", it)
        }
        generator.s(data.magazine_id, "magazine_id")
        generator.s(data.medium_id, "medium_id")
        data.movie?.let {
            generator.k("movie")
            nodeMovieMapper.serialize(it, generator, true)
        }
        generator.s(data.page_panel_id, "page_panel_id")
        generator.s(data.panel_component_id, "panel_component_id")
        generator.s(data.paragraph_id, "paragraph_id")
        data.paragraph_link_text?.let {
            generator.B("paragraph_link_text", it)
        }
        generator.s(data.point, "point")
        data.questionnaire?.let {
            generator.k("questionnaire")
            nodeQuestionnaireMapper.serialize(it, generator, true)
        }
        data.sentence?.let {
            generator.B("sentence", it)
        }
        data.title?.let {
            generator.B("title", it)
        }
        data.tutorial_name?.let {
            generator.B("tutorial_name", it)
        }
        if (writeStartAndEnd) {
            generator.j()
        }
    }
}
