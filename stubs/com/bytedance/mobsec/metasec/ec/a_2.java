// Stand-in for the maker's security SDK config: the values the app hands over; the licence stays opaque.
package com.bytedance.mobsec.metasec.ec;

/**
 * Holds security SDK settings as final fields copied from the a_3 builder, whose constructor fixes
 * aid, licence and type while chained setters fill the rest before a() builds the config.
 */
public class a_2 {
    public final String aid;
    /** Passed through as given; neither decoded nor checked. */
    public final String license;
    public final int type;
    public final String did;
    public final String channel;
    public final String iid;
    public final String token;
    public final int intA;
    public final int intB;

    private a_2(a_3 b) {
        aid = b.aid;
        license = b.license;
        type = b.type;
        did = b.did;
        channel = b.channel;
        iid = b.iid;
        token = b.token;
        intA = b.intA;
        intB = b.intB;
    }

    public static class a_3 {
        private final String aid;
        private final String license;
        private final int type;
        private String did;
        private String channel;
        private String iid;
        private String token;
        private int intA;
        private int intB;

        public a_3(String aid, String license, int type) {
            this.aid = aid;
            this.license = license;
            this.type = type;
        }

        /** Device id. */
        public a_3 a(String did) {
            this.did = did;
            return this;
        }

        public a_3 a(int value) {
            this.intA = value;
            return this;
        }

        /** Channel. */
        public a_3 b(String channel) {
            this.channel = channel;
            return this;
        }

        public a_3 b(int value) {
            this.intB = value;
            return this;
        }

        /** Install id. */
        public a_3 c(String iid) {
            this.iid = iid;
            return this;
        }

        /** Session token. */
        public a_3 d(String token) {
            this.token = token;
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }
}
