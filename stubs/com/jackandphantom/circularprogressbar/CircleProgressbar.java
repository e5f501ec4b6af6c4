package com.jackandphantom.circularprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Replacement for the circular progress view library (not served here): a determinate progress
 * bar from 0 to 100, made from a layout, whose setProgress shows the progress.
 */
public class CircleProgressbar extends ProgressBar {

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
