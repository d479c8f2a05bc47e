/*
 * Tests of ButtonsBarData.createObject. Valid input gives a bar whose anchor response becomes a
 * ViewAnchor, whose layout width and orientation strings become upper-case enum values, and whose
 * button spacing is raised to at least 5. An unreadable anchor, a colour that is not hex, a
 * missing colour, or a button count other than one or two makes createObject return null instead
 * of a bar.
 */
package com.cyvotia.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyvotia.inapp.fullscreenInApp.fullScreenInappModelData.ButtonsBarData;
import com.cyvotia.inapp.fullscreenInApp.fullScreenInappModelData.ViewAnchor;
import com.cyvotia.inapp.network.responses.FullscreenAnchorResponse;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ButtonsBarDataTest {
    /**
     * Anchors to the view "title", from its top edge to the bottom edge, with a margin of 16.
     */
    private static final FullscreenAnchorResponse BELOW_TITLE = new FullscreenAnchorResponse("title", "top", "bottom", 16);
    /**
     * The background uses a six-digit hex colour and the text a three-digit one, and both are
     * accepted.
     */
    private static final ButtonIamCta OK = button("#FF5A28", "#FFF");

    private static ButtonIamCta button(String background, String text) {
        return new ButtonIamCta(new ButtonIamCta.DisplayButton("OK", background, text));
    }

    private static ButtonsBarData bar(List<ButtonIamCta> buttons, Integer spacing, FullscreenAnchorResponse anchor) {
        // Width, orientation and view id are fixed, so each test varies only buttons, spacing and
        // anchor.
        return ButtonsBarData.Companion.createObject(buttons, spacing, "match_parent", "vertical", "bar", anchor);
    }

    @Test
    public void buildsBarOfOneOrTwoButtons() {
        ButtonsBarData one = bar(Collections.singletonList(OK), 12, BELOW_TITLE);
        assertEquals(12, one.getButtonSpacing());
        assertEquals(new ViewAnchor("title", ViewAnchor.Edge.TOP, ViewAnchor.Edge.BOTTOM, 16), one.getAnchor());
        assertEquals("MATCH_PARENT VERTICAL bar", one.getLayoutWidth() + " " + one.getOrientation() + " " + one.getViewId());
        // An eight-digit colour with alpha is accepted.
        ButtonsBarData two = bar(Arrays.asList(OK, button("#80FFFFFF", "#222222")), 12, BELOW_TITLE);
        assertEquals(2, two.getButtonCtaData().size());
    }

    @Test
    public void spacingBelowFiveOrMissingBecomesFive() {
        // Spacing of 4 is raised to 5, a missing spacing becomes 5, and 5 stays 5.
        assertEquals(5, bar(Collections.singletonList(OK), 4, BELOW_TITLE).getButtonSpacing());
        assertEquals(5, bar(Collections.singletonList(OK), null, BELOW_TITLE).getButtonSpacing());
        assertEquals(5, bar(Collections.singletonList(OK), 5, BELOW_TITLE).getButtonSpacing());
    }

    @Test
    public void refusesBadAnchorColoursOrButtonCount() {
        // A null view id together with the edge "sideways" is rejected.
        assertNull(bar(Collections.singletonList(OK), 12, new FullscreenAnchorResponse(null, "sideways", "top", 0)));
        assertNull(bar(Collections.singletonList(OK), 12, null));
        // Named colours such as "orange" and five-digit hex are rejected, and so is a null text
        // colour.
        assertNull(bar(Arrays.asList(OK, button("orange", "#000")), 12, BELOW_TITLE));
        assertNull(bar(Collections.singletonList(button("#FF5A2", "#000")), 12, BELOW_TITLE));
        assertNull(bar(Collections.singletonList(button("#000", null)), 12, BELOW_TITLE));
        // Zero buttons and three buttons are both rejected.
        assertNull(bar(Collections.emptyList(), 12, BELOW_TITLE));
        assertNull(bar(Arrays.asList(OK, OK, OK), 12, BELOW_TITLE));
    }
}
