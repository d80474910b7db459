/*
 * Plays a level-up sequence and then closes itself: four carrot images swing out together, then
 * the "Lv." text and the congratulation image each shrink from double size in turn. The screen
 * finishes 1.5 seconds after the last step. The steps are chained by end-of-animation callbacks:
 * playLeftTwo's listener starts the level text, levelAnimatorListener starts the congratulation
 * image, and congratulatedAnimListener posts the finish.
 */
package com.peldenix.parents.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenix.parents.R;

/**
 * 升级页面动画播放
 */
public class LeveledActivity extends Activity {

    private ImageView imgLvCarrotOne;
    private ImageView imgLvCarrotTwo;
    private ImageView imgLvCarrotThree;
    private ImageView imgLvCarrotFour;
    private ImageView imgLvCarrotFive;
    private ImageView imgCongratulated;
    private TextView txtLevel;
    /**
     * Created along with the activity on the main thread, so the delayed finish posted through it
     * runs on the UI thread.
     */
    private Handler mHandler = new Handler();
    private int level = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leveled);
        imgLvCarrotOne = (ImageView) findViewById(R.id.imgLvCarrotOne);
        imgLvCarrotTwo = (ImageView) findViewById(R.id.imgLvCarrotTwo);
        imgLvCarrotThree = (ImageView) findViewById(R.id.imgLvCarrotThree);
        imgLvCarrotFour = (ImageView) findViewById(R.id.imgLvCarrotFour);
        imgLvCarrotFive = (ImageView) findViewById(R.id.imgLvCarrotFive);
        imgCongratulated = (ImageView) findViewById(R.id.imgCongratulated);
        txtLevel = (TextView) findViewById(R.id.txtLevel);
        // A missing "level" extra falls back to 0, which shows "Lv.0".
        level = getIntent().getIntExtra("level", 0);
        txtLevel.setText("Lv." + level);
        // All four rotations start in the same frame with the same 500 ms duration, so the
        // listener on the last one is enough to start the next step once the carrots stop.
        playRightOne();
        playRightTwo();
        playLeftOne();
        playLeftTwo();
    }

    /**
     * 右边第一个萝卜动画
     * 将萝卜显示出来，并播放动画
     */
    private void playRightOne() {
        imgLvCarrotTwo.setVisibility(View.VISIBLE);
        //旋转动画
        RotateAnimation rotate = getCarrotAnimation(0, 18);
        imgLvCarrotTwo.startAnimation(rotate);
    }

    /**
     * 右边第二个萝卜动画
     */
    private void playRightTwo() {
        imgLvCarrotFour.setVisibility(View.VISIBLE);
        //旋转动画
        RotateAnimation rotate = getCarrotAnimation(0, 36);
        imgLvCarrotFour.startAnimation(rotate);
    }

    /**
     * 左边第一个萝卜动画
     */
    private void playLeftOne() {
        imgLvCarrotThree.setVisibility(View.VISIBLE);
        //旋转动画
        RotateAnimation rotate = getCarrotAnimation(0, -18);
        imgLvCarrotThree.startAnimation(rotate);
    }

    /**
     * 左边第二个萝卜动画
     */
    private void playLeftTwo() {
        imgLvCarrotFive.setVisibility(View.VISIBLE);
        //播放完第二个萝卜后，播放Lv
        RotateAnimation rotate = getCarrotAnimation(0, -36);
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                playLevelAnim();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imgLvCarrotFive.startAnimation(rotate);
    }

    /**
     * 获取萝卜动画
     */
    private RotateAnimation getCarrotAnimation(float fromDegrees, float toDegrees) {
        // The pivot sits at half the view's width and 1.5 times its height, which is half a height
        // below its bottom edge, so each carrot swings in an arc. Positive angles turn clockwise,
        // so +18/+36 on the right and -18/-36 on the left spread into a fan, and setFillAfter
        // holds the final angle after the 500 ms run.
        RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 1.5f);
        rotate.setDuration(500);
        rotate.setFillAfter(true);
        return rotate;
    }


    private void playCongratulatedAnim() {
        imgCongratulated.setVisibility(View.VISIBLE);
        // Both axes animate from 2.0 to 1.0, so the image starts at double size and shrinks to its
        // layout size over 500 ms.
        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("scaleX", 2.0f, 1f);
        PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleY", 2.0f, 1f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(imgCongratulated, p1, p2);
        objectAnimator.setDuration(500);
        objectAnimator.addListener(congratulatedAnimListener);
        objectAnimator.start();
    }

    /**
     * 播放Lv动画
     */
    private void playLevelAnim() {
        // The text is made visible only now; it then gets the same shrink as the congratulation
        // image, but over 300 ms.
        txtLevel.setVisibility(View.VISIBLE);
        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("scaleX", 2.0f, 1f);
        PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleY", 2.0f, 1f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(txtLevel, p1, p2);
        objectAnimator.setDuration(300);
        objectAnimator.addListener(levelAnimatorListener);
        objectAnimator.start();
    }

    private Animator.AnimatorListener levelAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Starts the congratulation image once the level text has finished shrinking.
            playCongratulatedAnim();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private Animator.AnimatorListener congratulatedAnimListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Holds the finished animation on screen for 1500 ms before closing; adding the 500 ms
            // carrots, 300 ms text and 500 ms image, the screen closes about 2.8 s after the
            // sequence starts.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1500);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
}
