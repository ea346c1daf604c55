package app.net

import android.content.Context
import org.simpleframework.xml.core.Persister
import retrofit2.Converter

open class SimpleXmlApiClient(context: Context) : BaseApiClient(context) {

    /**
     * Gets a simple XML converter factory.
     *
     * @return a simple XML converter factory.
     */
    final override fun converterFactory(): Converter.Factory {
        // A new Persister is created on each call, so each built Retrofit instance gets its own
        // serializer.
        val serializer = Persister()
        return retrofit2.converter.simplexml.SimpleXmlConverterFactory.create(serializer)
    }
}
