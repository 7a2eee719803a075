/*
 * Stand-in for com.daasuu.ei.Ease (EasingInterpolator library, not served): the curves the app names.
 */
package com.daasuu.ei;

public enum Ease {
    QUINT_IN,
    QUINT_OUT
}
