/*
 * Response wrapper that adds a single InitData payload, under data, to the Result status fields.
 */
package com.obvetor.general.model.api.nav;

public class GameInitBean extends Result {
    private InitData data;

    public InitData getData() {
        return data;
    }

    public void setData(InitData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GameInitBean [data=" + data + "]";
    }
}
