/*
 * Base for mappers that translate native event codes into other codes. The constants group codes
 * into families, each bounded by BEGIN and END values. A subclass passes one range to the
 * constructor, may add more, and implements doMap. mapEvent calls doMap only for codes inside a
 * registered range and returns NOT_SUPPORT for all others. Some families share numbers, so the
 * range a mapper registers decides which meaning doMap receives.
 */
package com.ixnezo.wukit.kits.clibevent;

import java.util.ArrayList;

public abstract class BaseEventMapper {
	/**
	 * Seeded by the constructor, so every mapper holds at least one range.
	 */
	private ArrayList<ClibEventRange> eventRanges = new ArrayList<ClibEventRange>();
	public static final int PE_BEGIN 			= 100;
	public static final int PE_DEV_CHANGED 	= PE_BEGIN+1;	//设备状态变化消息
	public static final int PE_END 			= 199;//消息范围结束

	public static final int UE_BEGIN 			= 0;
	public static final int UE_LOGOUT 			= UE_BEGIN + 1;//	用户退出登录
	public static final int UE_OFFLINE 			= UE_BEGIN + 2;//	掉线
	public static final int UE_ONLINE 			= UE_BEGIN + 3;//	连线
	public static final int UE_MODIFY 			= UE_BEGIN + 4;//	用户资料被专业用户修改
	public static final int UE_PASSWD_OK 		= UE_BEGIN + 5;//	修改密码成功 d->dat-1
	public static final int UE_PASSWD_FAIL 		= UE_BEGIN + 6;//修改密码失败 d->dat-1
	public static final int UE_NICKNAME_OK 		= UE_BEGIN + 7;//	修改昵称成功
	public static final int UE_NICKNAME_FAIL 	= UE_BEGIN + 8;//	修改昵称失败
	public static final int UE_LOGIN_ERROR   	= UE_BEGIN + 9;//	用户登陆错误
	public static final int UE_DEV_UPGRADE_READY = UE_BEGIN + 10;//设备升级就绪
	public static final int UE_DEV_UPGRADE_PROGRESS = UE_BEGIN + 11;//设备硬件升级进度 d->val-1-100,0-开始，101-结束
	public static final int UE_REBOOT_FAIL = UE_BEGIN + 12;//重启设备
	public static final int UE_HISTORY_DIGEST = UE_BEGIN + 13;//通信历史消息摘要
	public static final int UE_HISTORY_ITEM = UE_BEGIN + 14;//通信历史消息项目
	public static final int UE_ALARM = UE_BEGIN + 15;//报警
	public static final int UE_END 				= 99;

	/**
	 * PHOE and SAE both start at 300 and end at 399. Code 301, for example, is both
	 * PHOE_PHONE_USER_REGISTER_OK and SAE_CODE_MATCH_READY, and only the mapper that receives it
	 * tells which is meant.
	 */
	public static final int PHOE_BEGIN = 300;
	public static final int PHOE_PHONE_USER_REGISTER_OK = PHOE_BEGIN + 1;//手机用户注册成功
	public static final int PHOE_PHONE_USER_REGISTER_FAILED = PHOE_BEGIN + 2;//手机用户注册失败
	public static final int PHOE_PHONE_USER_REGISTERED = PHOE_BEGIN + 3;//要注册用户已存在
	public static final int PHOE_PHONE_USER_RESET_OK = PHOE_BEGIN + 4;//手机用户找回密码就绪
	public static final int PHOE_PHONE_USER_RESET_FAILED = PHOE_BEGIN + 5;//找回密码失败

	public static final int PHOE_PHONE_USER_GOOD_VCODE = PHOE_BEGIN+6;//验证码有效
	public static final int PHOE_PHONE_USER_BAD_VCODE = PHOE_BEGIN+7;//验证码无效

	public static final int PHOE_PHONE_ADD_DEV_FINISH = PHOE_BEGIN + 8;//绑定完成事件
	public static final int PHOE_PHONE_DEL_DEV_FINISH = PHOE_BEGIN + 9;//删除完成事件
	public static final int PHOE_END 				= 399;

	/**
	 * The SC family runs from 1000000 to 1000099. The TB fault family follows at 1000100, and both
	 * lie inside the WUKIT range from 1000000 to 2000000.
	 */
	public static final int SC_BEGIN = 1000000;//配置事件开始
	public static final int SC_CONFIG_OK = SC_BEGIN + 1;//配置成功
	public static final int SC_CONFIG_FAIL = SC_BEGIN + 2;//配置失败
	public static final int SC_CONFIG_DEBUG = SC_BEGIN + 3;//配置过程中调试消息
	public static final int SC_END = SC_BEGIN + 99;//配置事件结束

