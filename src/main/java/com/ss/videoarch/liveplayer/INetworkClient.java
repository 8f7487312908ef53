/*
 * Defines a network client whose two request methods each return an immutable Result carrying the
 * parsed JSON, raw body, header text, any exception and a status code. A Result is assembled
 * through a chained Builder from Result.newBuilder(), whose build() copies the builder's current
 * values into final fields.
 */
package com.ss.videoarch.liveplayer;

import org.json.JSONObject;

public interface INetworkClient {

    Result doPost(String url, String body);

    Result doRequest(String url, String body);


    /**
     * Fields are final, so a Result cannot change after build(); any field never set on the
     * builder stays null, or 0 for code.
     */
    class Result {
        public final JSONObject response;
        public final String body;
        public final String header;
        public final Exception e;
        public final int code;

        public static Builder newBuilder() {
            return new Builder();
        }

        private Result(Builder builder) {
            response = builder.response;
            body = builder.body;
            header = builder.header;
            e = builder.e;
            code = builder.code;
        }

        public static class Builder {
            public JSONObject response;
            public String body;
            public String header;
            public Exception e;
            public int code;

            /**
             * Private, so Result.newBuilder() is the only way to get a builder.
             */
            private Builder() {}

            /**
             * Each call creates a new Result from the current values, so one builder can build
             * again after more setter calls.
             */
            public Result build() {
                return new Result(this);
            }

            public Builder setResponse(JSONObject response) {
                this.response = response;
                return this;
            }

            public Builder setException(Exception e) {
                this.e = e;
                return this;
            }

            public Builder setBody(String body) {
                this.body = body;
                return this;
            }

            public Builder setHeader(String header) {
                this.header = header;
                return this;
            }

            public Builder setCode(int code) {
                this.code = code;
                return this;
            }
        }

    }
}
