/*
 * Wraps a list of lottery winners on top of the HttpAccessResponse base, and stores and returns
 * the same list reference.
 */
package com.garronor.doctor.provider.model.network.http.response.event.lottery;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

import java.util.List;

public class LotteryGetWinnerHttpAccessResponse extends HttpAccessResponse {
    private List<LotteryWinner> winners;


    public List<LotteryWinner> getWinners() {
        return winners;
    }

    public void setWinners(List<LotteryWinner> winners) {
        this.winners = winners;
    }

    @Override
    public String toString() {
        // The label printed here is LotteryWinnerHttpAccessResponse, shorter than the class name.
        return "LotteryWinnerHttpAccessResponse{" +
                "winners=" + winners +
                '}';
    }
}
