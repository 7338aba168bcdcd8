/*
 * Response wrapper that adds a single GameSearch payload, under data, to the Result status fields.
 */
package com.obvetor.general.model.api.nav;

public class GameSearchBean extends Result {
    private GameSearch data;

    public GameSearch getData() {
        return data;
    }

    public void setData(GameSearch data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GameSearchBean [data=" + data + "]";
    }
}
