package app.model

/**
 * state defaults to 0, so image and desp are required when constructing.
 */
data class WeatherEntity(
    var state: Int=0,
    val image :Int,
    val desp: String
)
