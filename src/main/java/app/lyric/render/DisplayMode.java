/*
 * Touch behaviours for FadeOverlayLayout: no change, hide while touched, or fade.
 */
package app.lyric.render;

public enum DisplayMode {
    ALWAYS,
    LAST,
    FADE;

    DisplayMode() {
    }
}
