/*
 * Keeps one 60-second SMS resend countdown per account id in a shared static map. Each counter
 * wraps a CountDownTimer that ticks every 500 ms and relays ticks and the finish to an OnTimeTick
 * listener. The listener is kept both on the wrapper and on the timer, so it survives finish(),
 * which swaps in a fresh timer.
 */
package com.zenbevio.secure.widget;

import android.os.CountDownTimer;
import android.util.SparseArray;

public class SendSmsTimeCount {

    private static SparseArray<SendSmsTimeCount> counts = new SparseArray<SendSmsTimeCount>();

    /**
     * Creates the counter on first request and caches it, so repeated calls for an id share one
     * countdown.
     */
    public synchronized static SendSmsTimeCount getTimeCount(int accountId) {
        if (counts.get(accountId) == null) {
            counts.put(accountId, new SendSmsTimeCount());
        }
        return counts.get(accountId);
    }

    public synchronized static void clear() {
        counts.clear();
    }

    public interface OnTimeTick {
        public void onTick(long millisUntilFinished);

        public void onFinish();
    }

    private SendSmsTimeCount() {
        mSmsCountDownTimer = new SmsCountDownTimer();
    }

    public boolean isFinish() {
        return mSmsCountDownTimer.isFinish;
    }

    public void start() {
        mSmsCountDownTimer.start2();
    }

    /**
     * The old timer is detached rather than stopped, so its later callbacks reach no listener. The
     * new idle timer then reports finish at once.
     */
    public void finish() {

        mSmsCountDownTimer.setTimeTickListener(null);
        mSmsCountDownTimer = new SmsCountDownTimer();
        mSmsCountDownTimer.setTimeTickListener(mOnTimeTick);

        mSmsCountDownTimer.onFinish();
    }

    // callback when action done
    private OnTimeTick mOnTimeTick = null;

    public void setTimeTickListener(OnTimeTick timeTick) {

        mOnTimeTick = timeTick;

        if (mSmsCountDownTimer != null) {
            mSmsCountDownTimer.setTimeTickListener(timeTick);
        }
    }

    private SmsCountDownTimer mSmsCountDownTimer;

    static class SmsCountDownTimer extends CountDownTimer {

        private OnTimeTick mOnTimeTick = null;

        /**
         * True until start2 runs; ticks are passed on only while this is false.
         */
        private boolean isFinish = true;

        public void setTimeTickListener(OnTimeTick timeTick) {
            mOnTimeTick = timeTick;
        }

        public void start2() {
            isFinish = false;
            super.start();
        }

        private SmsCountDownTimer() {
            super(60 * 1000, 500);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            if (mOnTimeTick != null && !isFinish)
                mOnTimeTick.onTick(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            isFinish = true;
            if (mOnTimeTick != null)
                mOnTimeTick.onFinish();
        }
    }
}
