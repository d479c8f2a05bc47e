/*
 * Raw anchor fields from a fullscreen response; spacing defaults to zero.
 */
package com.cyvotia.inapp.network.responses

data class FullscreenAnchorResponse(
    val anchorToViewId: String? = null,
    val viewAnchor: String?,
    val anchorPosition: String?,
    val spacing: Int = 0,
)
