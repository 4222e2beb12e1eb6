package com.welnovo.dlmsite.bean;

public class Bean_FStatus {

    /**
     * status : -1
     * msg : 当前用户并非该团队队长
     */
    //ecs_error = 0,			//未知错误
    //ecs_unlogin = 1,		//未登录
    //ecs_close = 2,			//已停用
    //ecs_finished = 3,		//团队任务已完成或已被终止
    //ecs_nolog = 4,			//未填日志
    //ecs_capt = 5,			//当前用户非队长
    //ecs_noturn = 6,			//不是轮到自己做这一程序
    //ecs_badfiles = 7,		//提交了无效的附件
    //ecs_clipange = 8,		//剪贴的图片不是代码最大的一张
    //ecs_noparts = 9,		//没队友
    //ecs_chku = 10,			//出库量超过库存
    //ecs_dbcall = 11,		//数据库调用失败
    //ecs_badparam = 12,		//参数错误
    //ecs_nofile = 13,		//未提交附件

    //////////////////////////检查员工ID是否存在的时候使用
    //user_succ = 0, // 验证 通过
    //user_fail = 1, // 验证 不通过

    //////////////////////////请假与销假
    //lv_agree = 1, // 已批准
    //lv_disagree = -1, // 不同意
    //lv_requested = 0 // 已经申请
    public int retid = 0;//0代表正常
    /**
     * Starts at -1 rather than 0, so a reply that omits status does not read as 0. The sample
     * pairs -1 with an error msg.
     */
    public int status = -1;
    /**
     * team_no is a long, while file_id is an int.
     */
    public long team_no = 0;
    public int agent_status = 0;
    public int file_id = 0;
    public String msg = "";
}
