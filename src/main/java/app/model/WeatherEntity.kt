package app.model

/**
 * state defaults to 0, so icon and description are required when constructing.
 */
data class WeatherEntity(
    var state: Int=0,
    val icon :Int,
    val description: String
)
