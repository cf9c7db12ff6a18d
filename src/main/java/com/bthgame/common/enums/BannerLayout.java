/*
 * Six banner positions, three along the top edge and three along the bottom.
 */
package com.bthgame.common.enums;

public enum BannerLayout {
    TopLeft, TopCenter, TopRight, BottomLeft, BottomCenter, BottomRight
}
