// Stand-in for the Youzan SDK's bridge environment handed to events.
package com.youzan.sdk.web.bridge;

public interface IBridgeEnv {
}
