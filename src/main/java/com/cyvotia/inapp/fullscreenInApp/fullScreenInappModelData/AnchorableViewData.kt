package com.cyvotia.inapp.fullscreenInApp.fullScreenInappModelData

/** A view of a fullscreen in-app message, placed by its anchor. */
open class AnchorableViewData(val viewId: String, val anchor: ViewAnchor)
