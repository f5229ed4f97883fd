/* Stand-in for the EasyNavigationBar library (com.next.easynavigation) Anim constants (not served). */
package com.next.easynavigation.constant;

/** Animation played on the icon of the tab that gets selected. */
public enum Anim {
    ZoomIn
}
