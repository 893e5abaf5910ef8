/*
 * MediaController that replaces its built-in progress bar with a SeekBar inflated from
 * R.layout.video_seekbar. setAnchorView lets the superclass build its controls, then uses
 * reflection on the private fields mRoot, mProgress and mSeekListener. It finds the layout holding
 * the stock SeekBar, puts the new bar in its slot, makes it the controller's progress view and
 * hands it the existing seek listener. Any exception is caught and only printed.
 */
package com.prisafen.health.Util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;

import com.prisafen.health.R;

import java.lang.reflect.Field;

//-------------------------------修改过的媒体播放器-----------------------------------
//用自定义布局的进度条替换系统播放器的进度条
public class SeekBarMediaController extends MediaController  {

    private Activity activity;

    public SeekBarMediaController(Activity activity){
        super(activity);
        this.activity= activity;
    }

    @Override
    public void setAnchorView(View view) {
        // The controller's views exist only after super.setAnchorView builds them, so the swap
        // must come after this call.
        super.setAnchorView(view);


        try {

            SeekBar mProgress = null;
            SeekBar.OnSeekBarChangeListener mSeekListener;

// Inflate our seekbar
            LayoutInflater inflate = LayoutInflater.from(getContext());
            // Inflated without a parent; its layout params are set when it is added below.
            SeekBar newView = (SeekBar) inflate.inflate(R.layout.video_seekbar, null);

            Field mRootF = null;
            mRootF = MediaController.class.getDeclaredField("mRoot");
            mRootF.setAccessible(true);
            ViewGroup mRoot = (ViewGroup)mRootF.get(this);



            // Find the layout that holds the seekbar
            ViewGroup seekLayout = findSeekBarParent(mRoot);
            // Finds the stock SeekBar's index so the new bar takes the same position. If no
            // SeekBar was found, seekLayout is null and the exception thrown here lands in the
            // final catch.
            int counter = 0;
            while (true) {
                if (counter >= seekLayout.getChildCount()) {
                    counter = 1; // no seekbar among the children: use position 1
                    break;
                }
                if (seekLayout.getChildAt(counter) instanceof SeekBar)
                    break;
                counter++;
            }
            seekLayout.removeViewAt(counter); // remove the view at this location

// Now Add our seekbar
            LinearLayout.LayoutParams params =    new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Weight 1 with a wrap_content width lets the bar take the spare width of a horizontal
            // LinearLayout row.
            params.weight = 1.0f;


            seekLayout.addView(newView, counter, params);
// Update with our seekbar
            Field mProgressF = MediaController.class.getDeclaredField("mProgress");
            mProgressF.setAccessible(true);
            mProgress = newView;
            // Writing mProgress makes the controller's own progress updates during playback move
            // the new bar.
            mProgressF.set(this, mProgress);


// Register callback to seekbar
            Field mSeekListenerF = MediaController.class.getDeclaredField("mSeekListener");
            mSeekListenerF.setAccessible(true);
            mSeekListener= (SeekBar.OnSeekBarChangeListener) mSeekListenerF.get(this);
            // The superclass's listener is reused, so dragging the new bar seeks the player as the
            // stock one did.
            mProgress.setOnSeekBarChangeListener(mSeekListener);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns the parent of a SeekBar that is a direct child, otherwise the first parent the search
     * through nested groups finds; null if nothing is found.
     */
    private ViewGroup findSeekBarParent(ViewGroup layout) {
        ViewGroup retLayout = null;
        for (int i=0; i<layout.getChildCount();i++) {
            View childAt = layout.getChildAt(i);
            if (childAt instanceof SeekBar) {
                retLayout =(ViewGroup)childAt.getParent();
                break;
            } else if (childAt instanceof ViewGroup) { // dig deeper
                retLayout = findSeekBarParent((ViewGroup)childAt);
                if (retLayout != null) break;
            }

        }

        return retLayout;

    }
    @Override
    public void show(int t){
        super.show(t);

    }
    @Override
    public void hide(){
        super.hide();
    }

}
