/*
 * Carries lottery status values on top of HttpAccessResponse: three independent flags and two
 * counters. They are read through getters and set through setters, with no checks and no derived
 * values.
 */
package com.garronor.doctor.provider.model.network.http.response.event.lottery;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

public class LotteryGetInfoHttpAccessResponse extends HttpAccessResponse {
    /**
     * The flag fields keep the is prefix while their accessors are isFinished/setFinished,
     * isWin/setWin and isGift/setGift, so bean-style tooling sees the property names finished, win
     * and gift.
     */
    private boolean isFinished;
    private boolean isWin;
    private boolean isGift;
    /**
     * Both counters are stored as given: nothing here ties leftTimes to triedTimes or stops either
     * going negative.
     */
    private int leftTimes;
    private int triedTimes;

    public boolean isGift() {
        return isGift;
    }

    public void setGift(boolean gift) {
        isGift = gift;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public boolean isWin() {
        return isWin;
    }

    public void setWin(boolean win) {
        isWin = win;
    }

    public int getLeftTimes() {
        return leftTimes;
    }

    public void setLeftTimes(int leftTimes) {
        this.leftTimes = leftTimes;
    }

    public int getTriedTimes() {
        return triedTimes;
    }

    public void setTriedTimes(int triedTimes) {
        this.triedTimes = triedTimes;
    }

    @Override
    public String toString() {
        return "LotteryGetInfoHttpAccessResponse{" +
                "isFinished=" + isFinished +
                ", isWin=" + isWin +
                ", isGift=" + isGift +
                ", leftTimes=" + leftTimes +
                ", triedTimes=" + triedTimes +
                '}';
    }
}
