package com.obdatix.common.constant;

/**
 * Spacing shared by the lists, in pixels.
 */
public class SpacingConfig {

    /**
     * The gap before the first and after the last item of a horizontal row.
     */
    public static final int EDGE_SPACING = 36;
}
