// Stand-in for Rong IM's conversation types.
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {

    public enum ConversationType {
        PRIVATE, GROUP;

        public String getName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
