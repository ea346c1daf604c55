package app.net

import android.content.Context
import retrofit2.Converter

/**
 * Default [BaseApiClient] implementation.
 */
open class DefaultApiClient(context: Context) : BaseApiClient(context) {

    /**
     * Gets the default converter factory.
     *
     * @return the default converter factory
     */
    final override fun converterFactory(): Converter.Factory {
        // Converter choice is fixed here; the override is final so subclasses cannot change it.
        return com.github.aurae.retrofit2.LoganSquareConverterFactory.create()
    }
}
