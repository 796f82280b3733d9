/*
 * A Switch subclass with only the constructor that layout inflation uses, so it can be declared in
 * XML but not built in code from a Context alone.
 */
package com.solbetro.roprocam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off switch for the settings rows.
 */
public class CheckSwitchButton extends Switch {
    public CheckSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
