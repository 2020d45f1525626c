// Stand-in for the outside LG U+ ARM licence-check SDK: the listener told of a check's result.
package com.lgt.arm;

public interface LGUArmListener {
    void onArmResult();
}
