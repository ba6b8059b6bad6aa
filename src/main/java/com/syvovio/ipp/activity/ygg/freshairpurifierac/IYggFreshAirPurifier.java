package com.syvovio.ipp.activity.ygg.freshairpurifierac;

/*
新风机的指令接口
 */
public interface IYggFreshAirPurifier {

    /**
     * 1 is both FRESHWIND and AUTOMODEL, so compare a value only against constants from its own
     * group.
     */
    int INNERLOOP = 0;//内循环
    int FRESHWIND = 1;//新风
    //新风模式
    int AUTOMODEL = 1;//自动
    int POWERFULMODEL = 2;//强力
    int STANDARDMODEL = 3;//标准
    int ENERGYSAVING = 4 ;//节能
    int SLEEPMODEL = 5;//睡眠

    //新风的开关控制
    void PowerOnOff(String userId, String sn, String value);

    //设置新风机运行模式
    void SetFreshAirModel(String userId, String sn, Integer value);

    //运行模式
    void SetOperationModel(String userId, String sn, Integer value);

    //情景模式
    void SetScene(String userId, String sn, Integer value);

    //同步设备状态
    void GetDeviceStatus(String userId, String sn);

}
