/*
 * Builds a buttons-bar view model from raw response fields and returns null when any check fails.
 * A check fails when the anchor cannot be parsed, when a button color fails the hex check, or when
 * there are not one or two buttons. Spacing is raised to a minimum, and the layout width and
 * orientation are parsed by their own types. The parsed anchor and view id are passed up to
 * AnchorableViewData.
 */
package com.cyvotia.inapp.fullscreenInApp.fullScreenInappModelData

import com.cyvotia.inapp.ButtonIamCta
import com.cyvotia.inapp.network.responses.FullscreenAnchorResponse
import com.cyvotia.inapp.utils.extensions.isColorHexValid

class ButtonsBarData(
    val buttonCtaData: List<ButtonIamCta>,
    val buttonSpacing: Int,
    val layoutWidth: ButtonsBarLayoutWidth?,
    val orientation: ButtonsBarOrientation,
    viewId: String,
    anchor: ViewAnchor
) : AnchorableViewData(viewId, anchor) {

    companion object {

        fun createObject(
            buttonCtaData: List<ButtonIamCta>,
            buttonSpacing: Int?,
            layoutWidthStr: String?,
            orientationStr: String?,
            viewId: String,
            anchorResponse: FullscreenAnchorResponse?,
        ): ButtonsBarData? {

            // Missing or too small spacing falls back to the minimum of 5
            val buttonSpacingVal = if (buttonSpacing == null || buttonSpacing < 5) {
                5
            } else {
                buttonSpacing
            }

            val layoutWidth = ButtonsBarLayoutWidth.parseButtonsBarLayout(layoutWidthStr)

            val buttonsOrientation = ButtonsBarOrientation.parseOrientation(orientationStr)

            // A null anchor stops creation here, before any button checks run.
            val anchor = ViewAnchorParser.parseStringAnchor(anchorResponse) ?: return null

            // Each button needs both its background and text colors to pass the hex check. An
            // empty list passes this step and is rejected by the count check below.
            val isAllButtonsColorsValid = buttonCtaData.all { buttonIamCta ->
                arrayOf(buttonIamCta.displayButton.backgroundColor, buttonIamCta.displayButton.textColor).isColorHexValid()
            }
            if (!isAllButtonsColorsValid){return null}

            if (buttonCtaData.size > 2 || buttonCtaData.isEmpty()) {return null}

            return ButtonsBarData(buttonCtaData, buttonSpacingVal, layoutWidth, buttonsOrientation, viewId, anchor)
        }
    }
}
