/*
 * Response model made of the Result status fields plus a DataMsg that holds a message and a count,
 * both as strings. DataMsg is a non-static inner class, so each instance needs an enclosing
 * GoodBean.
 */
package com.obvetor.general.model.api.nav;

import java.io.Serializable;

public class GoodBean extends Result implements Serializable {

    public DataMsg data;

    @Override
    public String toString() {
        return "GoodBean [data=" + data + "]";
    }

    public class DataMsg {
        public String message;
        public String count;

        @Override
        public String toString() {
            return "DataMsg [message=" + message + ", count=" + count + "]";
        }

    }

}
