/*
 * Feeds lists of buttons into ButtonsBarData.Companion.createObject and prints the bar that comes
 * back, or "null". button() makes a ButtonIamCta from a background and a text colour, and show()
 * passes the list, spacing, width, orientation, a fixed "buttons" name and an anchor. The six
 * cases cover one, two and three buttons, an empty list, a colour string that is not a hex code,
 * and an anchor whose first field is null and whose second is not "top" or "bottom".
 */
package com.brarinor.sweeper.examples;

import com.cyvotia.inapp.ButtonIamCta;
import com.cyvotia.inapp.fullscreenInApp.fullScreenInappModelData.ButtonsBarData;
import com.cyvotia.inapp.network.responses.FullscreenAnchorResponse;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The buttons bar's host: builds bars of a fullscreen in-app message from its parsed response parts. */
public class ButtonsBarExample {
    @Test
    public void run() {
        // The two colour strings differ in form: "#FFF" is three hex digits and "#80FFFFFF" has
        // eight, the first two being alpha.
        ButtonIamCta ok = button("#FF5A28", "#FFF");
        ButtonIamCta later = button("#80FFFFFF", "#222222");
        FullscreenAnchorResponse below = new FullscreenAnchorResponse("title", "top", "bottom", 16);
        show("one button, spacing 2", Collections.singletonList(ok), 2, "match_parent", "vertical", below);
        show("two buttons, spacing 12", Arrays.asList(ok, later), 12, "wrap_content", null, below);
        show("unparsable anchor", Arrays.asList(ok), 12, null, null, new FullscreenAnchorResponse(null, "sideways", "top", 0));
        show("invalid colour", Arrays.asList(ok, button("orange", "#000")), 12, null, null, below);
        show("no buttons", Collections.emptyList(), 12, null, null, below);
        show("three buttons", Arrays.asList(ok, later, ok), 12, null, null, below);
    }

    private static ButtonIamCta button(String background, String text) {
        return new ButtonIamCta(new ButtonIamCta.DisplayButton("OK", background, text));
    }

    private static void show(String what, List<ButtonIamCta> buttons, Integer spacing, String width, String orientation,
                             FullscreenAnchorResponse anchor) {
        // The fourth argument is always "buttons". When the result is null, only "null" is
        // printed, so none of the getters below are called on it.
        ButtonsBarData bar = ButtonsBarData.Companion.createObject(buttons, spacing, width, orientation, "buttons", anchor);
        System.out.println(what + ": " + (bar == null ? "null" : bar.getButtonCtaData().size() + " buttons, spacing "
                + bar.getButtonSpacing() + ", width " + bar.getLayoutWidth() + ", " + bar.getOrientation() + ", anchor " + bar.getAnchor()));
    }
}
