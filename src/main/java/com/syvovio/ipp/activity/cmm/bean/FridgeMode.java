package com.syvovio.ipp.activity.cmm.bean;

public class FridgeMode {
    /**
     * value takes the codes 1 to 9 below. The int default 0 is none of them.
     */
    private int modeltype;

    /**
     * 1 制冷
     * 2 保湿
     * 3 速冻
     * 4 速冷
     * 5 假日
     * 6 加湿
     * 7解冻
     * 8 抗菌
     * 9 变温
     */
    private int value;

}
