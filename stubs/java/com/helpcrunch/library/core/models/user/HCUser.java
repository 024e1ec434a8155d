// Stand-in for HelpCrunch's chat user (an outside service): the id, name and custom data set on it.
package com.helpcrunch.library.core.models.user;

import java.util.HashMap;
import java.util.Map;

public class HCUser {
    private final String userId;
    private final String name;
    private final Map<String, String> customData;

    private HCUser(Builder b) {
        userId = b.userId;
        name = b.name;
        customData = b.customData;
    }

    public static class Builder {
        private String userId;
        private String name;
        private Map<String, String> customData = new HashMap<>();

        public Builder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withCustomData(Map<String, String> customData) {
            this.customData = customData;
            return this;
        }

        public HCUser build() {
            return new HCUser(this);
        }
    }
}
