/*
 * Converts ActivityStats between its fields and one flat JSON object. parse walks the object token
 * by token and hands each key to parseField, which sets the matching field; serialize writes the
 * same key names back, so values pair up by name. Numbers go through Jackson's value coercion,
 * strings through getValueAsString, and sum_at through the shared DateConverter.
 */
package jp.zallelix.app.model.activity

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import jp.zallelix.app.data.DateConverter

/**
 * Maps ActivityStats to and from JSON: every counter under its own name, sum_at through
 * DateConverter, the enum names under their @JsonField names. Unknown keys are ignored.
 */
class `ActivityStats$$JsonObjectMapper` : JsonMapper<ActivityStats>() {
    companion object {
        /**
         * One converter serves every parse and serialize call of this mapper.
         */
        private val dateConverter = DateConverter()
    }

    /**
     * Returns null, not an empty object, when the input is not a JSON object.
     */
    override fun parse(parser: JsonParser): ActivityStats? {
        val instance = ActivityStats()
        // A fresh parser has no current token yet; advancing once lets the method start either
        // before or at the opening brace.
        if (parser.currentToken == null) parser.nextToken()
        if (parser.currentToken != JsonToken.START_OBJECT) {
            // Skips a whole array so the caller's parser ends past this value; on a bare scalar it
            // does nothing.
            parser.skipChildren()
            return null
        }
        // Each turn starts on a field name, and the loop stops at the object's closing brace.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = parser.currentName
            // Moves onto the value, so parseField reads it as the current token.
            parser.nextToken()
            // A key with no branch passes through without effect, leaving its value to the next
            // step.
            parseField(instance, fieldName, parser)
            // Steps over any object or array value that parseField did not consume, so the next
            // nextToken lands on the following field name; on scalars it does nothing.
            parser.skipChildren()
        }
        // Fields absent from the JSON keep the defaults of a new ActivityStats.
        return instance
    }

    /**
     * A null fieldName matches no branch and changes nothing.
     */
    override fun parseField(instance: ActivityStats, fieldName: String?, parser: JsonParser) {
        // valueAsLong and valueAsDouble give 0 for JSON null or non-numeric text and convert
        // numeric strings, so "12" gives 12 and null gives 0. getValueAsString(null) gives null
        // for a JSON null, and schema_version tests for null first so it can stay null. Float
        // fields are read as double and narrowed, so 0.1 becomes 0.1f.
        when (fieldName) {
            "sum_at" -> instance.sum_at = dateConverter.parse(parser)
            "pv_all" -> instance.pv_all = parser.valueAsLong
            "pv_channels_root" -> instance.pv_channels_root = parser.valueAsLong
            "pv_channels_detail" -> instance.pv_channels_detail = parser.valueAsLong
            "pv_notification_root" -> instance.pv_notification_root = parser.valueAsLong
            "pv_notification_detail" -> instance.pv_notification_detail = parser.valueAsLong
            "pv_mypage_root" -> instance.pv_mypage_root = parser.valueAsLong
            "pv_mypage_detail" -> instance.pv_mypage_detail = parser.valueAsLong
            "pv_search_root" -> instance.pv_search_root = parser.valueAsLong
            "pv_search_detail" -> instance.pv_search_detail = parser.valueAsLong
            "pv_all_detail" -> instance.pv_all_detail = parser.valueAsLong
            "pc_all" -> instance.pc_all = parser.valueAsDouble.toFloat()
            "pc_channels" -> instance.pc_channels = parser.valueAsDouble.toFloat()
            "pc_notification" -> instance.pc_notification = parser.valueAsDouble.toFloat()
            "pc_detail" -> instance.pc_detail = parser.valueAsDouble.toFloat()
            "us_pv_all" -> instance.us_pv_all = parser.valueAsLong
            "us_pv_detail" -> instance.us_pv_detail = parser.valueAsLong
            "us_pc_all" -> instance.us_pc_all = parser.valueAsDouble.toFloat()
            "us_pc_channels" -> instance.us_pc_channels = parser.valueAsDouble.toFloat()
            "us_launch_all" -> instance.us_launch_all = parser.valueAsLong
            "us_launch_normal" -> instance.us_launch_normal = parser.valueAsLong
            "us_launch_notification" -> instance.us_launch_notification = parser.valueAsLong
            "us_launch_notification_ratio" -> instance.us_launch_notification_ratio = parser.valueAsDouble.toFloat()
            "ss_duration" -> instance.ss_duration = parser.valueAsDouble.toFloat()
            "ss_count" -> instance.ss_count = parser.valueAsLong
            "md_channels_direct_go" -> instance.md_channels_direct_go = parser.valueAsLong
            "md_channels_detail_go" -> instance.md_channels_detail_go = parser.valueAsLong
            "md_notification_direct_go" -> instance.md_notification_direct_go = parser.valueAsLong
            "md_notification_detail_go" -> instance.md_notification_detail_go = parser.valueAsLong
            "md_search_direct_go" -> instance.md_search_direct_go = parser.valueAsLong
            "md_search_detail_go" -> instance.md_search_detail_go = parser.valueAsLong
            "md_mypage_direct_go" -> instance.md_mypage_direct_go = parser.valueAsLong
            "md_mypage_detail_go" -> instance.md_mypage_detail_go = parser.valueAsLong
            "md_all_detail_go" -> instance.md_all_detail_go = parser.valueAsLong
            "mw_channels_direct_go" -> instance.mw_channels_direct_go = parser.valueAsLong
            "mw_channels_detail_go" -> instance.mw_channels_detail_go = parser.valueAsLong
            "mw_notification_direct_go" -> instance.mw_notification_direct_go = parser.valueAsLong
            "mw_notification_detail_go" -> instance.mw_notification_detail_go = parser.valueAsLong
            "mw_search_direct_go" -> instance.mw_search_direct_go = parser.valueAsLong
            "mw_search_detail_go" -> instance.mw_search_detail_go = parser.valueAsLong
            "mw_mypage_direct_go" -> instance.mw_mypage_direct_go = parser.valueAsLong
            "mw_mypage_detail_go" -> instance.mw_mypage_detail_go = parser.valueAsLong
            "mw_all_detail_go" -> instance.mw_all_detail_go = parser.valueAsLong
            "md_channels_direct_return" -> instance.md_channels_direct_return = parser.valueAsLong
            "md_notification_direct_return" -> instance.md_notification_direct_return = parser.valueAsLong
            "md_search_direct_return" -> instance.md_search_direct_return = parser.valueAsLong
            "md_mypage_direct_return" -> instance.md_mypage_direct_return = parser.valueAsLong
            "md_channels_detail_return" -> instance.md_channels_detail_return = parser.valueAsLong
            "md_notification_detail_return" -> instance.md_notification_detail_return = parser.valueAsLong
            "md_search_detail_return" -> instance.md_search_detail_return = parser.valueAsLong
            "md_mypage_detail_return" -> instance.md_mypage_detail_return = parser.valueAsLong
            "md_all_detail_return" -> instance.md_all_detail_return = parser.valueAsLong
            "mw_channels_direct_return" -> instance.mw_channels_direct_return = parser.valueAsLong
            "mw_notification_direct_return" -> instance.mw_notification_direct_return = parser.valueAsLong
            "mw_search_direct_return" -> instance.mw_search_direct_return = parser.valueAsLong
            "mw_mypage_direct_return" -> instance.mw_mypage_direct_return = parser.valueAsLong
            "mw_channels_detail_return" -> instance.mw_channels_detail_return = parser.valueAsLong
            "mw_notification_detail_return" -> instance.mw_notification_detail_return = parser.valueAsLong
            "mw_search_detail_return" -> instance.mw_search_detail_return = parser.valueAsLong
            "mw_mypage_detail_return" -> instance.mw_mypage_detail_return = parser.valueAsLong
            "mw_all_detail_return" -> instance.mw_all_detail_return = parser.valueAsLong
            "launch_type" -> instance._launch_type = parser.getValueAsString(null)
            "leave_root_menu" -> instance._leave_root_menu = parser.getValueAsString(null)
            "leave_page_type" -> instance._leave_page_type = parser.getValueAsString(null)
            "exit_page_type" -> instance._exit_page_type = parser.getValueAsString(null)
            "client_version" -> instance.client_version = parser.getValueAsString(null)
            "stats_target" -> instance._stats_target = parser.getValueAsString(null)
            "schema_version" -> instance.schema_version = if (parser.currentToken == JsonToken.VALUE_NULL) null else parser.valueAsLong
        }
    }

    /**
     * With writeStartAndEnd false only the fields are written, so a caller can put them inside an
     * object it opened itself.
     */
    override fun serialize(instance: ActivityStats, generator: JsonGenerator, writeStartAndEnd: Boolean) {
        // Pairs with the closing call at the end; both depend on the same flag.
        if (writeStartAndEnd) generator.writeStartObject()
        // The key name goes in with the value, so DateConverter writes the whole field itself.
        dateConverter.serialize(instance.sum_at, "sum_at", true, generator)
        // From here every count is written even when 0, so these numeric keys are always present.
        generator.writeNumberField("pv_all", instance.pv_all)
        generator.writeNumberField("pv_channels_root", instance.pv_channels_root)
        generator.writeNumberField("pv_channels_detail", instance.pv_channels_detail)
        generator.writeNumberField("pv_notification_root", instance.pv_notification_root)
        generator.writeNumberField("pv_notification_detail", instance.pv_notification_detail)
        generator.writeNumberField("pv_mypage_root", instance.pv_mypage_root)
        generator.writeNumberField("pv_mypage_detail", instance.pv_mypage_detail)
        generator.writeNumberField("pv_search_root", instance.pv_search_root)
        generator.writeNumberField("pv_search_detail", instance.pv_search_detail)
        generator.writeNumberField("pv_all_detail", instance.pv_all_detail)
        // Float fields use the float overload; parse reads them back as double and narrows again.
        generator.writeNumberField("pc_all", instance.pc_all)
        generator.writeNumberField("pc_channels", instance.pc_channels)
        generator.writeNumberField("pc_notification", instance.pc_notification)
        generator.writeNumberField("pc_detail", instance.pc_detail)
        generator.writeNumberField("us_pv_all", instance.us_pv_all)
        generator.writeNumberField("us_pv_detail", instance.us_pv_detail)
        generator.writeNumberField("us_pc_all", instance.us_pc_all)
        generator.writeNumberField("us_pc_channels", instance.us_pc_channels)
        generator.writeNumberField("us_launch_all", instance.us_launch_all)
        generator.writeNumberField("us_launch_normal", instance.us_launch_normal)
        generator.writeNumberField("us_launch_notification", instance.us_launch_notification)
        generator.writeNumberField("us_launch_notification_ratio", instance.us_launch_notification_ratio)
        // ss_duration uses the float overload and ss_count the long one.
        generator.writeNumberField("ss_duration", instance.ss_duration)
        generator.writeNumberField("ss_count", instance.ss_count)
        // The md_ and mw_ counters come in go and return groups, and parseField accepts every one
        // of these keys.
        generator.writeNumberField("md_channels_direct_go", instance.md_channels_direct_go)
        generator.writeNumberField("md_channels_detail_go", instance.md_channels_detail_go)
        generator.writeNumberField("md_notification_direct_go", instance.md_notification_direct_go)
        generator.writeNumberField("md_notification_detail_go", instance.md_notification_detail_go)
        generator.writeNumberField("md_search_direct_go", instance.md_search_direct_go)
        generator.writeNumberField("md_search_detail_go", instance.md_search_detail_go)
        generator.writeNumberField("md_mypage_direct_go", instance.md_mypage_direct_go)
        generator.writeNumberField("md_mypage_detail_go", instance.md_mypage_detail_go)
        generator.writeNumberField("md_all_detail_go", instance.md_all_detail_go)
        generator.writeNumberField("mw_channels_direct_go", instance.mw_channels_direct_go)
        generator.writeNumberField("mw_channels_detail_go", instance.mw_channels_detail_go)
        generator.writeNumberField("mw_notification_direct_go", instance.mw_notification_direct_go)
        generator.writeNumberField("mw_notification_detail_go", instance.mw_notification_detail_go)
        generator.writeNumberField("mw_search_direct_go", instance.mw_search_direct_go)
        generator.writeNumberField("mw_search_detail_go", instance.mw_search_detail_go)
        generator.writeNumberField("mw_mypage_direct_go", instance.mw_mypage_direct_go)
        generator.writeNumberField("mw_mypage_detail_go", instance.mw_mypage_detail_go)
        generator.writeNumberField("mw_all_detail_go", instance.mw_all_detail_go)
        // Return counters are written in a different order from the go counters; since parse
        // matches by name, the order carries no meaning.
        generator.writeNumberField("md_channels_direct_return", instance.md_channels_direct_return)
        generator.writeNumberField("md_notification_direct_return", instance.md_notification_direct_return)
        generator.writeNumberField("md_search_direct_return", instance.md_search_direct_return)
        generator.writeNumberField("md_mypage_direct_return", instance.md_mypage_direct_return)
        generator.writeNumberField("md_channels_detail_return", instance.md_channels_detail_return)
        generator.writeNumberField("md_notification_detail_return", instance.md_notification_detail_return)
        generator.writeNumberField("md_search_detail_return", instance.md_search_detail_return)
        generator.writeNumberField("md_mypage_detail_return", instance.md_mypage_detail_return)
        generator.writeNumberField("md_all_detail_return", instance.md_all_detail_return)
        generator.writeNumberField("mw_channels_direct_return", instance.mw_channels_direct_return)
        generator.writeNumberField("mw_notification_direct_return", instance.mw_notification_direct_return)
        generator.writeNumberField("mw_search_direct_return", instance.mw_search_direct_return)
        generator.writeNumberField("mw_mypage_direct_return", instance.mw_mypage_direct_return)
        generator.writeNumberField("mw_channels_detail_return", instance.mw_channels_detail_return)
        generator.writeNumberField("mw_notification_detail_return", instance.mw_notification_detail_return)
        generator.writeNumberField("mw_search_detail_return", instance.mw_search_detail_return)
        generator.writeNumberField("mw_mypage_detail_return", instance.mw_mypage_detail_return)
        generator.writeNumberField("mw_all_detail_return", instance.mw_all_detail_return)
        // Strings are left out when null rather than written as JSON null, so parse leaves such a
        // field at its default.
        instance._launch_type?.let { generator.writeStringField("launch_type", it) }
        instance._leave_root_menu?.let { generator.writeStringField("leave_root_menu", it) }
        instance._leave_page_type?.let { generator.writeStringField("leave_page_type", it) }
        instance._exit_page_type?.let { generator.writeStringField("exit_page_type", it) }
        // client_version has no underscore prefix but follows the same null rule.
        instance.client_version?.let { generator.writeStringField("client_version", it) }
        instance._stats_target?.let { generator.writeStringField("stats_target", it) }
        // schema_version is omitted when null, which parse's null check mirrors.
        instance.schema_version?.let { generator.writeNumberField("schema_version", it) }
        // Closes only an object that this call opened.
        if (writeStartAndEnd) generator.writeEndObject()
    }
}