	public static final int SAE_BEGIN 			= 300;
	public static final int SAE_CODE_MATCH_READY = SAE_BEGIN + 1;//智能网关进入码库匹配状态，需要对准被匹配的红外设备,d->朝向
	public static final int SAE_CODE_MATCH_PROCESS = SAE_BEGIN + 2;//码库匹配过程中码库即将匹配完成,d->百分比
	public static final int SAE_CODE_MATCH_OK = SAE_BEGIN + 3;//码库匹配成功，请重新退出该逻辑模块并再次进入以取得状态
	/**
	 * SAE_BEGIN + 4 (304) has no SAE name; that number is PHOE_PHONE_USER_RESET_OK.
	 */
	public static final int SAE_CODE_MATCH_FAILED = SAE_BEGIN + 5;//码库匹配失败
	public static final int SAE_POWER_NOTIFY = SAE_BEGIN + 6;//智能网关开关状态主动报告
	public static final int SAE_CODE_MATCH_NEED_ANOTHER =  SAE_BEGIN+7;//码库匹配成功，但需要匹配另外一个关联设备.d[0]->类型，d[1]->朝向
    public static final int SAE_KEY_STUDY_READY = SAE_BEGIN + 8;//按键学习准备
    public static final int SAE_KEY_STUDY_BUSY = SAE_BEGIN + 9;//按键学习中，无法学习
    public static final int SAE_KEY_STUDY_TIMEOUT = SAE_BEGIN + 10;//按键学习超时，请重新尝试
    public static final int SAE_KEY_STUDY_SUCCESS = SAE_BEGIN + 11;//按键学习成功
	public static final int SAE_CODE_MATCH_STOP_OK = SAE_BEGIN + 12;//停止匹配成功
	public static final int SAE_NEED_MATCH = SAE_BEGIN + 13;//某按键需要先匹配后使用
	public static final int SAE_END 				= 399;

	/**
	 * The constants below are not listed in numeric order; together they take the values 601 to
	 * 616.
	 */
	public static final int HTL_BEGIN = 600;
	public static final int HTL_SET_NOTICE_OK	= HTL_BEGIN+11;//设置提示音成功就绪
	public static final int HTL_SET_NOTICE_FAILED	= HTL_BEGIN+12;//设置提示音失败
    public static final int HTL_SET_PIN_OK	= HTL_BEGIN+13;//设置PIN成功
    public static final int HTL_SET_PIN_FAILED	= HTL_BEGIN+14;//设置PIN失败
	public static final int HTL_ADMIN_LOGIN_OK	= HTL_BEGIN+1;//ADMIN登陆成功
	public static final int HTL_ADMIN_LOGIN_FAILED= HTL_BEGIN+2;//ADMIN登陆失败
	public static final int HTL_SETNAME_OK = HTL_BEGIN+3;//设置名称就绪
	public static final int HTL_SETNAME_FAILED = HTL_BEGIN+4;//设置名称失败
	public static final int HTL_SET_PIC_OK = HTL_BEGIN+5;//设置图标就绪
	public static final int HTL_SET_PIC_FAILED= HTL_BEGIN+6;//设置图标失败
	public static final int HTL_SET_BIND_OK = HTL_BEGIN+7;//绑定主人就绪
	public static final int HTL_SET_BIND_FAILED= HTL_BEGIN+8;//绑定主人失败
	public static final int HTL_SET_UNBIND_OK = HTL_BEGIN+9;//解除绑定定就绪
	public static final int HTL_SET_UNBIND_FAILED= HTL_BEGIN+10;//解除绑定失败
	public static final int HTL_UNLOCK_OK = HTL_BEGIN+15;//远程开锁就绪
	public static final int HTL_SET_PIN_REPLY	= HTL_BEGIN+16;//设置PIN就绪  主要是根据ret_code来判断成功或失败
	public static final int HTL_END 			= 699;

	public static final int SME_BEGIN = 500;
	public static final int SME_HOME_ON	= SME_BEGIN+1;//在家控制打开
	public static final int SME_HOME_CANCEL	= SME_BEGIN+2;//在家控制取消

	public static final int SME_END 			= 599;

	public static final int CE_BEGIN = 400;
	public static final int CE_CTRL_OK	= CE_BEGIN+1;//控制远程命令发送成功
	public static final int CE_CTRL_FAIL	= CE_BEGIN+2;//控制远程命令发送失败
	public static final int CE_END = 499;


	public static final int TB_FAULT_BEGIN = 1000100;
	public static final int TB_FAULT_APPLY_FAILD = TB_FAULT_BEGIN + 1;//推车申请无故障不需要查询
	public static final int TB_FAULT_APPLY_OK = TB_FAULT_BEGIN + 2;//推车申请有故障需要查询
	public static final int TB_FAULT_END = 1000199;

    /**
     * Starts at the same value as SC_BEGIN, so a mapper registered for this range also accepts
     * every smart config code.
     */
    public static final int WUKIT_EVENT_BEGIN = 1000000;
    public static final int WUKIT_EVENT_END = 2000000;

	public static final int NOT_SUPPORT = -1;  //非法值
	
	public BaseEventMapper(int min,int max)
	{
		eventRanges.add(new ClibEventRange(min,max));
	}
	
	public void addEventRange(int min, int max)
	{
		// Only an exact repeat of a registered range is skipped, judged by isSameRange.
		// Overlapping ranges with different bounds are still added.
		boolean needAdd = true;
		for (ClibEventRange tmp : eventRanges) {
			if(tmp.isSameRange(min, max))
			{
				needAdd = false;
				break;
			}
		}
		if(needAdd)
		{
			eventRanges.add(new ClibEventRange(min,max));
		}
	}
	
	public boolean isMyEvent(int event)
	{
		for (ClibEventRange tmp : eventRanges) {
			if(tmp.isInRange(event))
			{
				return true;
			}
		}
		return false;
	}
	
	protected abstract int doMap(int event);
	
	public int mapEvent(int event)
	{
		// doMap runs only after the membership check, so a subclass does not need to test the
		// range itself.
		if(isMyEvent(event))
		{
			return doMap(event);
		}

		return NOT_SUPPORT;
	}
	
	
}
