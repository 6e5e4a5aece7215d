package com.cyrabex.hexiaoyu.model.protocol.bean.homework;

//申请审核，无返回体。。。
public class ApplyAuditBean {
}
