/*
 * Turns a fullscreen anchor response, whose edges arrive as text, into a typed ViewAnchor. The
 * whole anchor is rejected when either edge is unknown. Both edges go through one trimmed,
 * case-insensitive match against the Edge names, and the target view id and spacing are copied
 * unchanged.
 */
package com.cyvotia.inapp.fullscreenInApp.fullScreenInappModelData

import com.cyvotia.inapp.network.responses.FullscreenAnchorResponse

/**
 * Places a view's viewAnchor edge on the anchorPosition edge of the view anchorToViewId (the
 * screen when null), spacing pixels apart.
 */
data class ViewAnchor(
    val anchorToViewId: String?,
    val viewAnchor: Edge,
    val anchorPosition: Edge,
    val spacing: Int,
) {
    enum class Edge { TOP, BOTTOM, CENTER }
}

object ViewAnchorParser {
    /** null when the response is missing or either edge is not top, bottom or center. */
    fun parseStringAnchor(response: FullscreenAnchorResponse?): ViewAnchor? {
        if (response == null) return null
        val viewAnchor = parseEdge(response.viewAnchor) ?: return null
        val anchorPosition = parseEdge(response.anchorPosition) ?: return null
        // Spacing is passed through as given, and no range is checked here.
        return ViewAnchor(response.anchorToViewId, viewAnchor, anchorPosition, response.spacing)
    }

    private fun parseEdge(value: String?): ViewAnchor.Edge? =
        ViewAnchor.Edge.values().firstOrNull { it.name.equals(value?.trim(), ignoreCase = true) }
}
