/*
 * A two-state CompoundButton that draws itself. onMeasure asks for 48 by 28 dp. onDraw reads
 * isChecked and isEnabled on every pass to choose the colours and the thumb side, and setChecked
 * invalidates so a state change is redrawn at once.
 */
package com.prisafen.health.Util.SwitchButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch drawn as a rounded track with a round thumb: on puts a green thumb at the right,
 * off a grey thumb at the left. A tap flips the state through CompoundButton's click handling,
 * which runs after an OnTouchListener returning false has seen ACTION_UP. A disabled switch is
 * drawn faded and ignores taps.
 */
public class SwitchButton extends CompoundButton {
    private static final int TRACK_ON = 0xFFA5D6A7;
    private static final int THUMB_ON = 0xFF2E7D32;
    private static final int TRACK_OFF = 0xFFE0E0E0;
    private static final int THUMB_OFF = 0xFF757575;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable is required for CompoundButton's performClick to run on tap, which toggles the
        // checked state.
        setClickable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Without invalidate a programmatic setChecked would leave the old thumb position on
        // screen.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize returns the default unless the spec forces or limits it: at density 2 the
        // default is 96 by 56 px, and an EXACTLY spec overrides it.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2;
        // 100 of 255 gives a disabled switch about 40 percent opacity; setColor resets alpha, so
        // alpha is applied after each colour.
        int alpha = isEnabled() ? 255 : 100;

        paint.setColor(isChecked() ? TRACK_ON : TRACK_OFF);
        paint.setAlpha(alpha);
        // The track spans the middle half of the height: for height 56 it runs from y 14 to 42
        // with corner radius 14.
        track.set(0, height / 4, width, height * 3 / 4);
        canvas.drawRoundRect(track, height / 4, height / 4, paint);

        paint.setColor(isChecked() ? THUMB_ON : THUMB_OFF);
        paint.setAlpha(alpha);
        // The thumb's diameter is the full height, and its centre sits one radius in from either
        // edge: with width 96 and height 56, x is 28 when off and 68 when on.
        canvas.drawCircle(isChecked() ? width - radius : radius, radius, radius, paint);
    }
}
