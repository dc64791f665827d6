// Stand-in for the bullet container's monitor info: biz id and schema, built with au.a_2.
package com.bytedance.ies.bullet.service.base;

public class au {
    public final String bizId;
    public final String schema;

    au(String bizId, String schema) {
        this.bizId = bizId;
        this.schema = schema;
    }

    public static class a_2 {
        private String bizId = "";
        private String schema = "";

        public a_2 b(String bizId) {
            this.bizId = bizId;
            return this;
        }

        public a_2 c(String schema) {
            this.schema = schema;
            return this;
        }

        public au a() {
            return new au(bizId, schema);
        }
    }
}
