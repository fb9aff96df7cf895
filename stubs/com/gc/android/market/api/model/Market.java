// Stand-in for the Market message classes of the unofficial Android Market API client
// (com.gc.android.market.api.model.Market), which no registry serves: the app listing and the
// apps query, with only the fields the app and the stand-in store use.
package com.gc.android.market.api.model;

public final class Market {
    private Market() {
    }

    public static final class App {
        private final String packageName;
        private final String title;
        private final String version;
        private final int versionCode;

        private App(Builder builder) {
            packageName = builder.packageName;
            title = builder.title;
            version = builder.version;
            versionCode = builder.versionCode;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getPackageName() {
            return packageName;
        }

        /**
         * One "field: value" line per field, strings in quotes.
         */
        @Override
        public String toString() {
            return "packageName: \"" + packageName + "\"\n"
                    + "title: \"" + title + "\"\n"
                    + "version: \"" + version + "\"\n"
                    + "versionCode: " + versionCode + "\n";
        }

        public static final class Builder {
            private String packageName = "";
            private String title = "";
            private String version = "";
            private int versionCode;

            /**
             * A null value is stored as given, unlike the protocol buffer classes of the real
             * client, whose setters throw NullPointerException on null; the same holds for the
             * other string setters here.
             */
            public Builder setPackageName(String value) {
                packageName = value;
                return this;
            }

            public Builder setTitle(String value) {
                title = value;
                return this;
            }

            public Builder setVersion(String value) {
                version = value;
                return this;
            }

            public Builder setVersionCode(int value) {
                versionCode = value;
                return this;
            }

            public App build() {
                return new App(this);
            }
        }
    }

    public static final class AppsRequest {
        public enum ViewType {
            FREE
        }

        private final String query;
        private final int startIndex;
        private final int entriesCount;

        private AppsRequest(Builder builder) {
            query = builder.query;
            startIndex = builder.startIndex;
            entriesCount = builder.entriesCount;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getQuery() {
            return query;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public int getEntriesCount() {
            return entriesCount;
        }

        public static final class Builder {
            private String query = "";
            private int startIndex;
            private int entriesCount = 10;

            public Builder setQuery(String value) {
                query = value;
                return this;
            }

            public Builder setStartIndex(int value) {
                startIndex = value;
                return this;
            }

            public Builder setEntriesCount(int value) {
                entriesCount = value;
                return this;
            }

            // The stand-in store lists only free apps and no extended info, so these two are
            // accepted and change nothing.
            public Builder setWithExtendedInfo(boolean value) {
                return this;
            }

            public Builder setViewType(ViewType value) {
                return this;
            }

            public AppsRequest build() {
                return new AppsRequest(this);
            }
        }
    }
}
