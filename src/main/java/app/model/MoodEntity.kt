package app.model

/**
 * state defaults to 0, so only description is required when constructing.
 */
data class MoodEntity(
    var state: Int = 0,
    val description: String
)
