// Stand-in for the outside LG U+ ARM licence-check SDK: the result fields; nothing here makes a check pass.
package com.lgt.arm;

public class LGUArmManager {
    public int resCode;
    public int netState;
    public String resMsg;
}
